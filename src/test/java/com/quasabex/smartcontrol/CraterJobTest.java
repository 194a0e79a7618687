/*
 * Tests the crater/start setting screen, reached by a leftward swipe, and the JOB read screen,
 * reached by a rightward one, against WelderStub with file P30124. press() dispatches touch down
 * and up events for the controls the tests drive by touch, and performClick() is used where a
 * click is enough. Steps that go to the welder are checked with waitForText or waitFor, because
 * the screen changes only once the welder's answer comes back. Changes made on the screen alone
 * are asserted at once.
 */
package com.quasabex.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Crater/start settings and JOB read, against the welder stand-in. */
public class CraterJobTest extends AppTestBase {

	/** Presses and releases a control, as a finger does. */
	static void press(View v) {
		long t = SystemClock.uptimeMillis();
		// Coordinates are in the view's own frame, so the point (1, 1) lies inside the control.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private CreaterSetActivity openCrater() throws Exception {
		MainActivity main = connectToWelder("P30124");
		CreaterSetActivity crater = swipeTo(main, 300, 100, CreaterSetActivity.class);
		// The value 120 in editText1 shows that the welder's crater values have loaded.
		waitForText(crater, R.id.editText1, "120");
		return crater;
	}

	@Test
	public void craterModeEnablesTheCraterItemsWhichTheButtonsAndKeysStep() throws Exception {
		CreaterSetActivity crater = openCrater();
		// Crater items start disabled, and the crater mode button has to be pressed before they
		// can be edited.
		assertFalse(crater.findViewById(R.id.editText1).isEnabled());

		press(crater.findViewById(R.id.button3));
		waitForText(crater, R.id.button3, "Crater on (pulse)");
		assertTrue(crater.findViewById(R.id.editText1).isEnabled());

		// Clicking a label selects its item: the label turns cyan, its value turns red, and the
		// step controls then act on that item.
		crater.findViewById(R.id.textView1).performClick();
		assertEquals(Color.CYAN, ((TextView) crater.findViewById(R.id.textView1)).getCurrentTextColor());
		assertEquals(Color.RED, ((EditText) crater.findViewById(R.id.editText1)).getCurrentTextColor());
		assertEquals("120", text(crater, R.id.editText1));
		// button1 steps up and volume down steps down, each as a round trip through the welder:
		// 120 to 121, then back to 120.
		crater.findViewById(R.id.button1).performClick();
		waitForText(crater, R.id.editText1, "121");
		crater.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		waitForText(crater, R.id.editText1, "120");

		// After textView5 is selected, one step up shows 1.6 in editText5.
		crater.findViewById(R.id.textView5).performClick();
		crater.findViewById(R.id.button1).performClick();
		waitForText(crater, R.id.editText5, "1.6");
	}

	@Test
	public void initialCheckAndOneKnobRadioFollowTheWeldersAnswer() throws Exception {
		CreaterSetActivity crater = openCrater();
		press(crater.findViewById(R.id.button3));
		waitForText(crater, R.id.button3, "Crater on (pulse)");
		assertFalse(crater.findViewById(R.id.editText3).isEnabled());

		// editText3 is enabled only after the welder confirms the check box, hence waitFor instead
		// of an immediate assert.
		press(crater.findViewById(R.id.checkBox2));
		waitFor(() -> crater.findViewById(R.id.editText3).isEnabled());
		assertTrue(((CheckBox) crater.findViewById(R.id.checkBox2)).isChecked());
		crater.findViewById(R.id.textView3).performClick();
		crater.findViewById(R.id.button2).performClick();
		waitForText(crater, R.id.editText3, "219");

		// radio_ichigen relabels the items as offsets, and one step down on the crater offset
		// gives -1.
		press(crater.findViewById(R.id.radio_ichigen));
		waitForText(crater, R.id.textView2, "Crater offset");
		assertTrue(((RadioButton) crater.findViewById(R.id.radio_ichigen)).isChecked());
		assertEquals("Start offset", text(crater, R.id.textView4));
		crater.findViewById(R.id.textView2).performClick();
		crater.findViewById(R.id.button2).performClick();
		waitForText(crater, R.id.editText2, "-1");
	}

