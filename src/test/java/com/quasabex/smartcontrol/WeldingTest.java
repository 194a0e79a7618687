/*
 * Drives the main, analog and weld result screens against a WelderStub and checks what they show
 * when idle, when welding, in error and after a weld. Each test changes the stub's state, then
 * polls with waitFor or waitForText until the app has taken in one of the monitor frames the stub
 * sends every 200 ms. The weld helper runs one whole arc from Waiting up to the result screen.
 */
package com.quasabex.smartcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import stubs.WelderStub;

/** Welding, errors and weld results, against the welder stand-in. */
public class WeldingTest extends AppTestBase {

	/**
	 * Reads which drawable resource the left compound drawable of the status text was made from,
	 * so the arc and lamp pictures can be compared by id.
	 */
	static int picture(Activity a) {
		return shadowOf(((TextView) a.findViewById(R.id.textStatus)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void weldingShowsSetAndActualValuesAndLightsTheLampForLowCurrent() throws Exception {
		MainActivity main = connectToWelder("P30124");

		welder.strikeArc(185, 215);
		waitForText(main, R.id.textStatus, "Welding");
		assertEquals(R.drawable.arc_on, picture(main));
		// The set values are the stub's defaults, 200 A and 220 tenths of a volt. The actual
		// values are the strikeArc arguments, so 215 shows as 21.5.
		assertEquals("200", text(main, R.id.textCurrent_Set));
		assertEquals("185", text(main, R.id.textCurrent));
		assertEquals("22.0", text(main, R.id.textVoltage_Set));
		assertEquals("21.5", text(main, R.id.textVoltage));
		// set minus actual is 15 A: lamp 1
		assertEquals(1, MainBase.Led1Status);
		assertEquals(0, MainBase.Led2Status);
	}

	@Test
	public void analogRedNeedlesShowTheActualValues() throws Exception {
		setting("display_preference", "2");
		MainAnalogActivity main = connectToWelder("P30124");

		welder.strikeArc(185, 215);
		waitForText(main, R.id.textStatus, "Welding");
		assertEquals("185", text(main, R.id.textCurrent_Weld));
		assertEquals("21.5", text(main, R.id.TextVoltage_Weld));
		// 185 A and 215 (21.5 V) on scales of 600
		assertEquals(-34, MonitorTest.needle(main, R.id.imageNeedle_Red));
		assertEquals(-25, MonitorTest.needle(main, R.id.ImageNeedle_Red_V));
	}

	@Test
	public void errorBlinksTheLampWithSoundAndVibrationUntilCleared() throws Exception {
		MainActivity main = connectToWelder("P30124");

		welder.raiseError(12);
		waitForText(main, R.id.textStatus, "error E-12");
		Set<Integer> frames = new HashSet<>();
		// Adds the current picture on every poll and succeeds once three different ones have been
		// seen. The set grows by at most one per poll, so it cannot skip past three.
		waitFor(() -> frames.add(picture(main)) && frames.size() == 3);
		for (int frame : frames) assertTrue(frame >= R.drawable.patlamp1 && frame <= R.drawable.patlamp5);
		assertTrue(shadowOf(main.sp).wasResourcePlayed(R.raw.warning));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(main.pattern, shadowOf(vibrator).getPattern());
		assertTrue(app.GetErrorStatus());

		// clearError puts the stub's error word back to 0xFFFF. The app must then drop its error
		// state and show the arc-off picture again.
		welder.clearError();
		waitForText(main, R.id.textStatus, "Waiting");
		assertFalse(app.GetErrorStatus());
		assertEquals(R.drawable.arc_off, picture(main));
	}

	/** Strikes and ends an arc; returns the weld result screen that the main screen opened. */
	private WeldResultActivity weld(MainActivity main, int current, int voltage) {
		top(MainActivity.class);
		// Starting from Waiting and waiting for Welding makes sure the app has seen an arc frame.
		// endArc then flags the result, which the stub sends only once, in its next idle frame.
		waitForText(main, R.id.textStatus, "Waiting");
		welder.strikeArc(current, voltage);
		waitForText(main, R.id.textStatus, "Welding");
		welder.endArc();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		top(WeldResultActivity.class);
		return next(main);
	}

	@Test
	public void weldResultShowsTheWeldIgnoresVolumeKeysAndClosesAfterItsTime() throws Exception {
		setting("disptime_preference", "3");
		welder = new WelderStub("P30124");
		MainActivity main = connect("Line 1");

		WeldResultActivity result = weld(main, 230, 245);
		long opened = System.currentTimeMillis();
		assertEquals("230 A", text(result, R.id.textView2));
		assertEquals("24.5 V", text(result, R.id.textView3));
		// The volume key must be consumed. Had it been passed on as a current change, the stub's
		// set current would have moved off 200 within 600 ms, which is three monitor periods.
		assertTrue(result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		Thread.sleep(600);
		assertEquals(200, welder.current());

		waitFor(result::isFinishing);
		// opened is taken only after weld() returns, so the screen was up a little longer than
		// measured. The 2500 ms bound leaves slack for that.
		assertTrue(System.currentTimeMillis() - opened > 2500);
	}

	@Test
	public void weldResultClosesOnATouchAndOnAnErrorFrame() throws Exception {
		welder = new WelderStub("P30124");
		MainActivity main = connect("Line 1");

		WeldResultActivity first = weld(main, 230, 245);
		long t = SystemClock.uptimeMillis();
		first.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(first.isFinishing());

		WeldResultActivity second = weld(main, 210, 230);
		welder.raiseError(3);
		waitFor(second::isFinishing);

		// closed screens blink no more
		stopAll();
		// Idling runs whatever is already queued. If a closed screen still reposted its blink, the
		// main looper would have work pending again after 1800 ms.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(1800);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void zeroDisplayTimeShowsNoResultButConsumesIt() throws Exception {
		setting("disptime_preference", "0");
		MainActivity main = connectToWelder("P30124");

		// With no arguments the arc runs at the set values, so the stored result current is 200 A.
		welder.strikeArc();
		waitForText(main, R.id.textStatus, "Welding");
		welder.endArc();
		waitFor(() -> !MainBase.ResultDispReq);
		// getNextStartedActivity consumes any started intent. null shows that no result screen was
		// opened, even though the result was still stored.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(200, app.GetWeldResult_Current());
	}
}
