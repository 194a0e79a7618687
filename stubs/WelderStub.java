/*
 * Stand-in for the welding machine (a device, not rebuilt here). It listens on 127.0.0.1:10001,
 * where the app's SocketThread connects, and speaks the app's frame protocol: command,
 * sub-command, data length N, byte 3, N data bytes, checksum (sum, fold the high byte into the
 * low one, invert). It keeps its own settings and answers from them.
 *
 * Run:   java stubs/WelderStub.java [file number]     (default P30124, a P350)
 * Input: arc [current voltage] | end | error N | clear | silent | speak | quit
 */
package stubs;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class WelderStub {

	public static final int PORT = 10001;

	// What is fitted: wire size 1.2 mm, mild steel, MAG, method code 0.
	static final int WIRE_SIZE = 12, WIRE_KIND = 1, GAS = 2, METHOD = 0;
	// JOB table: number, wire size, wire kind, gas, current (A), voltage (tenths of a volt).
	static final int[][] JOBS = {
		{1, 12, 1, 2, 180, 200}, {2, 10, 1, 2, 150, 180}, {3, 12, 1, 1, 220, 240},
		{4, 12, 4, 2, 160, 190}, {5, 12, 1, 2, 250, 265},
	};

	private final String fileNo;
	private final ServerSocket server;
	private Socket client;
	private OutputStream out;

	// Settings, voltages and times in tenths
	private int current = 200, voltage = 220, offset = 0;
	private int craterMode = 1, craterCurrent = 120, craterVoltage = 180, craterOffset = 0;
	private boolean initial = false, oneKnob = false;
	private int initialCurrent = 220, initialVoltage = 230, initialOffset = 0, arcSpotTime = 15;
	private int error = 0xFFFF;
	private boolean monitoring, silent, arcOn, resultDue;
	private int actualCurrent, actualVoltage;
	private final int[] keys = {0xFF, 0xFF, 0xFF, 0xFF, 0xFF};

	public WelderStub(String fileNo) throws IOException {
		this.fileNo = fileNo;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
		daemon(this::acceptLoop);
		daemon(this::monitorLoop);
	}

	public static void main(String[] args) throws IOException {
		WelderStub stub = new WelderStub(args.length > 0 ? args[0] : "P30124");
		System.out.println("Welder stand-in " + stub.fileNo + " on 127.0.0.1:" + PORT);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
			case "arc": if (w.length > 2) stub.strikeArc(Integer.parseInt(w[1]), Integer.parseInt(w[2])); else stub.strikeArc(); break;
			case "end": stub.endArc(); break;
			case "error": stub.raiseError(Integer.parseInt(w[1])); break;
			case "clear": stub.clearError(); break;
			case "silent": stub.setSilent(true); break;
			case "speak": stub.setSilent(false); break;
			case "quit": stub.close(); return;
			default: System.out.println("arc [current voltage] | end | error N | clear | silent | speak | quit");
			}
		}
		stub.close();
	}

	/** Strikes an arc at the set values. */
	public synchronized void strikeArc() { strikeArc(current, voltage); }

	/** Strikes an arc; actual current in A, actual voltage in tenths of a volt. */
	public synchronized void strikeArc(int actualCurrent, int actualVoltage) {
		this.actualCurrent = actualCurrent;
		this.actualVoltage = actualVoltage;
		arcOn = true;
	}

	/** Ends the arc; the next monitor frame reports this weld's result once. */
	public synchronized void endArc() {
		if (arcOn) resultDue = true;
		arcOn = false;
	}

	public synchronized void raiseError(int number) { error = number; }

	public synchronized void clearError() { error = 0xFFFF; }

	/** Silent: reads and sends nothing, but keeps the connection, as a cut cable would. */
	public synchronized void setSilent(boolean silent) { this.silent = silent; }

	public synchronized int current() { return current; }

	public void close() throws IOException {
		server.close();
		synchronized (this) { if (client != null) client.close(); }
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				synchronized (this) {
					// a new connection replaces the old one
					if (client != null) client.close();
					client = s;
					out = s.getOutputStream();
					monitoring = false;
				}
				daemon(() -> readLoop(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void readLoop(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				int[] head = new int[4];
				for (int i = 0; i < 4; i++) head[i] = in.readUnsignedByte();
				byte[] data = new byte[head[2]];
				in.readFully(data);
				int check = in.readUnsignedByte();
				int sum = head[0] + head[1] + head[2] + head[3];
				for (byte b : data) sum += b & 0xFF;
				synchronized (this) {
					if (silent || s != client || checksum(sum) != check) continue;
					command(head[0], head[1], data);
				}
			}
		} catch (IOException e) {
			// connection closed
		}
	}

	private static int checksum(int sum) {
		return ~((sum >> 8) + (sum & 0xFF)) & 0xFF;
	}

	private void command(int cmd, int sub, byte[] d) throws IOException {
		if (cmd == 0x9D && sub == 'S') {
			byte[] reply = new byte[41];
			byte[] file = fileNo.getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(file, 0, reply, 24, Math.min(6, file.length));	// frame bytes 28-33
			reply[31] = 0;																// frame byte 35: no expansion board
			send('D', 'S', reply);
		}
		else if (cmd == 'D' && sub == 'M') {
			monitoring = true;
		}
		else if (cmd == 'D' && sub == 'g' && d.length >= 3) {
			change(d[0], d[1] & 0xFF, d[2]);
		}
		else if (cmd == 0x9D && sub == 0xA3 && d.length >= 5) {
			// data: key groups 0, 4, 3, 2, 1; a key acts when its bit rises (released)
			int[] group = {0, 4, 3, 2, 1};
			for (int i = 0; i < 5; i++) {
				int now = d[i] & 0xFF, released = now & ~keys[i];
				keys[i] = now;
				if (group[i] == 2 && (released & 0x01) != 0) craterMode = craterMode % 4 + 1;
				if (group[i] == 3 && (released & 0x04) != 0) initial = !initial;
				if (group[i] == 3 && (released & 0x10) != 0) oneKnob = !oneKnob;
			}
		}
	}

	/** item 1 current, 2 voltage, 7 one-knob offset, 3 arc spot time, 4 JOB; phase 0 start, 2 crater */
	private void change(int item, int value, int phase) throws IOException {
		int step = value == 1 ? 1 : value == 2 ? -1 : 0;
		switch (item) {
		case 1:
			if (phase == 0) initialCurrent = clamp(initialCurrent + step, 30, 350);
			else if (phase == 2) craterCurrent = clamp(craterCurrent + step, 30, 350);
			else current = clamp(current + step, 30, 350);
			break;
		case 2:
			if (phase == 0) initialVoltage = clamp(initialVoltage + step, 120, 360);
			else if (phase == 2) craterVoltage = clamp(craterVoltage + step, 120, 360);
			else voltage = clamp(voltage + step, 120, 360);
			break;
		case 7:
			if (phase == 0) initialOffset = clamp(initialOffset + step, -100, 100);
			else if (phase == 2) craterOffset = clamp(craterOffset + step, -100, 100);
			else offset = clamp(offset + step, -100, 100);
			break;
		case 3:
			arcSpotTime = clamp(arcSpotTime + step, 0, 100);
			break;
		case 4:
			send('D', 103, new byte[] {4, (byte) loadJob(value)});
			break;
		}
	}

	private int loadJob(int number) {
		for (int[] job : JOBS) {
			if (job[0] != number) continue;
			if (job[1] != WIRE_SIZE) return 1;
			if (job[3] != GAS) return 2;
			if (job[2] != WIRE_KIND) return 3;
			current = job[4];
			voltage = job[5];
			return 0;
		}
		return 5;
	}

	private static int clamp(int v, int min, int max) {
		return Math.max(min, Math.min(max, v));
	}

	/** Wire feed in tenths of m/min that goes with a current. */
	private static int feed(int current) {
		return current * 2 / 5;
	}

	private void monitorLoop() {
		while (!server.isClosed()) {
			try {
				Thread.sleep(200);
				synchronized (this) {
					if (monitoring && !silent) send(arcOn ? 'M' : 'N', 'M', arcOn ? arcFrame() : idleFrame());
				}
			} catch (IOException | InterruptedException e) {
				// the connection went away; wait for the next one
			}
		}
	}

	// Data byte k is frame byte k + 4; put() takes frame positions.
	private static void put(byte[] d, int pos, int value) {
		d[pos - 4] = (byte) (value >> 8);
		d[pos - 3] = (byte) value;
	}

	private byte[] idleFrame() {
		byte[] d = new byte[64];
		put(d, 21, error);
		d[28 - 4] = (byte) craterMode;
		put(d, 29, craterCurrent);
		put(d, 31, craterVoltage);
		d[33 - 4] = (byte) (initial ? 1 : 0);
		put(d, 34, initialCurrent);
		put(d, 36, initialVoltage);
		put(d, 38, current);
		put(d, 40, voltage);
		d[42 - 4] = (byte) arcSpotTime;
		if (resultDue) {
			d[43 - 4] = 1;
			put(d, 44, actualCurrent);
			put(d, 46, actualVoltage);
			resultDue = false;
		}
		d[48 - 4] = (byte) (oneKnob ? 1 : 0);
		d[49 - 4] = (byte) offset;
		put(d, 50, feed(current));
		put(d, 54, feed(initialCurrent));
		put(d, 58, feed(craterCurrent));
		d[62 - 4] = WIRE_SIZE;
		d[63 - 4] = WIRE_KIND;
		d[64 - 4] = GAS;
		d[65 - 4] = METHOD;
		d[66 - 4] = (byte) initialOffset;
		d[67 - 4] = (byte) craterOffset;
		return d;
	}

	private byte[] arcFrame() {
		byte[] d = new byte[0x33];
		put(d, 15, current);
		put(d, 17, voltage);
		put(d, 19, feed(current));
		put(d, 21, actualCurrent);
		put(d, 23, actualVoltage);
		put(d, 25, feed(actualCurrent));
		put(d, 39, error);
		return d;
	}

	private void send(int cmd, int sub, byte[] data) throws IOException {
		if (out == null) return;
		byte[] frame = new byte[data.length + 5];
		frame[0] = (byte) cmd;
		frame[1] = (byte) sub;
		frame[2] = (byte) data.length;
		frame[3] = (byte) 0x9D;
		System.arraycopy(data, 0, frame, 4, data.length);
		int sum = 0;
		for (int i = 0; i < frame.length - 1; i++) sum += frame[i] & 0xFF;
		frame[frame.length - 1] = (byte) checksum(sum);
		out.write(frame);
		out.flush();
	}
}
