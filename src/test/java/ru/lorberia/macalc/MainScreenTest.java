/*
 * Drives the calculator's main screen through taps and long presses on its views, then checks the
 * input field, toasts, button backgrounds and memory value that result. Each test starts the
 * activity afresh through ScreenTest.start and feeds key ids in order. The field shows spaces as
 * digit-group separators, so typing 1234 reads back as "1 234". A long press on the delete key
 * clears the field between cases. Tests marked with the land qualifier get the layout that has the
 * function, power, pi, unit and memory keys.
 */
package ru.lorberia.macalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.galrinia.newandroidcalc.R.id.*;

import android.graphics.Color;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import ru.galrinia.newandroidcalc.R;

public class MainScreenTest extends ScreenTest {

	@Test
	public void startsWithFirstStyleAndTakesDigits() {
		start();
		assertEquals("0", field());
		// The delete key's background is matched by the drawable resource it was created from,
		// here the first style's light clear drawable.
		assertEquals(R.drawable.for_button_clear_legacy_light,
				shadowOf(screen.ButDel.getBackground()).getCreatedFromResId());
		assertEquals(1, settingsButtons().size());
		// The portrait layout has no Sin key, so findViewById returns null.
		assertNull(screen.findViewById(Sin));
		assertEquals("1 234", tap(but1, but2, but3, but4));
	}

	@Test
	public void secondOperatorReplacesFirst() {
		start();
		// Sub pressed right after Add replaces the pending operator rather than giving "5+-".
		assertEquals("5-", tap(but5, Add, Sub));
	}

	@Test
	public void decimalPointOncePerNumber() {
		start();
		// The second dot inside 1.5 is dropped; in the next check a dot typed right after an
		// operator comes out with a leading zero as "0.".
		assertEquals("1.5", tap(but1, butDot, but5, butDot));
		longPress(butDel);
		assertEquals("5+0.", tap(but5, Add, butDot));
	}

	@Test
	public void bracketsAndImpliedMultiplication() {
		start();
		// (2+3)×4 = 20.
		assertEquals("20", tap(butOpen, but2, Add, but3, butClose, Mul, but4, butEqual));
		longPress(butDel);
		// An opening bracket typed right after digits gets an implied × before it; the "10" case
		// shows a number ending in zero is handled the same way.
		assertEquals("12×(", tap(but1, but2, butOpen));
		longPress(butDel);
		assertEquals("10×(", tap(but1, but0, butOpen));
	}

	@Test
	public void equalsShowsResultOrToastsError() {
		start();
		// 1234+6 = 1240, shown grouped as "1 240"; the next line shows that a digit typed after a
		// result starts a new expression, so 7/2 gives 3.5 without a clear.
		assertEquals("1 240", tap(but1, but2, but3, but4, Add, but6, butEqual));
		assertEquals("3.5", tap(but7, Div, but2, butEqual));
		longPress(butDel);
		assertError("1/0", "Деление на ноль", but1, Div, but0, butEqual);
		assertError("(2+3", "Непарные скобки", butOpen, but2, Add, but3, butEqual);
		assertError("5+", "Некорректное выражение", but5, Add, butEqual);
	}

	/** Types on a clear field and checks that the field stays and the toast tells why. */
	private void assertError(String kept, String toast, int... ids) {
		// Each case first moves the clock on by 3 s, more than the app's 2 s stamp span that
		// ScreenTest.start refers to.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		assertEquals(kept, tap(ids));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// Clears the field so the next case starts from an empty field.
		longPress(butDel);
	}

	@Test
	public void deleteAndClear() {
		start();
		// Delete removes the trailing operator first, leaving "12"; after "12+3", a long press
		// resets the field to "0".
		assertEquals("12", tap(but1, but2, Add, butDel));
		tap(Add, but3);
		assertEquals("0", longPress(butDel));
	}

	@Test
	public void percentOfPreviousNumber() {
		start();
		// After an addition, percent turns 10 into 10% of the previous number 200, giving 20;
		// after a multiplication it turns 10 into 0.1.
		assertEquals("200+20", tap(but2, but0, but0, Add, but1, but0, percent));
		longPress(butDel);
		assertEquals("50×0.1", tap(but5, but0, Mul, but1, but0, percent));
	}

