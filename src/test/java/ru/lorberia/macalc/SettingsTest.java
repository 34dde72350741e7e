/*
 * Tests the settings activity Pref and how each of its choices changes MainScreen. openSettings
 * clicks the action-bar settings button, pauses the main activity, and builds Pref from the intent
 * the main screen started for a result. settings then changes one preference, backs out of Pref,
 * and hands Pref's result back before resuming the main activity, which is when the tests expect
 * the change to show. Every test calls start first, because the helpers use its controller.
 */
package ru.lorberia.macalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.galrinia.newandroidcalc.R.id.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.WindowManager.LayoutParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

import ru.galrinia.newandroidcalc.R;

public class SettingsTest extends ScreenTest {

	/**
	 * The Pref activity built by the latest openSettings call; it is null before the first call.
	 */
	private Pref pref;

	/** Opens Pref from the action-bar button, as the main screen pauses for it. */
	private Intent openSettings() {
		settingsButtons().get(0).performClick();
		controller.pause();
		// The intent started for a result must name Pref, otherwise the test fails before Pref is
		// built.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Pref.class.getName(), intent.getComponent().getClassName());
		pref = Robolectric.buildActivity(Pref.class, intent).setup().get();
		return intent;
	}

	/** Sets one preference in Pref, then goes Back to the main screen. */
	private void settings(String key, Object value) {
		Intent intent = openSettings();
		Preference p = pref.findPreference(key);
		// The value's type picks the preference kind: a Boolean sets a checkbox, a String sets a
		// list entry.
		if (value instanceof Boolean)
			((CheckBoxPreference) p).setChecked((Boolean) value);
		else
			((ListPreference) p).setValue((String) value);
		pref.onBackPressed();
		// Pref's result code and intent are delivered to the main screen as an activity result;
		// resume then runs, so the new setting applies before the next assert.
		shadowOf(screen).receiveResult(intent, shadowOf(pref).getResultCode(), shadowOf(pref).getResultIntent());
		controller.resume();
	}

	@Test
	public void settingsOpenAndBackReturnsOk() {
		start();
		openSettings();
		for (String key : new String[] { "sleep", "sound", "vibro", "rotate", "views", "style", "units" })
			assertNotNull(key, pref.findPreference(key));
		pref.onBackPressed();
		assertTrue(pref.isFinishing());
		// Leaving Pref with Back yields RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(pref).getResultCode());
	}

	@Test
	public void styleRebuildsScreenKeepingText() {
		start();
		tap(but7);
		String[] styles = screen.getResources().getStringArray(R.array.styles);
		int[] clear = { R.drawable.for_button_clear_legacy_light, R.drawable.for_button_clear_legacy_dark,
				R.drawable.for_button_clear_modern_light, R.drawable.for_button_clear_modern_dark };
		// Styles are set from last to first, so each step differs from the current one and the
		// loop ends on the first style; the typed 7 must survive every rebuild.
		for (int i = 3; i >= 0; i--) {
			settings("style", styles[i]);
			assertEquals(clear[i], shadowOf(screen.ButDel.getBackground()).getCreatedFromResId());
			assertEquals("7", field());
		}
	}

	@Test
	public void viewLockRequestsOrientation() {
		start();
		// With rotation off, the view choice fixes the orientation: "Инженерный" gives landscape
		// and "Простой" gives portrait; turning rotation back on hands orientation to the sensor.
		settings("rotate", false);
		settings("views", "Инженерный");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		settings("views", "Простой");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
		settings("rotate", true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());
	}

	@Test
	public void sleepSettingKeepsScreenOn() {
		start();
		// Turning sleep off sets FLAG_KEEP_SCREEN_ON on the window, and turning it back on clears
		// it; here the key is read from a string resource.
		settings(screen.getString(R.string.sleep), false);
		assertTrue((screen.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		settings(screen.getString(R.string.sleep), true);
		assertEquals(0, screen.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void tapVibratesAndSounds() {
		start();
		ShadowVibrator vibrator = shadowOf((Vibrator) screen.getSystemService(Activity.VIBRATOR_SERVICE));
		tap(but1);
		// By default a tap vibrates for 40 ms and plays no sound; after sound is turned on and
		// vibration off, a tap plays R.raw.tap and the vibrator records 0 ms.
		assertEquals(40, vibrator.getMilliseconds());
		assertFalse(shadowOf(screen.sound).wasResourcePlayed(R.raw.tap));
		settings(screen.getString(R.string.sound), true);
		settings(screen.getString(R.string.vibro), false);
		// Clears the 40 ms left by the first tap, so the final check sees only the second tap.
		ShadowVibrator.reset();
		tap(but1);
		assertTrue(shadowOf(screen.sound).wasResourcePlayed(R.raw.tap));
		assertEquals(0, vibrator.getMilliseconds());
	}

	@Test
	@Config(qualifiers = "land")
	public void radiansChosenInSettings() {
		start();
		// Choosing RAD in settings makes sin(90) read as radians, ≈ 0.894, just as the units strip
		// does.
		settings("units", "RAD");
		assertEquals("0.893 996 663 600 5", tap(Sin, but9, but0, butClose, butEqual));
		// A new start keeps the saved unit.
		start();
		assertEquals("0.893 996 663 600 5", tap(Sin, but9, but0, butClose, butEqual));
	}
}
