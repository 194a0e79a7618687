/*
 * Keeps one RFCOMM serial link to the remote. connect() first drops any earlier link with stop();
 * a worker thread then opens the socket, starts a ConnectedThread on it and posts success to the
 * handler. ConnectedThread reads one byte at a time, frames packets from 'S' to 'E' and posts each
 * one, while its write() sends a caller's buffer up to the first 'E'. The static connectedthread
 * is the shared handle other code writes through, and stop() clears it before closing the socket.
 */
package com.quasabex.smartcontrol;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial-port link to the Bluetooth remote. connect() opens the RFCOMM socket off the main thread;
 * once connected, connectedthread is set and the handler gets what 1, arg1 2. Each packet the
 * remote sends, 'S' to 'E', goes to the handler whole as what 2 with the bytes as obj.
 */
public class BluetoothClient {

	// シリアルポートプロファイル
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Static, so every screen writes to the remote that is connected now; null while none is.
	 */
	public static ConnectedThread connectedthread = null;

	private final Handler handler;
	private BluetoothSocket socket = null;

	public BluetoothClient(Activity activity, Handler handler) {
		this.handler = handler;
	}

	// 接続（別スレッド）
	public void connect(final BluetoothDevice device) {
		// Closes the previous link before a new one is opened, so the old reader ends when its
		// socket closes.
		stop();
		new Thread() {
			@Override
			public void run() {
				try {
					BluetoothSocket sock = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
					// Stored before connect() blocks, so that stop() can close the socket even
					// while the connection attempt is still waiting.
					socket = sock;
					sock.connect();
					connectedthread = new ConnectedThread(sock);
					connectedthread.start();
					handler.obtainMessage(1, 2, 0).sendToTarget();
				} catch (IOException e) {
					Log.d("BLUETOOTH", "=== NOT CONNECT ===");
					// A failed attempt posts nothing to the handler; stop() only releases the
					// half-opened socket.
					stop();
				}
			}
		}.start();
	}

	// 切断
	public void stop() {
		// Cleared before the socket closes, so callers that check connectedthread stop writing to
		// this link first.
		connectedthread = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	public class ConnectedThread extends Thread {
		private final InputStream in;
		private final OutputStream out;

		ConnectedThread(BluetoothSocket sock) throws IOException {
			in = sock.getInputStream();
			out = sock.getOutputStream();
		}

		@Override
		public void run() {
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			try {
				int b;
				// A return of -1 ends the loop quietly, while an IOException, as on a closed
				// socket, ends it through the catch.
				while ((b = in.read()) >= 0) {
					// A packet starts at 'S' and ends with 'E'; bytes outside one are dropped.
					if (b == 'S') {
						// A new 'S' restarts the packet, so from the bytes "SxxSabE" only "SabE"
						// is delivered.
						packet.reset();
					}
					else if (packet.size() == 0) {
						// An empty packet means no 'S' has come since the last 'E', so stray bytes
						// are skipped.
						continue;
					}
					packet.write(b);
					if (b == 'E') {
						// toByteArray() returns a copy, so the reset below leaves the bytes the
						// handler receives unchanged.
						handler.obtainMessage(2, packet.toByteArray()).sendToTarget();
						packet.reset();
					}
				}
			} catch (IOException e) {
				Log.d("BLUETOOTH", "=== DISCONNECT ===");
			}
		}

		// 送信: the packet up to and with its closing 'E'
		public void write(byte[] buf) {
			// With no 'E' the whole buffer is sent; for "SC11Exx" the first 'E' is at index 4, so
			// length becomes 5 and only "SC11E" goes out.
			int length = buf.length;
			for (int i = 0; i < buf.length; i++) {
				if (buf[i] == 'E') {
					length = i + 1;
					break;
				}
			}
			try {
				out.write(buf, 0, length);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
