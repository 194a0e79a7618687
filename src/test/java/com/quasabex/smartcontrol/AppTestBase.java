/*
 * Base for the app's Robolectric tests. Each test starts with the app's statics reset and opens
 * screens through open(), next() or connect(). Every controller opened is remembered, so stopAll()
 * can tear it down afterwards and then close the WelderStub if one was started. top() sets the
 * running task, so the app's own check of the top screen matches the screen under test. waitFor()
 * polls against a 20 second limit and idles the main looper between checks, so messages posted by
 * background threads reach the views.
 */
package com.quasabex.smartcontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.WelderStub;

/** Runs the app under Robolectric; the welder, where a test needs one, is stubs/WelderStub. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected GlobalData app;
	protected WelderStub welder;
	/** What a main screen asked for first: that Bluetooth be enabled. */
	protected IntentForResult bluetoothRequest;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void resetStatics() {
		app = (GlobalData) RuntimeEnvironment.getApplication();
		GlobalData.nCurrentVal = 221;
		GlobalData.nVoltageVal = 208;
		GlobalData.nWireFeedVal = 96;
		GlobalData.nUnitVal = 0;
		MainBase.bArcOn = false;
		MainBase.ResultDispReq = false;
		MainBase.bIndividual = true;
		MainBase.Led1Status = 0;
		MainBase.Led2Status = 0;
		SocketDummyThread.bErrorOccur = false;
		CreaterSetActivity.DemoCreater = 1;
		CreaterSetActivity.DemoInit = false;
		CreaterSetActivity.DemoIndividual = false;
		JobReadActivity.JobNo = 1;
		JobReadActivity.Job_Nothing = 0;
		// No test begins with a remote link left over from another.
		BluetoothClient.connectedthread = null;
		// a phone's scan answers a list, empty where no access point is seen
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of());
	}

	@After
	public void stopAll() throws Exception {
		for (ActivityController<?> c : opened) {
			// A screen the test has already finished may throw here; the exception is ignored, so
			// the remaining controllers and the welder are still torn down.
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
		if (welder != null) welder.close();
	}

	/** The screen that GlobalData.GetTopActivity reports. */
	protected void top(Class<?> screen) {
		ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
		info.topActivity = new ComponentName(app, screen);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(info));
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		top(screen);
		// setup() takes the screen through create, start and resume; windowFocusChanged(true) then
		// gives its window focus, as a real launch would.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
		opened.add(c);
		return c.get();
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app, screen));
	}

	/** Leaves the screen for another app and comes back to it. */
	protected void leaveAndReturn(Activity screen) {
		for (ActivityController<?> c : opened) {
			// Only this activity's controller is cycled, in the order pause, stop, restart, resume
			// that Android follows on return from another app.
			if (c.get() == screen) c.pause().stop().restart().resume();
		}
	}

	/** The screen that the given one started last, opened as the app would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from) {
		// Taking the intent removes it from the queue, so a second call sees the start after this
		// one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen was started", intent != null);
		try {
			// The started intent itself is passed on, so the new screen gets the extras the app
			// put in it.
			return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected void setting(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
	}

	/** Registers welder 1 of the SSID at 127.0.0.1, chooses it in the welder list and starts it. */
	protected <T extends Activity> T connect(String name) {
		// The same string names the preferences file from which the welder list reads its
		// registered welders.
		app.SetSSID("\"WELDERS\"");
		app.getSharedPreferences("\"WELDERS\"", Context.MODE_PRIVATE).edit()
				.putString("ip_1_address", "127.0.0.1").putString("ip_1_name", name).commit();
		WelderSelectActivity list = open(WelderSelectActivity.class);
		((RadioButton) list.findViewById(R.id.radio0)).setChecked(true);
		list.findViewById(R.id.button1).performClick();
		T main = next(list);
		// The enable-Bluetooth request is kept for RemoteTest, and the next line drops one more
		// queued start, so later next() calls on this screen see only what the test itself
		// triggers.
		bluetoothRequest = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).getNextStartedActivity();
		return main;
	}

	/** Starts the welder stand-in and a main screen on it; returns once the welder has answered. */
	protected <T extends Activity> T connectToWelder(String fileNo) throws IOException {
		welder = new WelderStub(fileNo);
		T main = connect("Line 1");
		waitForText(main, R.id.textStatus, "Waiting");
		return main;
	}

	protected void waitFor(BooleanSupplier condition) {
		// Measured by wall-clock time, because the threads being waited on run in real time.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling runs the queued messages first, so a handler message sent from a worker
			// thread has reached the views before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// The condition is always checked once more after the last idle before the deadline
			// fails the test.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected void waitForText(Activity a, int id, String expected) {
		waitFor(() -> expected.equals(text(a, id)));
	}

	/** Swipes on a main screen and opens the screen that the swipe started, which is then on top. */
	protected <T extends Activity> T swipeTo(Activity main, float x0, float x1, Class<T> screen) {
		swipe(main, x0, x1);
		// The swiped-to screen is reported on top before it starts, so its own check of the top
		// screen passes.
		top(screen);
		return next(main);
	}

	/** A horizontal swipe from x0 to x1, as the finger lifts. */
	protected static void swipe(Activity a, float x0, float x1) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x0 and lifts 100 ms later at x1, both at y 100; in the tests,
		// 300 to 100 opens the crater screen and 100 to 300 opens JOB read.
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 100, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, 100, 0));
	}
}
