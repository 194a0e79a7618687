/*
 * Tests demo mode, where the welder list offers the simulated welders of SocketDummyThread, so no
 * WelderStub is started. startDemo() goes from the Wi-Fi screen menu into the welder list, checks
 * its fixed slots, and opens the main screen on the chosen slot once the simulated welder has
 * answered. The tests then use the same controls and waits as the tests against WelderStub, since
 * the simulated replies also reach the views through the main looper.
 */
package com.quasabex.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Demo mode: the simulated welders of SocketDummyThread. */
public class DemoTest extends AppTestBase {

	/** Wi-Fi screen menu, Demo, then the given demo welder (slot 0 to 2) of the welder list. */
	private MainActivity startDemo(int slot) {
		WiFiConnectActivity aps = open(WiFiConnectActivity.class);
		shadowOf(aps).clickMenuItem(R.id.Menu_Demo);
		WelderSelectActivity list = next(aps);
		// Slot 2 is labelled P350 and the fourth slot is disabled, so only slots 0 to 2 can be
		// chosen.
		assertEquals("P350", ((RadioButton) list.findViewById(R.id.radio2)).getText().toString());
		assertFalse(list.findViewById(R.id.radio3).isEnabled());
		// The slot is added to radio0's id, which relies on radio0 to radio2 having consecutive
		// ids.
		RadioButton welder = list.findViewById(R.id.radio0 + slot);
		welder.setChecked(true);
		list.findViewById(R.id.button1).performClick();
		MainActivity main = next(list);
		// the simulated welder answers after its idle phase
		waitForText(main, R.id.textStatus, "Waiting");
		return main;
	}

	@Test
	public void demoWelderStepsItsValuesWithinTheLimitsAndRaisesAnErrorOnATap() {
		MainActivity main = startDemo(2);
		// 221 is the value resetStatics put into GlobalData.nCurrentVal, shown before any step.
		assertEquals("221", text(main, R.id.textCurrent));
		main.findViewById(R.id.btnCurrent_Up).performClick();
		waitForText(main, R.id.textCurrent, "222");
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		waitForText(main, R.id.textCurrent, "221");
		// At CURRENT_MAX a step up is refused, so the static can be checked at once.
		GlobalData.nCurrentVal = GlobalData.CURRENT_MAX;
		main.findViewById(R.id.btnCurrent_Up).performClick();
		assertEquals(GlobalData.CURRENT_MAX, GlobalData.nCurrentVal);

		// Tapping the welder name makes the simulated welder raise its error.
		main.findViewById(R.id.textWelderName).performClick();
		waitForText(main, R.id.textStatus, "error E-100");
	}

	@Test
	public void demoCraterScreenCyclesModesTogglesStartAndStepsItems() {
		MainActivity main = startDemo(0);
		CreaterSetActivity crater = swipeTo(main, 300, 100, CreaterSetActivity.class);
		// Demo slot 0 starts the crater value at 123, not at WelderStub's 120.
		waitForText(crater, R.id.editText1, "123");

		CraterJobTest.press(crater.findViewById(R.id.button3));
		// The mode label changes at once in demo mode, while the check box is enabled only later.
		assertEquals("Crater on", text(crater, R.id.button3));
		waitFor(() -> crater.findViewById(R.id.checkBox2).isEnabled());
		CraterJobTest.press(crater.findViewById(R.id.checkBox2));
		waitFor(() -> ((CheckBox) crater.findViewById(R.id.checkBox2)).isChecked());

		assertEquals("Crater offset", text(crater, R.id.textView2));
		CraterJobTest.press(crater.findViewById(R.id.radio_kobetu));
		waitForText(crater, R.id.textView2, "Crater voltage (V)");

		crater.findViewById(R.id.textView1).performClick();
		crater.findViewById(R.id.button1).performClick();
		waitForText(crater, R.id.editText1, "124");

		// From Crater on, each further press moves to Crater repeat, then Arc spot, then Crater
		// off.
		for (String mode : new String[] {"Crater repeat", "Arc spot", "Crater off"}) {
			CraterJobTest.press(crater.findViewById(R.id.button3));
			assertEquals(mode, text(crater, R.id.button3));
		}
	}

	@Test
	public void demoJobReadLoadsJobsOneToTenOnly() {
		MainActivity main = startDemo(1);
		JobReadActivity job = swipeTo(main, 100, 300, JobReadActivity.class);
		EditText number = job.findViewById(R.id.editText_JoBNo);

		// JOB 10 is the highest demo JOB that loads, and 11 gives the no-such-JOB dialog.
		number.setText("10");
		job.findViewById(R.id.btnRead).performClick();
		waitFor(() -> number.getCurrentTextColor() == Color.BLUE);
		waitForText(job, R.id.editText_WireKind, "Stainless steel");

		number.setText("11");
		job.findViewById(R.id.btnRead).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("There is no such JOB.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(number.getCurrentTextColor() == Color.RED);
	}
}
