package com.quasabex.smartcontrol;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *	AP connection handling<br>
 * 
 */
public class WiFiConnectActivity extends ListActivity implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{
	// Handler of the thread
	Handler mHandler;
	Timer mTimer = null;
	TimerTask timerTask = null;

	WifiManager manager;
	WifiReceiver wifi_rec;
	List<ScanResult> apList;
	ProgressDialog progressDialog;

	String SSID = "";
	ListView lv;
	private GlobalData GDControl;
	private GestureDetector gestureDetector;
	
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	public void onLongPress(MotionEvent arg0) {
		
	}
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	public void onShowPress(MotionEvent e) {
		
	}
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gestureDetector = new GestureDetector(this, this);
		
		GDControl = (GlobalData) getApplication();

		// Opening this screen always leaves demo mode.
		GDControl.SetDemoMode(false);

		// Set the title
		setTitle(getResources().getString(R.string.SELECT_AP));

		// Set listview properties
		lv = getListView();
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		/** Getting a WifiManager */
		manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// enable wifi
		if (!manager.isWifiEnabled()) {
			// Enabling Wi-Fi is asynchronous. If the state is not yet ENABLED, no list or adapter
			// is set up here.
			manager.setWifiEnabled(true);
		}

		// state check
		if (manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {

			// start scan
			manager.startScan();

			// get the results
			apList = manager.getScanResults();

			// populate the AP
			ArrayAdapter<String> adapter = new APListAdapter();

			// Row i shows apList entry i. A click position indexes apList directly.
			for (int i = 0; i < apList.size(); i++) {
				adapter.add("SSID:" + apList.get(i).SSID + "\n"
						+ apList.get(i).frequency + "MHz "
						+ apList.get(i).level + "dBm");
			}
			lv.setAdapter(adapter);

			// get the WiFiInfo
			WifiInfo info = manager.getConnectionInfo();
			String SelectSSID = ("\"" + info.getSSID() + "\"").replaceAll("\"\"", "\"");   // quoted SSID of the connected AP

			// Determine the AP of the current connection, to check it
			for (int i = 0; i < apList.size(); i++) {
				if (("\"" + apList.get(i).SSID + "\"").equals(SelectSSID)) {
					lv.setItemChecked(i, true);
				} else {
					lv.setItemChecked(i, false);
				}
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		WifiConfiguration conf = null;

		// Periodic scanning and the receiver stop while connecting. A null mTimer tells onPause
		// the receiver is already unregistered; unregistering twice throws
		// IllegalArgumentException.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			// Remove the receiver
			unregisterReceiver(wifi_rec);

		}

		// add the "" in the SSID
		String SelectSSID = "\"" + apList.get(position).SSID + "\"";

		// get the wi-fi settings
		List<WifiConfiguration> list = manager.getConfiguredNetworks();

		// compare the SSID and the selected AP
		for (WifiConfiguration c : list) {
			// When conf is found, SSID holds that configuration's quoted name. Both the connect
			// check and the polling thread compare against it.
			SSID = c.SSID;
			if (SSID.equals(SelectSSID)) {
				conf = c;
				break;
			}
		}

		if (conf != null) {
			// connection message
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			String sNowConnecting = getResources().getString(R.string.NOW_CONNECTING);
			progressDialog.setMessage(sNowConnecting);
			progressDialog.show();

			// get the connection info
			WifiInfo info = manager.getConnectionInfo();

			// get the connected SSID
			String ConnectSSID = "\"" + info.getSSID() + "\"";

			// Correct for double ""
			ConnectSSID = ConnectSSID.replaceAll("\"\"", "\"");

			// Connect only if not already connected to the selected SSID
			if (!SSID.equals(ConnectSSID)) {

				manager.enableNetwork(conf.networkId, true/* attemptConnect */);

			}
			// Set the selected SSID names
			GDControl.SetSSID(SSID);

			new Thread(new Runnable() {
				@Override
				public void run() {
					// wait until connected to the selected SSID, for 15 s at most: a wrong password or
					// a network out of range never joins
					int nWait = 0;
					while (true) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// get the connection info
						WifiInfo info = manager.getConnectionInfo();

						// get the SSID
						String ConnectSSID = "\"" + info.getSSID() + "\"";

						// rid of the double ""
						ConnectSSID = ConnectSSID.replaceAll("\"\"", "\"");

						// prepare the SSID comparison
						if (SSID.equals(ConnectSSID)) {
							break;
						}
						if (++nWait >= 15) {
							progressDialog.dismiss();
							return;
						}
					}

					progressDialog.dismiss();
					Intent intent = new Intent(getApplicationContext(), WelderSelectActivity.class);
					intent.putExtra("SSID", SSID);
					GDControl.SetDemoMode(false);
					startActivity(intent);
				}
			}).start();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Get handler
		mHandler = new Handler();
		// Timer setting
		timerTask = new APScanTimer();
		mTimer = new Timer(true);
		// A scan is requested every 200 ms after a 200 ms delay. APScanTimer posts startScan to
		// the main thread through mHandler.
		mTimer.schedule(timerTask, 200, 200);

		// Register the receiver
		wifi_rec = new WifiReceiver();

		// This is paired with the unregister in onPause or onListItemClick. Both are guarded by
		// mTimer being non-null.
		registerReceiver(wifi_rec, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;

			// Remove the receiver
			unregisterReceiver(wifi_rec);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.conection_list, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.Menu_Demo:
			GDControl.SetDemoMode(true);
			// Demo mode uses "EMULATOR" as the SSID, which also names the preferences file for its
			// welder list.
			GDControl.SetSSID("EMULATOR");
			Intent intent_demo = new Intent(getApplicationContext(), WelderSelectActivity.class);
			startActivity(intent_demo);
			break;

		case R.id.Menu_Info:
			Intent intent_info = new Intent(getApplicationContext(), TabInformationActivity.class);
			startActivity(intent_info);
			break;
			
		case R.id.Menu_Help:
			Intent intent_help = new Intent(getApplicationContext(), HelpActivity.class);
			startActivity(intent_help);
			break;
			
		default:
			break;
		}
		// This always returns false, even for handled items.
		return false;
	}

	/**
	 *	AP list rows, one choice each<br>
	 */
	public class APListAdapter extends ArrayAdapter<String> {
		APListAdapter() {
			super(WiFiConnectActivity.this, android.R.layout.simple_list_item_single_choice);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setTextSize(20); // Set the displayed text size
			return view;
		}
	}

	/**
	 *	AP scan execution<br>
	 * 
	 */
	public class APScanTimer extends TimerTask {
		public void run() {
			mHandler.post(new Runnable() {
				public void run() {
					// scan AP
					manager.startScan();
				}
			});
		}
	}

	/**
	 *	For AP list updating
	 *
	 *
	 */
	public class WifiReceiver extends BroadcastReceiver {
		public void onReceive(Context c, Intent intent) {
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent
					.getAction())) {

				// get the scan results from WiFiManger
				apList = manager.getScanResults();
				if (null != apList) {

					int i;
					// Get the array adapter
					ArrayAdapter<String> adapter = (ArrayAdapter<String>) lv
							.getAdapter();
					// Wi-Fi was still coming on in onCreate, which then set no adapter: set it here
					if (null == adapter) {
						adapter = new APListAdapter();
						lv.setAdapter(adapter);
					}
					// The list is rebuilt from apList on each result, so row positions stay equal
					// to apList indexes. onListItemClick depends on this.
					adapter.clear();

					// for updating listview
					for (i = 0; i < apList.size(); i++) {
						adapter.add("SSID:" + apList.get(i).SSID + "\n"
								+ apList.get(i).frequency + "MHz "
								+ apList.get(i).level + "dBm");
					}
					// Notify data change
					adapter.notifyDataSetChanged();

					// Update the screen
					lv.invalidateViews();

					// get the connected AP info in WifiInfo instance
					WifiInfo Wifiinfo = manager.getConnectionInfo();
					String SelectSSID = ("\"" + Wifiinfo.getSSID() + "\"").replaceAll("\"\"", "\"");

					// update the listview items
					for (i = 0; i < apList.size(); i++) {
						if (("\"" + apList.get(i).SSID + "\"").equals(SelectSSID)) {
							lv.setItemChecked(i, true);
						} else {
							lv.setItemChecked(i, false);
						}
					}
				}
			}
		}
	}
}
