/*
 * Shows the bonded devices of the default Bluetooth adapter as a tappable list and hands the
 * chosen device's address back to the caller, then closes. The adapter rows and addressList are
 * filled in the same order, so the tapped position indexes both.
 */
package com.quasabex.smartcontrol;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices, name and address. A tap returns RESULT_OK with the
 * device's address in the extra DEVICEADDRESS.
 */
public class DeviceListActivity extends ListActivity {

	public static String DEVICEADDRESS = "device_address";

	private List<String> addressList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
			adapter.add(device.getName() + "\n" + device.getAddress());
			// The address alone is kept here, in row order, so onListItemClick can return it
			// without parsing the displayed text.
			addressList.add(device.getAddress());
		}
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent intent = new Intent();
		intent.putExtra(DEVICEADDRESS, addressList.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
