/*
 * Checks the launcher screen against Robolectric's shadow WifiManager. Each test sets the scan
 * results and the current connection through the shadow, opens the screen, and reads its ListView
 * rows and the ticked row. ap builds a scan entry and join sets the access point the phone is on.
 * New results reach a screen that is already open only through the SCAN_RESULTS_AVAILABLE
 * broadcast sent after them. Tapping a row is checked against the saved configurations and the
 * progress dialog it brings up.
 */
package com.quasabex.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/** The launcher: the access points of the scan, and joining one. */
public class WiFiConnectActivityTest extends AppTestBase {

	/**
	 * Rows are expected as SSID: and the name, then the frequency in MHz and the level in dBm on a
	 * second line, for example SSID:WELDER-1, then 2412MHz -40dBm.
	 */
	static ScanResult ap(String ssid, int mhz, int dbm) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.frequency = mhz;
		r.level = dbm;
		return r;
	}

	private WifiManager wifi() {
		return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The screen's ticked row is expected to follow the SSID installed here as the connection
	 * info.
	 */
	private void join(String ssid) {
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID(ssid);
		shadowOf(wifi()).setConnectionInfo(joined);
	}

	@Test
	public void launcherListsTheScannedAccessPoints() {
		shadowOf(wifi()).setScanResults(List.of(ap("WELDER-1", 2412, -40), ap("OFFICE", 5180, -70)));
		join("OFFICE");

		WiFiConnectActivity activity = open(WiFiConnectActivity.class);

		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("SSID:WELDER-1\n2412MHz -40dBm", list.getAdapter().getItem(0));
		assertEquals("SSID:OFFICE\n5180MHz -70dBm", list.getAdapter().getItem(1));
		// the access point the phone is on is ticked
		assertEquals(1, list.getCheckedItemPosition());
	}

	@Test
	public void listFollowsANewScanResult() {
		shadowOf(wifi()).setScanResults(List.of(ap("WELDER-1", 2412, -40)));
		WiFiConnectActivity activity = open(WiFiConnectActivity.class);
		// the phone is on no access point: no row is ticked
		assertEquals(ListView.INVALID_POSITION, activity.getListView().getCheckedItemPosition());

		// WELDER-1's level changes and WELDER-2 is added, so after the broadcast the refreshed
		// list must show both new rows and tick row 1.
		shadowOf(wifi()).setScanResults(List.of(ap("WELDER-1", 2412, -45), ap("WELDER-2", 2437, -60)));
		join("WELDER-2");
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		waitFor(() -> activity.getListView().getAdapter().getCount() == 2);
		assertEquals("SSID:WELDER-2\n2437MHz -60dBm", activity.getListView().getAdapter().getItem(1));
		assertEquals(1, activity.getListView().getCheckedItemPosition());
	}

	@Test
	public void listAppearsOnceWiFiHasComeOn() {
		// Wi-Fi is off as the screen opens, and comes on a moment later
		wifi().setWifiEnabled(false);
		shadowOf(wifi()).setWifiModifiable(false);
		WiFiConnectActivity activity = open(WiFiConnectActivity.class);
		// Changes are allowed again before the test's own setWifiEnabled(true), so Wi-Fi was
		// blocked and off only while the screen was opening.
		shadowOf(wifi()).setWifiModifiable(true);
		wifi().setWifiEnabled(true);

		shadowOf(wifi()).setScanResults(List.of(ap("WELDER-1", 2412, -40)));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		waitFor(() -> activity.getListView().getCount() == 1);
		assertEquals("SSID:WELDER-1\n2412MHz -40dBm", activity.getListView().getAdapter().getItem(0));
	}

	@Test
	public void tappingASavedAccessPointJoinsItAndOpensItsWelderList() {
		shadowOf(wifi()).setScanResults(List.of(ap("OFFICE", 5180, -70), ap("WELDER-2", 2437, -60)));
		WifiConfiguration saved = new WifiConfiguration();
		// Android keeps a configuration's SSID in double quotes. addNetwork returns the id that
		// the enabled check below uses.
		saved.SSID = "\"WELDER-2\"";
		int id = wifi().addNetwork(saved);
		WiFiConnectActivity activity = open(WiFiConnectActivity.class);

		// no saved configuration: nothing happens
		shadowOf(activity.getListView()).performItemClick(0);
		// OFFICE, in row 0, has no saved configuration, so tapping it must not even show a dialog.
		assertNull(ShadowDialog.getLatestDialog());

		shadowOf(activity.getListView()).performItemClick(1);
		ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(connecting.isShowing());
		assertEquals("Connecting to the access point…", shadowOf(connecting).getMessage().toString());
		assertTrue(shadowOf(wifi()).isNetworkEnabled(id));

		// the phone does not join it (a wrong password): the app stops waiting
		waitFor(() -> !connecting.isShowing());
		assertNull(shadowOf(activity).peekNextStartedActivity());

		shadowOf(activity.getListView()).performItemClick(1);
		ProgressDialog again = (ProgressDialog) ShadowDialog.getLatestDialog();
		join("WELDER-2");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		next(activity);
		// The SSID the app keeps is the quoted form from the saved configuration, not the bare
		// name that join() set.
		assertEquals("\"WELDER-2\"", app.GetSSID());
		waitFor(() -> !again.isShowing());
	}
}
