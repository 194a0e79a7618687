/*
 * Tests connecting to WelderStub and monitoring it from the digital and analog main screens.
 * Display and key settings are written to the default preferences before connectToWelder(), so the
 * screen chosen and the way keys act follow them. The file number given to the stub selects what
 * it answers; P30124, for example, answers 200 A and 22.0 V. needle() reads the angle at which an
 * analog needle's animation ends, and the later tests silence, restore or take over the welder's
 * link to see how the screen shows the loss and reconnects.
 */
package com.quasabex.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.WelderStub;


/** Connecting to the welder stand-in, monitoring it and adjusting it. */
public class MonitorTest extends AppTestBase {

	@Test
	public void digitalScreenConnectsAndShowsTheWeldersSettings() throws Exception {
		MainActivity main = connectToWelder("P30124");
		assertEquals("200", text(main, R.id.textCurrent));
		assertEquals("A", text(main, R.id.txCurrentUnit));
		assertEquals("22.0", text(main, R.id.textVoltage));
		assertEquals("V", text(main, R.id.txVoltageUnit));
		assertEquals("1.2mm", text(main, R.id.txWireSize));
		assertEquals("Mild steel", text(main, R.id.txWireKind));
		assertEquals("MAG", text(main, R.id.txGas));
		assertEquals("Pulse", text(main, R.id.txWeldMethod));
		assertEquals("Welder : Line 1", text(main, R.id.textWelderName));
	}

	@Test
	public void analogScreenShowsWireFeedAndTurnsTheNeedlesToTheSetValues() throws Exception {
		// display_preference 2 picks the analog screen, and wirefeed_preference 2 shows wire feed
		// in m/min in place of current.
		setting("display_preference", "2");
		setting("wirefeed_preference", "2");
		MainAnalogActivity main = connectToWelder("P30086");
		assertEquals("8.0", text(main, R.id.TextCurrent_Set));
		assertEquals("m/min", text(main, R.id.txCurrentUnit1));
		assertEquals("22.0", text(main, R.id.TextVoltage_Set));
		assertEquals("DC", text(main, R.id.txWeldMethod1));
		// 200 A and 220 (22.0 V) on scales of 600: -29 and -23 degrees
		assertEquals(-29, needle(main, R.id.imageNeedle_BLock));
		assertEquals(-23, needle(main, R.id.ImageNeedle_Black_V));
	}

	static int needle(Activity a, int id) {
		View v = a.findViewById(id);
		assertEquals(View.VISIBLE, v.getVisibility());
		Animation rotation = v.getAnimation();
		Transformation t = new Transformation();
		// A time far past the animation's end gives its final transform, where the needle rests.
		rotation.getTransformation(Long.MAX_VALUE / 2, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		// The rotation angle is atan2 of the sine term MSKEW_Y over the cosine term MSCALE_X,
		// rounded to whole degrees.
		return (int) Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])));
	}

	@Test
	public void buttonsAndVolumeKeysStepTheWeldersValuesUnlessAnErrorStands() throws Exception {
		// volume_preference 2 routes the volume keys to voltage, so volume up takes 21.9 back to
		// 22.0.
		setting("volume_preference", "2");
		MainActivity main = connectToWelder("P30124");

		main.findViewById(R.id.btnCurrent_Up).performClick();
		waitForText(main, R.id.textCurrent, "201");
		main.findViewById(R.id.btnVoltage_dn).performClick();
		waitForText(main, R.id.textVoltage, "21.9");
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		waitForText(main, R.id.textVoltage, "22.0");

		// Once the error stands, a step is ignored; the stub's current stays at 201, and the sleep
		// gives a stray command time to arrive.
		welder.raiseError(7);
		waitFor(() -> app.GetErrorStatus());
		main.findViewById(R.id.btnCurrent_Up).performClick();
		Thread.sleep(500);
		assertEquals(201, welder.current());
	}

	@Test
	public void silentOrClosedWelderShowsNoConnectThenTheAppReconnects() throws Exception {
		setting("display_preference", "2");
		MainAnalogActivity main = connectToWelder("P30124");

		welder.setSilent(true);
		// A silent welder leads to No connect, with the values zeroed as 000 and 00.0.
		waitForText(main, R.id.textStatus, "No connect");
		assertEquals("000", text(main, R.id.TextCurrent_Set));
		assertEquals("00.0", text(main, R.id.TextVoltage_Set));

		welder.setSilent(false);
		waitForText(main, R.id.textStatus, "Waiting");
		assertEquals("200", text(main, R.id.TextCurrent_Set));

		// another client takes the welder, which closes the app's connection
		try (Socket other = new Socket(InetAddress.getLoopbackAddress(), WelderStub.PORT)) {
			// Both waits run while the other socket is still open, so the app shows No connect and
			// then reconnects on its own.
			waitForText(main, R.id.textStatus, "No connect");
			waitForText(main, R.id.textStatus, "Waiting");
		}
	}

	@Test
	public void swipeBeforeAnyWelderAnswersShowsNoConnect() {
		// No WelderStub is started, so nothing answers and the status turns to No connect.
		MainActivity main = connect("Line 1");
		waitForText(main, R.id.textStatus, "No connect");

		// With no welder, a swipe shows the No welder dialog and starts no screen.
		swipe(main, 300, 100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No welder", shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
