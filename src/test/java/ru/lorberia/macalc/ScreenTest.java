/*
 * Base for the screen tests. start builds MainScreen through its full lifecycle and keeps both the
 * controller and the activity for subclasses, so it must be called before any other helper. tap,
 * longPress and field then act on that activity's views, and each returns the input field's text,
 * so a test can check a step in one assert.
 */
package ru.lorberia.macalc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** Starts MainScreen as Android does and presses its views through the listeners it sets. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	ActivityController<MainScreen> controller;
	MainScreen screen;

	void start() {
		// A device's clock stands far from zero, as the app's 2 s and 500 ms stamps expect.
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		controller = Robolectric.buildActivity(MainScreen.class).setup();
		screen = controller.get();
		// Runs the tasks posted to the main looper during setup, so the views are settled before
		// the first tap.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps each view with the given id: down, then up. Returns the field. */
	String tap(int... ids) {
		for (int id : ids) {
			View v = screen.findViewById(id);
			// Both events share time 0 and position 0,0; the order down then up is what makes one
			// tap.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		}
		return field();
	}

	String longPress(int id) {
		screen.findViewById(id).performLongClick();
		return field();
	}

	/** The views in the window, the action bar's among them, that show the word "Настройки". */
	ArrayList<View> settingsButtons() {
		ArrayList<View> found = new ArrayList<>();
		// Matching is by visible text, so the list is empty if the label text changes.
		screen.getWindow().getDecorView().findViewsWithText(found, "Настройки", View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	String field() {
		return screen.InputData.getText().toString();
	}
}
