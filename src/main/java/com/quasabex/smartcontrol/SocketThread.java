/*
 * Runs one TCP session with a welder. run connects to port 10001 at the address from GDControl,
 * sends a connection command, then reads checksummed frames and hands each one to AnalyzeCmd.
 * AnalyzeCmd turns frames into int arrays and posts them to the owner's handler and to the handler
 * of the current top activity. Outgoing frames, from any thread, go through the static
 * SendToWelder, which appends the checksum and writes through the shared static output stream on a
 * short-lived thread. A failed connect or a receive failure posts what 9 to the owner's handler
 * and ends run; the socket, its status and the receive counter are kept in GDControl.
 */
package com.quasabex.smartcontrol;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class SocketThread implements Runnable {

	// 指令種別
	private static final byte	COM_COMMAND_D		= 0x44 ;
	private static final byte	COM_COMMAND_M		= 0x4D ;
	private static final byte	COM_COMMAND_N		= 0x4E ;
	/**
	 * Sub-commands M (monitor) and S (connection) as ASCII codes, and the one-byte sizes used in
	 * the commands this class sends.
	 */
	private static final byte	COM_SUB_CMD_MONITOR	= 0x4D ;
	private static final byte	COM_SUB_CMD_CONN	= 0x53 ;
	private static final byte	CMD_SIZE_MNT_MODE  	= 0x01 ;
	private static final byte	CMD_SIZE_KEEP_ALIVE = 0x01 ;

	/**
	 * Static so that SendToWelder can write without an instance; it belongs to whichever run
	 * opened its streams last, and it is null before that and after close.
	 */
	private static DataOutputStream	SocketOut ;			// 送信ストリーム
	private static GlobalData GDControl ;

	/**
	 * Static and shared: ExitThread on any instance, or a header read failure in any, stops every
	 * running SocketThread, and each run clears it again when it starts.
	 */
	private static volatile boolean	SocketStop = false ;
	
	private Socket sockObj ;
	
	/**
	 * Static frame buffer for SendToWelder, whose class lock lets only one caller fill it at a
	 * time; it fits up to 127 bytes plus the checksum.
	 */
	private static byte[] SendBuf = new byte [128];
	
	private Handler handler ;					// Activityへの送信用ハンドラ
	private int nSocketNo ;
	private DataInputStream	SocketIn ;	// 受信ストリーム
	
	/**
	 * Set once a connection reply has been handled; from then on, checksum mismatches are logged.
	 */
	private boolean	WelderKindRcv = false ;
	
	// コンストラクタ
	public SocketThread(Handler handler, GlobalData mGDControl, int Number) {
		this.handler = handler;		// 送信用ハンドラの保持
		GDControl = mGDControl ;	// グローバルデータメンバの保持

		nSocketNo = Number ;	
	}

	// スレッド終了
	public void ExitThread() {
		SocketStop = true ;	
	}

	@Override
	public void run() {
		boolean		bError = true ;
		int[] buffer = new int [128];
		// Holds one frame: 4 header bytes and up to 249 data bytes; the trailing checksum byte is
		// read into buffer[0] instead.
		byte[] buf = new byte [253];
		int nChksum ;
		int nLength ;

		byte[] SendData = new byte [10];
		
		// The welder kind is reset to TYPE_NOT_APPLICABLE below. While it stays so, AnalyzeCmd
		// drops every frame except the connection reply and resends the connection command.
		SocketStop = false ;
		//　溶機種別を溶接機無しに一度設定
		GDControl.SetWelderKind(GlobalData.TYPE_NOT_APPLICABLE);
		while((bError) && (! SocketStop)) {
			// ソケット生成
			try {
				sockObj = new Socket() ;
				String strIpAddress = GDControl.GetIpaddress() ;
				// 10 s connect timeout. On failure the socket is closed and, 3 s later, what 9 is
				// posted for the retry.
				sockObj.connect(new InetSocketAddress(strIpAddress, 10001), 10000);
				bError = false ;
			} catch (UnknownHostException e) {
				e.printStackTrace();
				bError = true ;
				Log.d("SOCKET", "=== NOT CONNECT1 ===");
			} catch (Exception e) {
				e.printStackTrace();
				bError = true ;
				Log.d("SOCKET", "=== NOT CONNECT2 ===");
			}
			if(! SocketStop) {
				// ソケットインスタンスクローズ
				if(bError) {
					if(null != sockObj) {
						try {
							sockObj.close() ;
						} catch (IOException e) {
							e.printStackTrace();
							Log.d("SOCKET", "=== NOT CLOSE ===");
						}
					}
					sockObj = null ;
					GDControl.SetSocket(sockObj) ;
				}
				// The 3 s wait also follows a successful connect, before the streams are opened.
				try {
					// Connection Timeoutの場合再接続まで待つ
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(bError) {
					// お知らせ画面出す処理: MainBase answers what 9 with the next attempt in a new thread,
					// so this one ends here.
					SendHandler(handler, 9, nSocketNo, 1) ;
					return ;
				}
			}
			else {
				// If stopped while connecting, any socket is closed and the loop ends with sockObj
				// null, so no streams are opened and no command is sent.
				if(null != sockObj) {
					try {
						sockObj.close() ;
					} catch (IOException e) {
						e.printStackTrace();
						Log.d("SOCKET", "=== NOT CLOSE ===");
					}
				}
				sockObj = null ;
				GDControl.SetSocket(sockObj) ;
			}
		}
		
		if(null != sockObj) {

			GDControl.SetSocket(sockObj) ;
			 
				// 送受信ストリーム開設
				try {
					SocketIn  = new DataInputStream(sockObj.getInputStream());
					SocketOut = new DataOutputStream(sockObj.getOutputStream());
				} catch (Exception e) {
					e.printStackTrace();
					bError = true ;
				}

				if(! bError) {
					Log.d("SOCKET", "=== CONNECT ===");
					// Must come before the send below: SendToWelder returns 1 without sending
					// while the status is SOCKET_STATUS_ERROR.
					GDControl.SetSocketStat(GlobalData.SOCKET_STATUS_NORMAL) ;

					// ★★★★★★★★★★★★★★★★★★
					// モニターモード指令送信
					// ★★★★★★★★★★★★★★★★★★

					try {
						// Every later read waits at most 5 s; a timeout on the header byte ends
						// the session.
						sockObj.setSoTimeout(5000);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Connection command: header 0x9D, sub-command S, length 1, a fourth header
					// byte and one data byte; SendToWelder appends the checksum as the sixth byte.
					SendData[0] = (byte)0x9D ;
					SendData[1] = COM_SUB_CMD_CONN ;
					SendData[2] = CMD_SIZE_MNT_MODE ;
					SendData[3] = (byte)0x9D ;
					SendData[4] = 0x55 ;
					SendToWelder(SendData, 5) ;

				}
			}
		while((! bError) && (! SocketStop)) {
			// 受信データのバッファリング

			// ヘッダーの取得
			try {
				// Each header byte counts as one received command; the index wraps to 0 at 100, so
				// it stays within 0 to 99. A successful read also resets the status to normal
				// after a timeout in the middle of a frame.
				buf[0] = (byte) SocketIn.readUnsignedByte() ;
				GDControl.IncRcvCmdIndex();
		        if (GDControl.GetRcvCmdIndex() >= 100){
		        	GDControl.SetRcvCmdIndex(0);
		        }
				GDControl.SetSocketStat(GlobalData.SOCKET_STATUS_NORMAL) ;
			} catch (SocketTimeoutException e) {
				// Socket Timeout の場合、ステータスをNGにして処理を抜ける
				GDControl.SetSocketStat(GlobalData.SOCKET_STATUS_ERROR) ;
				Log.d("SOCKET", "=== Timeout receive ===");
				
        		// A static flag, so this ends the loop of every SocketThread, not only this one. The
        		// socket is closed after the loop.
        		SocketStop = true;
				
				// お知らせ画面出す処理
				SendHandler(handler, 9, nSocketNo, 1) ;
				continue ;
			} catch (IOException e) {
				// The welder closed the connection (end of stream): reported and ended as a timeout is.
				GDControl.SetSocketStat(GlobalData.SOCKET_STATUS_ERROR) ;
				SocketStop = true;
				SendHandler(handler, 9, nSocketNo, 1) ;
				try {
					Thread.sleep(10);
				} catch (InterruptedException ee) {
					ee.printStackTrace();
				}
				continue ;
			}
			
			// ヘッダーの判定
			try {

				// Bytes that are not a known header are dropped one at a time, so reading
				// resynchronizes on the next header byte; 0x9D is compared unsigned because Java
				// bytes are signed.
				if((COM_COMMAND_D != buf[0]) && (COM_COMMAND_M != buf[0]) && (COM_COMMAND_N != buf[0]) && (0x9D != (buf[0] & 0xFF))) {
					
					continue ;
				}
				// チェックサム計算
				nChksum  = (buf[0] & 0xFF) ;

				// チェックサム計算、バッファへの読み込み
				for(int i = 0; i <3; i++) {
					buf[i + 1] = (byte) SocketIn.readUnsignedByte() ;
					nChksum += (buf[i + 1] & 0xFF) ;
				}

				// サイズ領域をチェック
				nLength = (buf[2] & 0xff);
				// A length above 249 would overrun buf, so the frame is skipped without reading
				// its data, and those data bytes are then scanned as possible headers.
				if(nLength + 4 > buf.length) {
					continue ;
				}

				// データ部読み込み
				for(int i = 0; i < nLength; i++) {
					buf[i + 4] = SocketIn.readByte() ;
					nChksum += (buf[i + 4] & 0xFF) ;
				}
				// チェックサムをバッファにいれる
				buffer[0] = SocketIn.readUnsignedByte();
				// Checksum: the unsigned sum of the header and data bytes, with its high byte
				// added to its low byte, truncated to a byte and complemented. Example: 44 4D 01
				// 9D 01 sums to 0x130, folds to 0x31, and the expected byte is 0xCE.
				nChksum = (byte)(((nChksum >> 8) + (nChksum & 0xff)));
				nChksum = (byte)~(nChksum);

				if((nChksum & 0xFF) != (buffer[0] & 0xFF)) {
					if(WelderKindRcv) {
						Log.d("SOCKET", "=== CHK SUM NG (46 or 48) ===");
					}
					continue ;
				}
			} catch (SocketTimeoutException e) {
				// A timeout inside a frame only marks the status as error, which makes
				// SendToWelder return 1 without sending, and reading goes on; the partial frame is
				// lost, as it is on other read errors.
				GDControl.SetSocketStat(GlobalData.SOCKET_STATUS_ERROR) ;
				Log.d("SOCKET", "=== Timeout receive ===");
				continue ;
			} catch (IOException e) {
				e.printStackTrace();
				continue ;
			}

			// buf is overwritten by the next read; AnalyzeCmd copies what it posts into new
			// arrays.
			AnalyzeCmd(buf) ;
		}

		// ソケットのクローズ
		if(null != sockObj) {
			// Runs when the receive loop ends, whatever the cause; clearing the static stream
			// afterwards makes SendSocket skip any later write.
			try {
				SocketOut.close() ;
				SocketIn.close() ;
				sockObj.close() ;
			} catch (IOException e) {
				e.printStackTrace();
			}
			SocketOut = null ;
			SocketIn = null ;
			sockObj = null ;
			GDControl.SetSocket(sockObj) ;
		}
	}

	// コマンド解析処理
	private void AnalyzeCmd(byte []buf) {
		int nTmpVal ;
		byte[] SendData = new byte [10] ;
		int[] data = new int [512] ;

		if((GlobalData.TYPE_NOT_APPLICABLE == GDControl.GetWelderKind()) && (buf[1] != COM_SUB_CMD_CONN)) {
			// ★★★★★★★★★★★★★★★★★★
			// モニターモード指令送信
			// ★★★★★★★★★★★★★★★★★★
			
			SendData[0] = (byte)0x9D ;
			SendData[1] = COM_SUB_CMD_CONN ;
			SendData[2] = CMD_SIZE_MNT_MODE ;
			SendData[3] = (byte)0x9D ;
			SendData[4] = 0x55 ;
			SendToWelder(SendData, 5) ;
			return ;
		}

		// Frames with header D or 0x9D are sorted by sub-command. Copying bytes into int arrays
		// sign-extends them, so a byte 0x9D reaches receivers as -99.
		if((COM_COMMAND_D == buf[0]) || (buf[0] == (byte)0x9D)) {
			if(100 == buf[1]) {
				// Sub-command 100: the whole frame, header included, goes to the owner as what 30.
				for(int i = 0; i < (buf[2] & 0xFF) + 4; i++) {// "+4"は先頭の4byte分
					data[i] = buf[i] ;
				}
				SendHandlerObj(handler, 30, data) ; 
			}
			else if(101 == buf[1]){
				// Sub-command 101: only the data bytes are posted, as what 40, with index 6
				// overwritten by the socket number plus one.
				for(int i = 0; i < (buf[2] & 0xFF); i++) {
					data[i] = buf[i + 4] ;
				}
				data[6] = nSocketNo + 1 ;
				SendHandlerObj(handler, 40, data) ; 
			}
			else if((COM_SUB_CMD_CONN == buf[1])) {
				// ★★★★★★★★★★★★★★★★★★★
				// モニターモード応答受信
				// ★★★★★★★★★★★★★★★★★★★
				
				// 設定値、初期値(仕様設定画面用)
				nTmpVal  = ((buf[10] << 8) & 0x0000FF00) ;
				// Little-endian values: byte 9 is the low byte and byte 10 the high byte, so 0x2C
				// and 0x01 give 300; data[1] and data[2] are built the same way from four bytes
				// each (37 to 40 and 41 to 44). The masks drop each byte's sign extension.
				nTmpVal += (buf[9] & 0x000000FF) ;
				data[0] = nTmpVal ;
				// 実測値(仕様設定画面用)
				nTmpVal  = ((buf[40] << 24) & 0xFF000000) ;
				nTmpVal += ((buf[39] << 16) & 0x00FF0000) ;
				nTmpVal += ((buf[38] <<  8) & 0x0000FF00) ;
				nTmpVal += (buf[37]  & 0x000000FF) ;
				data[1] = nTmpVal ;
				nTmpVal  = ((buf[44] << 24) & 0xFF000000) ;
				nTmpVal += ((buf[43] << 16) & 0x00FF0000) ;
				nTmpVal += ((buf[42] <<  8) & 0x0000FF00) ;
				nTmpVal += (buf[41]  & 0x000000FF) ;
				data[2] = nTmpVal ;

				// 通電ファイルＮＯ受信
				byte[] tmp = { buf[28], buf[29], buf[30], buf[31], buf[32], buf[33] };
				// The six bytes at offsets 28 to 33 are decoded with the platform's default
				// charset.
				String File = new String( tmp, 0, tmp.length );
				GDControl.SetFileNo(File);

				// エクスパンドボード接続状態受信
				WelderKindRcv = true ;
				if(buf[35] == 0x01) {
					GDControl.ExpandBoard(true);	
				}
				else {
					GDControl.ExpandBoard(false);	
				}
				
				// ★★★★★★★★★★★★★★★★★★
				// モニターモード指令送信
				// ★★★★★★★★★★★★★★★★★★
				
				SendData[0] = COM_COMMAND_D ;
				// The connection reply is answered with the monitor command: header D, sub-command
				// M, length 1, and one data byte of 1.
				SendData[1] = COM_SUB_CMD_MONITOR ;
				SendData[2] = CMD_SIZE_MNT_MODE ;
				SendData[3] = (byte)0x9D ;
				SendData[4] = CMD_SIZE_KEEP_ALIVE ;
				SendToWelder(SendData, 5) ;
			}
			else if(103 == buf[1]) {
				// Sub-command 103 is forwarded only when its first data byte is 4, and only to
				// JobReadActivity while it is on top, as what 101.
				if(0x04 == buf[4]) {
					for(int i = 0; i < (buf[2] & 0xFF); i++) {
						data[i] = buf[i + 4] ;
					}
					String className = GDControl.GetTopActivity();
					if( className.equals("com.quasabex.smartcontrol.JobReadActivity")) {
						if(null != JobReadActivity.g_Handler) {
							SendHandlerObj(JobReadActivity.g_Handler, 101, data) ; 
						}
					}
				}
			}
		}
		else if(COM_COMMAND_M == buf[0]) {
			for(int i = 0; i < (buf[2] & 0xFF) + 4; i++) {// "+4"は先頭の4byte分
				data[i] = buf[i] ;
			}
			// Only M frames with exactly 0x33 data bytes are posted, as what 10 to the owner and
			// what 100 to the top activity; for any other length the copy above is discarded.
			if(buf[2] != 0x33) {
				return ;
			}
			// ここでナビゲーションのデータを更新させる
			if(null != handler) {
				SendHandlerObj(handler, 10, data) ;
			}

			// Topのアクティビティクラス取得
			String className = GDControl.GetTopActivity();
			// CreaterSetActivity is checked apart from the chain below, but the names differ, so
			// at most one receiver gets the frame.
			if( className.equals("com.quasabex.smartcontrol.CreaterSetActivity")) {
				if(null != CreaterSetActivity.g_Handler) {
					SendHandlerObj(CreaterSetActivity.g_Handler, 100, data) ; 
				}

			}
			if( className.equals("com.quasabex.smartcontrol.WeldResultActivity")) {
				if(null != WeldResultActivity.g_Handler) {
					SendHandlerObj(WeldResultActivity.g_Handler, 100, data) ; 
				}
			}
			else if( className.equals("com.quasabex.smartcontrol.JobReadActivity")) {
				if(null != JobReadActivity.g_Handler) {
					SendHandlerObj(JobReadActivity.g_Handler, 100, data) ; 
				}
			}
		}
		else if(COM_COMMAND_N == buf[0]) {
			// N frames are posted as what 0, both to the owner and to the top activity.
			for(int i = 0; i < (buf[2] & 0xFF) + 4; i++) {// "+4"は先頭の4byte分
				data[i] = buf[i] ;
			}
			if(null != handler) {
				SendHandlerObj(handler, 0, data) ; 
			}

			// Topのアクティビティクラス取得
			String className = GDControl.GetTopActivity();
			if( className.equals("com.quasabex.smartcontrol.CreaterSetActivity")) {
				if(null != CreaterSetActivity.g_Handler) {
					SendHandlerObj(CreaterSetActivity.g_Handler, 0, data) ; 
				}

			}
			if( className.equals("com.quasabex.smartcontrol.WeldResultActivity")) {
				if(null != WeldResultActivity.g_Handler) {
					SendHandlerObj(WeldResultActivity.g_Handler, 0, data) ; 
				}
			}
			else if( className.equals("com.quasabex.smartcontrol.JobReadActivity")) {
				if(null != JobReadActivity.g_Handler) {
					SendHandlerObj(JobReadActivity.g_Handler, 0, data) ; 
				}
			}	
		}
	}
	
	//　アクティビティクラス送信処理
	private void SendHandler(Handler hand, int what, int arg1, int arg2) {
		if(null != hand) {
			Message msg = Message.obtain(hand, what, arg1, arg2) ;
			hand.sendMessage(msg) ;
		}
	}
	private void SendHandlerObj(Handler hand, int what, Object obj) {
		if(null != hand) {
			Message msg = Message.obtain(hand, what, obj) ;
			hand.sendMessage(msg) ;
		}
	}
	
	/**
	 * Returns -1 when the frame plus its checksum would exceed SendBuf, 1 when the socket status
	 * is error and nothing is sent, and 0 otherwise; 0 does not prove the bytes were written,
	 * because SendSocket skips writing after a stop or before the streams exist.
	 */
	public static synchronized int SendToWelder(byte []data, int length) {
		int rtn = 0 ;
		int nChksum ;
		int i ;

		if(SendBuf.length - 1 < length) {
			Log.d("SOCKET", "=== SEND_LENGTH_ERR : " + Integer.toString(length) + " ===");
			rtn = -1 ;
		}
		else {
			int stat = GDControl.GetSocketStat() ;
			if(GlobalData.SOCKET_STATUS_ERROR != stat) {
				// チェックサム計算、バッファへの読み込み
				nChksum = 0 ;
				for(i = 0; i < length; i++) {
					SendBuf[i] = data[i] ;
					nChksum += (SendBuf[i] & 0xFF) ;
				}
				// Same checksum as on receive; the byte cast before the complement drops bit 8 of
				// the folded sum.
				nChksum = ~(byte)((nChksum >> 8) + (nChksum & 0xFF)) ;

				SendBuf[length] = (byte)(nChksum & 0xFF) ;

				SendSocket(SendBuf, length + 1) ;
			}
			else {
				rtn = 1 ;
			}
		}

		return rtn ;
	}
	
	/**
	 * The write runs on a new thread, so the socket I/O never happens on the caller's thread
	 * (Android rejects network use on its main thread), and join makes the caller wait for it to
	 * finish. It is called only under SendToWelder's class lock, so frames never interleave.
	 */
	private synchronized static void SendSocket(final byte []data, final int length) {
		// 送信スレッドを立てる
		Thread thread = new Thread() {
			@Override
			public synchronized void run() {
				byte SendData[] = Arrays.copyOf(data, length);

				try {
					if((SocketStop) || (null == SocketOut)) {
						return ;
					}
					for(int i = 0; i < length; i++) {
						SocketOut.writeByte(SendData[i]) ;
					}
					SocketOut.flush() ;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} ;
		thread.start();
		
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
