package com.quasabex.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WiFiConnectActivityTest {

	static ScanResult ap(String ssid, int mhz, int dbm) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.frequency = mhz;
		r.level = dbm;
		return r;
	}

	@Test
	public void launcherListsTheScannedAccessPoints() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(List.of(ap("WELDER-1", 2412, -40), ap("OFFICE", 5180, -70)));

		WiFiConnectActivity activity = Robolectric.setupActivity(WiFiConnectActivity.class);

		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("SSID:WELDER-1\n2412MHz -40dBm", list.getAdapter().getItem(0));
		assertEquals("SSID:OFFICE\n5180MHz -70dBm", list.getAdapter().getItem(1));
	}
}
