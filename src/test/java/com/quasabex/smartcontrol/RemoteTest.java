/*
 * Tests the Bluetooth remote from end to end. connectRemote() registers a bonded device, answers
 * the main screen's enable request, takes the address chosen in DeviceListActivity and hands it
 * back, after which BluetoothClient connects. received() reads the packets the app writes from the
 * socket's output sink, five bytes at a time, and send() feeds packets in as if the remote had
 * sent them. The tests check the lamp packets the app sends and how the remote's key packets step
 * the welder under each volume_preference.
 */
package com.quasabex.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.InputStream;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The Bluetooth remote, with Robolectric's Bluetooth shadows standing in for it. */
public class RemoteTest extends AppTestBase {

	private BluetoothSocket socket;

	/** Enables Bluetooth, picks the paired remote in the device list and connects it. */
	private void connectRemote(MainBase main) throws Exception {
		BluetoothDevice remote = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(remote).setName("Remote");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(remote));
		// Uses the same UUID as BluetoothClient; received() and send() work on this socket's
		// streams.
		socket = remote.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, bluetoothRequest.intent.getAction());
		assertEquals(MainBase.ENABLEBLUETOOTH, bluetoothRequest.requestCode);
		// RESULT_OK for the enable request makes the main screen go on to the device list.
		shadowOf(main).receiveResult(bluetoothRequest.intent, Activity.RESULT_OK, null);

		// Peeking leaves the start queued, so next() can still take it and open the list.
		IntentForResult listRequest = shadowOf(main).peekNextStartedActivityForResult();
		DeviceListActivity list = next(main);
		assertEquals("Remote\n00:11:22:33:44:55", list.getListAdapter().getItem(0));
		shadowOf(list.getListView()).performItemClick(0);
		Intent chosen = shadowOf(list).getResultIntent();
		// The list's result goes back under the request's own intent, as Android would route it.
		shadowOf(main).receiveResult(listRequest.intent, shadowOf(list).getResultCode(), chosen);
	}

	private String received() throws Exception {
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		// Waits until a whole packet is there; every packet here is five bytes, such as SC11E.
		waitFor(() -> available(sink) >= 5);
		byte[] packet = new byte[5];
		sink.read(packet);
		return new String(packet, "US-ASCII");
	}

	/**
	 * A throw from the sink counts as nothing available yet, so waitFor keeps polling.
	 */
	private static int available(InputStream in) {
		try {
			return in.available();
		} catch (Exception e) {
			return 0;
		}
	}

	private void send(String packet) throws Exception {
		shadowOf(socket).getInputStreamFeeder().write(packet.getBytes("US-ASCII"));
	}

	@Test
	public void remoteChosenFromTheDeviceListGetsBothLampsLit() throws Exception {
		MainActivity main = connect("Line 1");
		connectRemote(main);
		assertEquals("SC11E", received());
	}

	@Test
	public void remoteKeysStepCurrentOrVoltageAsSetAndNothingOtherwise() throws Exception {
		MainActivity main = connectToWelder("P30124");
		connectRemote(main);
		received();

		// With the default setting, SW10E steps current from 200 to 201; with volume_preference 2,
		// SW01E steps voltage from 22.0 to 21.9; with 3 the keys do nothing, so both values stay
		// put after the wait.
		send("SW10E");
		waitForText(main, R.id.textCurrent, "201");
		setting("volume_preference", "2");
		send("SW01E");
		waitForText(main, R.id.textVoltage, "21.9");
		setting("volume_preference", "3");
		send("SW10E");
		Thread.sleep(600);
		assertEquals(201, welder.current());
		assertEquals("21.9", text(main, R.id.textVoltage));
	}

	@Test
	public void remoteKeysStepDemoValuesWithinTheLimits() throws Exception {
		app.SetDemoMode(true);
		// One step below the limit, so the first up packet reaches CURRENT_MAX and the second has
		// to be refused.
		GlobalData.nCurrentVal = GlobalData.CURRENT_MAX - 1;
		MainActivity main = connect("P350");
		connectRemote(main);
		received();

		send("SW10E");
		send("SW10E");
		waitFor(() -> GlobalData.nCurrentVal == GlobalData.CURRENT_MAX);
		// The wait and the extra idle let a late second step show up as a change before the value
		// is checked.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(GlobalData.CURRENT_MAX, GlobalData.nCurrentVal);
	}

	@Test
	public void lampsFollowSetMinusActualCurrentWhileWelding() throws Exception {
		MainActivity main = connectToWelder("P30124");
		connectRemote(main);
		received();

		// strikeArc takes actual and set current: a gap of 30 gives SC10E, 0 gives SC01E, and 10
		// gives SC00E.
		welder.strikeArc(185, 215);
		assertEquals("SC10E", received());
		welder.strikeArc(215, 215);
		assertEquals("SC01E", received());
		welder.strikeArc(205, 215);
		assertEquals("SC00E", received());
		welder.strikeArc(185, 215);
		assertEquals("SC10E", received());
		welder.endArc();
		assertEquals("SC00E", received());
		// After the arc ends and SC00E is sent, nothing more goes out even as time passes.
		Thread.sleep(600);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(socket).getOutputStreamSink().available());
	}
}