	@Test
	public void craterScreenClosesOnASwipeAndOnAnError() throws Exception {
		MainActivity main = connectToWelder("P30124");
		// Two rounds run on the same main screen: the first closes the crater screen with the
		// reverse swipe, the second with an error raised on the welder; top() puts the main screen
		// back on top between them.
		for (int i = 0; i < 2; i++) {
			top(MainActivity.class);
			CreaterSetActivity crater = swipeTo(main, 300, 100, CreaterSetActivity.class);
			waitForText(crater, R.id.editText1, "120");
			if (i == 0) swipe(crater, 100, 300);
			else welder.raiseError(4);
			// isFinishing is enough, because the controller is destroyed only in stopAll().
			waitFor(crater::isFinishing);
		}
	}

	private JobReadActivity openJobRead() throws Exception {
		MainActivity main = connectToWelder("P30124");
		return swipeTo(main, 100, 300, JobReadActivity.class);
	}

	private void read(JobReadActivity job, String number) {
		((EditText) job.findViewById(R.id.editText_JoBNo)).setText(number);
		job.findViewById(R.id.btnRead).performClick();
	}

	@Test
	public void jobReadLoadsFittingJobsAndRejectsTheOthers() throws Exception {
		// Explanations are kept in a preferences file named by the welder's address, so JOB1's
		// text is stored before the screen reads it.
		app.SetIpaddress("127.0.0.1");
		app.getSharedPreferences("127.0.0.1", 0).edit().putString("JOB1", "fillet 6 mm").commit();
		JobReadActivity job = openJobRead();
		waitForText(job, R.id.editText_WireDia, "1.2mm");
		assertEquals("Mild steel", text(job, R.id.editText_WireKind));
		assertEquals("MAG", text(job, R.id.editText_Gas));
		assertEquals("Pulse", text(job, R.id.editText_WeldMethod));
		assertEquals("fillet 6 mm", text(job, R.id.txJobExplanation));

		EditText number = job.findViewById(R.id.editText_JoBNo);
		read(job, "1");
		// A blue number marks a JOB that was read and fits the welder.
		waitFor(() -> number.getCurrentTextColor() == Color.BLUE);

		// Each pair is a JOB number and the field expected in red, where 0 means no field is
		// marked; JOB 7 does not exist on this welder.
		int[][] rejected = {{2, R.id.editText_WireDia}, {3, R.id.editText_Gas}, {4, R.id.editText_WireKind}, {7, 0}};
		String[] messages = {"The JOB's wire size differs from the wire fitted.", "The JOB's gas differs from the gas fitted.",
				"The JOB's wire kind differs from the wire fitted.", "There is no such JOB."};
		for (int i = 0; i < rejected.length; i++) {
			// The dialog from before the read is remembered, so the wait ends only when a new
			// dialog appears, not on the one left from the last round.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			read(job, String.valueOf(rejected[i][0]));
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			assertEquals(messages[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals(Color.RED, number.getCurrentTextColor());
			if (rejected[i][1] != 0) assertEquals(Color.RED, ((EditText) job.findViewById(rejected[i][1])).getCurrentTextColor());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
	}

	@Test
	public void jobNumberStaysWithinZeroToHundredAndAnEmptyBoxCountsAsZero() throws Exception {
		JobReadActivity job = openJobRead();
		// Two steps down from the initial JobNo of 1 stop at 0, and a step up from 100 stays at
		// 100.
		job.findViewById(R.id.btnJobDown).performClick();
		job.findViewById(R.id.btnJobDown).performClick();
		assertEquals("0", text(job, R.id.editText_JoBNo));
		((EditText) job.findViewById(R.id.editText_JoBNo)).setText("100");
		job.findViewById(R.id.btnJobUp).performClick();
		assertEquals("100", text(job, R.id.editText_JoBNo));

		// An empty read, followed by leaving and returning, shows no explanation; the empty box
		// then steps down to 0 and up to 1, as if it held zero.
		read(job, "");
		leaveAndReturn(job);
		assertEquals("", text(job, R.id.txJobExplanation));
		job.findViewById(R.id.btnJobDown).performClick();
		assertEquals("0", text(job, R.id.editText_JoBNo));
		((EditText) job.findViewById(R.id.editText_JoBNo)).setText("");
		job.findViewById(R.id.btnJobUp).performClick();
		assertEquals("1", text(job, R.id.editText_JoBNo));
	}
}