	@Test
	public void longPercentChangesSign() {
		start();
		tap(but5, Add, but1, but2);
		// A long press on percent wraps the last number as "(-12)" and a second long press removes
		// the wrap again; a lone number just gets a leading minus.
		assertEquals("5+(-12)", longPress(percent));
		assertEquals("5+12", longPress(percent));
		longPress(butDel);
		tap(but1, but2);
		assertEquals("-12", longPress(percent));
	}

	@Test
	public void backTwiceExits() {
		start();
		// The first Back only shows a toast and keeps the activity; an immediate second Back
		// finishes it.
		screen.onBackPressed();
		assertEquals("Для выхода нажмите еще раз", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void functionsDeleteWhole() {
		start();
		// Delete after Sin removes the whole function token at once, leaving "0".
		assertEquals("0", tap(Sin, butDel));
		// Angles default to degrees: sin 30 = 0.5, cos 60 = 0.5, tan 135 = -1; √16 = 4 and lg 100
		// = 2. ln(0-1) fails, so the field keeps its text and the toast names the cause.
		assertEquals("0.5", tap(Sin, but3, but0, butClose, butEqual));
		assertEquals("0.5", tap(Cos, but6, but0, butClose, butEqual));
		assertEquals("-1", tap(Tan, but1, but3, but5, butClose, butEqual));
		assertEquals("4", tap(Sqrt, but1, but6, butClose, butEqual));
		assertEquals("2", tap(Lg, but1, but0, but0, butClose, butEqual));
		assertEquals("ln(0-1)", tap(Ln, but0, Sub, but1, butClose, butEqual));
		assertEquals("Результат вне области определения функции", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "land")
	public void powerAndPi() {
		start();
		// Degree on an empty field yields "0^".
		assertEquals("0^", tap(Degree));
		longPress(butDel);
		assertEquals("1 024", tap(but2, Degree, but1, but0, butEqual));
		// 2^63 = 9 223 372 036 854 775 808 is shown exactly, although it is one more than the
		// largest long.
		assertEquals("9 223 372 036 854 775 808", tap(but2, Degree, but6, but3, butEqual));
		// π is shown to 14 significant digits, grouped after the point as well.
		assertEquals("3.141 592 653 589 7", tap(pi, butEqual));
		// A digit next to π gets an implied × on either side.
		assertEquals("2×π", tap(but2, pi));
		assertEquals("2×π×5", tap(but5));
	}

	@Test
	@Config(qualifiers = "land")
	public void memory() {
		start();
		// Madd adds 5 and then 3, so MRC recalls 8; Msub of 13 leaves -5, which MRC inserts
		// wrapped in brackets after an operator.
		tap(but5, Madd);
		longPress(butDel);
		tap(but3, Madd);
		longPress(butDel);
		assertEquals("8", tap(MRC));
		longPress(butDel);
		tap(but1, but3, Msub);
		longPress(butDel);
		assertEquals("5+(-5)", tap(but5, Add, MRC));
		// A long press on MRC empties memory to zero.
		longPress(MRC);
		assertEquals("Память калькулятора очищена", ShadowToast.getTextOfLatestToast());
		assertEquals(BigDecimal.ZERO, screen.IA.MemoryValue);
		longPress(butDel);
		// Adding an unfinished or failing expression to memory toasts a cause that matches the
		// error type.
		tap(but5, Add, Madd);
		assertEquals("Ошибка добавления в память- некорректное выражение", ShadowToast.getTextOfLatestToast());
		longPress(butDel);
		tap(Ln, but0, Sub, but1, butClose, Madd);
		assertEquals("Ошибка добавления в память- результат вне области определения функции",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "land")
	public void unitsStripSwitchesToRadians() {
		start();
		// sin 90 = 1 in degrees; once the units strip is tapped, the same input is read as 90 rad
		// ≈ 0.894, and tan(0.75π) = -1.
		assertEquals("1", tap(Sin, but9, but0, butClose, butEqual));
		tap(units);
		assertEquals("0.893 996 663 600 5", tap(Sin, but9, but0, butClose, butEqual));
		assertEquals("-1", tap(Tan, pi, Mul, but0, butDot, but7, but5, butClose, butEqual));
		// The active unit's label is drawn black and the inactive one half transparent.
		assertEquals(Color.BLACK, ((TextView) screen.findViewById(rad)).getCurrentTextColor());
		assertEquals(screen.getResources().getColor(R.color.half_transparent),
				((TextView) screen.findViewById(deg)).getCurrentTextColor());
	}
}
