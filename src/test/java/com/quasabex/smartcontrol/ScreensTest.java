/*
 * Tests the screens around the monitor. These are the welder list and registry, which keep welders
 * in a preferences file named after the SSID, and the setting that switches between the digital
 * and analog screens. The help, info and JOB explanation screens are covered too. Each test builds
 * its state through GlobalData setters and preferences, opens a screen with open() or with a menu
 * click and next(), and checks both the views and what was stored. Results of screens opened for a
 * result are fed back with receiveResult, since the test drives both ends.
 */
package com.quasabex.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Welder list, welder registration, settings, help, info and JOB explanations. */
public class ScreensTest extends AppTestBase {

	private SharedPreferences welders() {
		// The quoted string is the same one passed to SetSSID, and it names the file.
		return app.getSharedPreferences("\"LAB\"", Context.MODE_PRIVATE);
	}

	@Test
	public void welderListOffersTheRegisteredWeldersAndStartsTheAnalogScreen() {
		app.SetSSID("\"LAB\"");
		// Only slots 1 and 3 are filled, so the empty slot 2 shows how an unregistered slot
		// appears.
		welders().edit().putString("ip_1_address", "127.0.0.1").putString("ip_1_name", "Line 1")
				.putString("ip_3_address", "127.0.0.3").putString("ip_3_name", "Line 3").commit();
		setting("display_preference", "2");
		WelderSelectActivity list = open(WelderSelectActivity.class);

		RadioButton second = list.findViewById(R.id.radio1), third = list.findViewById(R.id.radio2);
		assertEquals("Not registered", second.getText().toString());
		assertFalse(second.isEnabled());
		assertEquals("Line 3", third.getText().toString());

		// no welder chosen: the monitor opens on no address and no name
		list.findViewById(R.id.button1).performClick();
		MainAnalogActivity none = next(list);
		assertEquals("", app.GetIpaddress());
		assertEquals("Welder : ", text(none, R.id.textWelderName_analog));

		third.setChecked(true);
		list.findViewById(R.id.button1).performClick();
		// The intent is taken directly instead of through next(), so the analog screen is not run;
		// only the intent and the stored choice are checked.
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(MainAnalogActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("127.0.0.3", app.GetIpaddress());
		assertEquals("Line 3", app.GetWelderName());
	}

	@Test
	public void registeringAWelderSavesItForTheSsidAndRefusesAnEmptyAddress() {
		app.SetSSID("\"LAB\"");
		WelderSelectActivity list = open(WelderSelectActivity.class);
		shadowOf(list).clickMenuItem(R.id.Menu_Set_IP);
		IPAddressSetActivity registry = next(list);

		EditTextPreference address = registry.findPreference("ip_2_address");
		EditTextPreference name = registry.findPreference("ip_2_name");
		// The change listeners are called directly: an empty address is refused and not stored,
		// while an empty name is accepted and summarised as Undefined.
		assertFalse(address.getOnPreferenceChangeListener().onPreferenceChange(address, ""));
		assertTrue(name.getOnPreferenceChangeListener().onPreferenceChange(name, ""));
		assertEquals("Undefined", name.getSummary().toString());
		assertFalse(welders().contains("ip_2_address"));

		// Accepted values go to the SSID's file, under the keys the welder list reads.
		assertTrue(address.getOnPreferenceChangeListener().onPreferenceChange(address, "127.0.0.2"));
		assertTrue(name.getOnPreferenceChangeListener().onPreferenceChange(name, "Line 2"));
		assertEquals("127.0.0.2", welders().getString("ip_2_address", null));

		// Returning to the list reloads the registry, which enables the second slot with its new
		// name.
		leaveAndReturn(list);
		RadioButton second = list.findViewById(R.id.radio1);
		assertEquals("Line 2", second.getText().toString());
		assertTrue(second.isEnabled());
	}

	private void chooseDisplay(Activity main, String value) {
		// Settings opens for a result with request code 1.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		PrefSetActivity settings = next(main);
		PreferenceFragment page = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		((ListPreference) page.findPreference("display_preference")).setValue(value);
		settings.finish();
		// The result is fed back as cancelled and the screen still switches, so it goes by the
		// stored preference and not by the result.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void displaySettingSwitchesBetweenTheDigitalAndTheAnalogScreen() {
		// Demo mode lets the main screen run without WelderStub.
		app.SetDemoMode(true);
		MainActivity digital = connect("M350L-1");
		chooseDisplay(digital, "2");
		assertTrue(digital.isFinishing());
		MainAnalogActivity analog = next(digital);

		chooseDisplay(analog, "1");
		assertTrue(analog.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(analog).getNextStartedActivity().getComponent().getClassName());
	}

	private String helpPage() {
		WiFiConnectActivity aps = open(WiFiConnectActivity.class);
		shadowOf(aps).clickMenuItem(R.id.Menu_Help);
		HelpActivity help = next(aps);
		// HelpActivity's first content child is the WebView, and its last loaded URL shows which
		// page it chose.
		WebView page = (WebView) ((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(page).getLastLoadedUrl();
	}

	@Test
	public void helpLoadsTheEnglishPage() throws Exception {
		assertEquals("file:///android_asset/WBSmartController_EN.htm", helpPage());
		// Opening the asset shows that the page named in the URL ships with the app.
		app.getAssets().open("WBSmartController_EN.htm").close();
	}

	@Test
	@Config(qualifiers = "ja")
	public void helpLoadsTheJapanesePageInJapanese() throws Exception {
		assertEquals("file:///android_asset/WBSmartController_JP.htm", helpPage());
		app.getAssets().open("WBSmartController_JP.htm").close();
	}

	@Test
	public void infoShowsTheAppAndTheWeldersFileNumber() {
		// With FILE_P350_JP set, the info screen shows P30124, and the welder version stays as
		// dashes.
		app.SetFileNo(GlobalData.FILE_P350_JP);
		WiFiConnectActivity aps = open(WiFiConnectActivity.class);
		shadowOf(aps).clickMenuItem(R.id.Menu_Info);
		TabInformationActivity info = next(aps);
		assertEquals(": Smart Control", text(info, R.id.textAppNameData));
		assertEquals(": 1.0", text(info, R.id.textAppVerData));
		assertEquals(": 1970-01-01", text(info, R.id.textAppDateData));
		assertEquals(": P30124", text(info, R.id.textProductData));
		assertEquals(": ------", text(info, R.id.textVerData));
	}

	@Test
	public void jobExplanationsAreSavedPerWelderAndAChosenJobReturnsToJobRead() throws Exception {
		app.SetIpaddress("127.0.0.1");
		// Stored for the welder address set just above, since explanations are kept per welder.
		app.SetJobExplanation(3, "root pass");
		JobReadActivity job = open(JobReadActivity.class);
		shadowOf(job).clickMenuItem(R.id.action_settings);
		IntentForResult request = shadowOf(job).getNextStartedActivityForResult();
		JobExplanationActivity notes = next(job);
		assertEquals("root pass", text(notes, R.id.editText3));

		((EditText) notes.findViewById(R.id.editText3)).setText("root pass, 2 layers");
		((EditText) notes.findViewById(R.id.editText99)).setText("cap");
		// Clicking a JOB's label closes the list and returns that JOB to JOB read.
		notes.findViewById(R.id.textView3).performClick();
		assertTrue(notes.isFinishing());
		shadowOf(job).receiveResult(request.intent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
		assertEquals("3", text(job, R.id.editText_JoBNo));
		assertEquals("root pass, 2 layers", text(job, R.id.txJobExplanation));
		// Edits to other JOBs are saved as well, not only the chosen JOB's.
		assertEquals("cap", app.GetJobExplanation(99));

		// leaving without choosing a JOB saves too
		shadowOf(job).clickMenuItem(R.id.action_settings);
		JobExplanationActivity again = next(job);
		((EditText) again.findViewById(R.id.editText50)).setText("tack");
		// a trip to another app keeps the edits
		leaveAndReturn(again);
		assertEquals("tack", text(again, R.id.editText50));
		// stopAll() tears the screen down here, so the check covers saving on close; the later
		// @After call ignores the exceptions from controllers that are already destroyed.
		stopAll();
		assertEquals("tack", app.GetJobExplanation(50));
	}
}
