/*
 * Produces simulated welder data without a network. run loops on a per-socket tick and uses an
 * internal counter to cycle through three phases: an idle phase, a phase that posts setting and
 * status frames through NormalDataSend, and a phase that posts randomized live readings through
 * WeldDataSend. Each frame is a 512-element int array in which 16-bit values are split into high
 * and low bytes taken from GlobalData statics and the GDControl getters. Frames go to the owner's
 * handler and also to the handler of whichever activity GDControl reports as on top. ExitThread,
 * called from another thread, ends the loop at its next tick.
 */
package com.quasabex.smartcontrol;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

public class SocketDummyThread implements Runnable {
	
	/**
	 * Public and static, so every instance shares it; run clears it at start, and while it is true
	 * the two data phases are skipped and a status frame carrying error number 100 is posted on
	 * every tick.
	 */
	public static boolean	bErrorOccur = false ;	// エラー状態フラグ

	/**
	 * Static, so each constructor overwrites it and all instances use the GlobalData passed last.
	 */
	private static GlobalData GDControl ;

	private Handler handler ;
	/**
	 * Lengthens the tick by 30 ms per socket number on top of 100 ms, and offsets bytes 28, 29 and
	 * 34 of the live frame, so that several simulated sockets differ.
	 */
	private int nSocketNo ;

	/**
	 * Static, so all instances advance one shared cycle that shapes the simulated current.
	 */
	private static int WeldCount = 0 ;

	/**
	 * Volatile because ExitThread writes it from another thread; the loop only sees it after the
	 * current sleep, so stopping takes up to one tick.
	 */
	private volatile boolean SocketStop = false ;
	
	/**
	 * Sent as high and low byte in every frame: 65535 until bErrorOccur is seen, 100 from then on,
	 * and back to 65535 when the idle phase resumes.
	 */
	private int		nErrorNo = 65535 ;		
	/**
	 * Phase counter, one step per tick: 0 to 29 is idle, 30 to 329 sends setting frames, 330 to
	 * 449 sends live frames, and the step after that returns it to 31.
	 */
	private int		nCounter = 0 ;			// 通信スレッド内部カウンタ
	/**
	 * Counts completed live phases; once it is above 3, the next setting tick sends the counter
	 * back into the idle phase.
	 */
	private int		nCounter2 = 0 ;			// 通信スレッド内部カウンタ2
	
	// コンストラクタ
	public SocketDummyThread(Handler handler, GlobalData mGDControl, int Number) {
		this.handler = handler;
		GDControl = mGDControl ;
		nSocketNo = Number ;
	}

	// スレッド終了
	public void ExitThread() {
		SocketStop = true ;
	}

	@Override
	public void run() {
		// Stays false until the first setting frame, so the resume message below goes out only on
		// later returns to the idle phase, never during the first one.
		boolean		bStart = false ;

		SocketStop = false ;
		bErrorOccur = false ;
		
		while(! SocketStop) {
			// ソケット番号ごとに周期をずらして待機
			try {
				// Example: socket 2 sleeps 160 ms per tick. An interrupt is only printed, so only
				// ExitThread ends the loop.
				Thread.sleep(30 * nSocketNo + 100) ;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// ドライダミーデータ送信
			if(30 > nCounter) {
				// 送信停止中（Sleepのみ）
				if(bStart) {
					// Counter 1 is reached only right after a reset to 0, so this fires once per
					// idle phase: it clears the error state and posts what 9 with the socket
					// number.
					if(1 == nCounter) {
						// 通信再開表示
						bErrorOccur = false ;
						nErrorNo = 65535 ;
						SendHandler(handler, 9, nSocketNo, 1) ;
					}
				}
			}
			else if(330 > nCounter){
				bStart = true ;
				// ダミーデータ（冷却板温度用）送信
				if(! bErrorOccur) {
					NormalDataSend(nCounter) ;
				}
				// After four live phases both counters reset; the increment below makes nCounter
				// 1, which the idle branch handles on the next tick.
				if(nCounter2 > 3){
					nCounter = 0 ;
					nCounter2 = 0 ;
				}
			}
			else if(450 > nCounter) {
				// ダミーデータ（喰い込み用）送信
				if(! bErrorOccur) {
					WeldDataSend(nCounter) ;
				}
			}
			else {
				nCounter2++ ;
				// Set to 30 and then incremented to 31 below, so the next tick resumes setting
				// frames without passing through the idle phase.
				nCounter = 30;
			}
			nCounter++ ;	

			// 通信異常状態表示
			if(bErrorOccur) {
				nErrorNo = 100 ;
				// Runs in addition to the phase work, so the error frame goes out on every tick,
				// idle ticks included.
				NormalDataSend(nCounter) ;
			}
		}

	}
	
	// 冷却板温度用ダミーデータ蓄積
	private void NormalDataSend(int nCounter) {
		// Tables indexed by JobNo % 4 give wire size, wire kind, gas kind and weld method per job;
		// the P-type method table gets its non-zero entries on the line below.
		int[]	nWireSize	 = { 8,	 10,  12,	14	};
		int[]	nWireKind	 = { 1,	 2,	 4,		5	};
		int[]	nGasKind	 = { 1,	 2,	 3,		4	};
		int[]	nWeldMethod	 = { 0,	 0,	 0,		0	};
		int[]	nWeldMethod_P = { 0,  0,	0,		0	};
		nWeldMethod_P[1] = 1;nWeldMethod_P[2] = 3;nWeldMethod_P[3] = 1;

		int[] data = new int[512] ;

		// Sockets 0 and 1 report a feed range upper limit of 350, all others 500.
		if((0 == nSocketNo) || (1 == nSocketNo)){
			data[0] = 350; // 送給速度範囲上限値
		}else{
			data[0] = 500; // 送給速度範囲上限値
		}
		data[1] = 123456 ;
		data[2] = 123456 + 69381;
		// Posted as what 20 right away; the same array object is then filled in further and posted
		// again below.
		SendHandlerObj(handler, 20, data) ;

		// ここでナビゲーションのデータを更新
		data[4] = GlobalData.nCurrentVal >> 8 ;
		data[5] = GlobalData.nCurrentVal & 0xFF ;
		// Every 16-bit value is sent high byte first, then low byte; for example, a value of 300
		// gives 1 and 44.
		data[6] = GlobalData.nVoltageVal >> 8 ;
		data[7] = (GlobalData.nVoltageVal + 0) & 0xFF ;
		data[8] = (GlobalData.nWireFeedVal) >> 8;
		data[9] = (GlobalData.nWireFeedVal + 0) & 0xFF;
		data[10] = 0x00;
		data[11] = 0x18;
		data[12] = 0x1F;
		data[13] = 0x60;
		data[14] = 0x44;
		data[15] = 0x33;
		data[17] = 0x0E;

		// エラーコードセット
		data[21] = (nErrorNo >> 8) & 0xFF;
		data[22] = nErrorNo & 0xFF;
		
		// ナビゲーションのデータを更新
		data[28] = CreaterSetActivity.DemoCreater;

		data[29] = GDControl.GetCreaterCurrent() >> 8 ;
		data[30] = GDControl.GetCreaterCurrent() & 0xFF ;
		// Voltages are multiplied by 10 and truncated to int before splitting: 19.56 V becomes
		// 195, sent as 0 and 195.
		data[31] = ((int)(10 * GDControl.GetCreaterVoltage())) >> 8 ;
		data[32] = ((int)(10 * GDControl.GetCreaterVoltage())) & 0xFF ;
		data[33] = (CreaterSetActivity.DemoInit) ? 1 : 0 ;	// 初期通電
		data[34] = GDControl.GetInitialCurrent() >> 8 ;
		data[35] = GDControl.GetInitialCurrent() & 0xFF ;
		data[36] = ((int)(10 * GDControl.GetInitialVoltage())) >> 8 ;
		data[37] = ((int)(10 * GDControl.GetInitialVoltage())) & 0xFF ;
		data[38] = GlobalData.nCurrentVal >> 8;
		data[39] = GlobalData.nCurrentVal & 0xFF;
		data[40] = GlobalData.nVoltageVal >> 8;
		data[41] = GlobalData.nVoltageVal & 0xFF;
		// Arc Spot時間
		data[42] = ((int)(10 * GDControl.GetArcSpotTime())) & 0xFF;
		// Arcスポットタイマーカウント中Lamp点灯 ON…1 OFF…0 点滅…2
		data[43] = 1;
		// 片押仕様
		data[44] = GlobalData.nCurrentVal >> 8;
		data[45] = (GlobalData.nCurrentVal & 0xFF) - 1;	
		data[46] = GlobalData.nVoltageVal >> 8;
		data[47] = (GlobalData.nVoltageVal & 0xFF) + 1;
		if(CreaterSetActivity.DemoIndividual){
			data[48] = 0;
		}else{
			data[48] = 1;
		}
		
		data[49] = GlobalData.nUnitVal;
		data[50] = GlobalData.nWireFeedVal >> 8;
		data[51] = GlobalData.nWireFeedVal & 0xFF;
		// Derived feed value: feed times 100, integer-divided by 256, minus 5; a feed of 512 gives
		// 200 - 5 = 195, sent as 0 and 195.
		data[52] = ((GlobalData.nWireFeedVal * 100 / 256) - 5) >> 8;
		data[53] = ((GlobalData.nWireFeedVal * 100 / 256) - 5) & 0xFF;
		data[54] = ((int)(10 * GDControl.GetInitialFeed())) >> 8;
		data[55] = ((int)(10 * GDControl.GetInitialFeed())) & 0xFF;
		data[56] = (((int)(10 * GDControl.GetInitialFeed())) * 100 / 256 - 5) >> 8 ;
		data[57] = (((int)(10 * GDControl.GetInitialFeed())) * 100 / 256 - 5) & 0xFF;
		data[58] = ((int)(10 * GDControl.GetCreaterFeed())) >> 8;
		data[59] = ((int)(10 * GDControl.GetCreaterFeed())) & 0xFF;
		data[60] = (((int)(10 * GDControl.GetCreaterFeed())) * 100 / 256 - 5) >> 8 ;
		data[61] = (((int)(10 * GDControl.GetCreaterFeed())) * 100 / 256 - 5) & 0xFF;
		// JobNo selects one of the four table entries; job 6 uses index 2.
		int nIndex = JobReadActivity.JobNo % 4;
		data[62] = nWireSize[nIndex] ;
		data[63] = nWireKind[nIndex] ;
		data[64] = nGasKind[nIndex] ;
		// Welders of type P take their method from the P table, so job 1 reports 1 on such a
		// welder and 0 on any other.
		if(GDControl.IsWelderType_P()) {
			data[65] = nWeldMethod_P[nIndex];
		}else{
			data[65] = nWeldMethod[nIndex];
		}
		data[66] = GDControl.GetInitialSynergic();
		data[67] = GDControl.GetCraterSynergic();

		if(null != handler) {
			SendHandlerObj(handler, 0, data) ;
		}

		// The top activity's class name selects one extra receiver; the three names differ, so at
		// most one of the branches below matches.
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
				// In demo mode, a pending Job_Nothing value of 1 or 2 is answered once with what
				// 101, with data[1] set to 0 or 5 respectively, and cleared before the regular
				// what 0 frame goes out.
				if(GDControl.IsDemoMode()) {
					if(1 == JobReadActivity.Job_Nothing) {
						JobReadActivity.Job_Nothing = 0 ;
						data[1] = 0 ;
						SendHandlerObj(JobReadActivity.g_Handler, 101, data) ; 
					}
					else if(2 == JobReadActivity.Job_Nothing) {
						JobReadActivity.Job_Nothing = 0 ;
						data[1] = 5 ;
						SendHandlerObj(JobReadActivity.g_Handler, 101, data) ; 
					}
				}

				SendHandlerObj(JobReadActivity.g_Handler, 0, data) ; 
			}
		}
	}

	// 喰い込み用ダミーデータ生成
	private void WeldDataSend(int nCounter) {
		// A new array is built on each call, so a frame posted earlier is not altered by the next
		// one.
		int[] data = new int[512] ;

		data[15] = GlobalData.nCurrentVal >> 8;
		data[16] = GlobalData.nCurrentVal & 0xFF;
		data[17] = GlobalData.nVoltageVal >> 8;
		data[18] = GlobalData.nVoltageVal & 0xFF;
		data[19] = GlobalData.nWireFeedVal >> 8;
		data[20] = GlobalData.nWireFeedVal & 0xFF;

		// WeldCount wraps after 50, so it runs through 1 to 50 and then 0.
		WeldCount++ ;
		if(50 < WeldCount) {
			WeldCount = 0 ;
		}
		// ここでナビゲーションのデータを更新
		int nDummyCurrent ;
		Random rnd = new Random();
		int ran = rnd.nextInt(10);
		// Counts below 20 raise the current by 20 to 29, counts 21 to 39 lower it by 20 to 29, and
		// counts 20 and 40 to 50 keep it within -5 to +4. Example: a current of 200 at count 25
		// with ran 3 gives 177.
		if(20 > WeldCount) {
			nDummyCurrent = GlobalData.nCurrentVal + 20 + ran ;
		}
		else if((20 < WeldCount) && (40 > WeldCount)) {
			nDummyCurrent = GlobalData.nCurrentVal - 20 - ran ;
		}
		else {
			nDummyCurrent = GlobalData.nCurrentVal + (ran - 5) ;
		}
		data[21] = nDummyCurrent >> 8 ;
		data[22] = nDummyCurrent & 0xFF ;

		// ここでナビゲーションのデータを更新
		ran = rnd.nextInt(30);
		// nextInt(30) minus 15 spreads the voltage, and below it the feed, by -15 to +14 around
		// the set value.
		int nDummyVoltage = GlobalData.nVoltageVal + (ran - 15) ;
		data[23] = nDummyVoltage >> 8 ;
		data[24] = nDummyVoltage & 0xFF ;

		// ここでナビゲーションのデータを更新
		ran = rnd.nextInt(30);
		int nDummyWireFeed = GlobalData.nWireFeedVal + (ran - 15) ;
		data[25] = (nDummyWireFeed) >> 8;
		data[26] = (nDummyWireFeed) & 0xFF;

		// ここでナビゲーションのデータを更新
		data[27] = 0;

		// Offset by the socket number so that each simulated socket shows different values.
		data[28] = (0x18 + (1 * nSocketNo)) ;

		data[29] = (0x1F + nSocketNo + 30) ;

		data[30] = 0x60;
		data[31] = 0x44;
		data[32] = 0x33;

		// 雑音（溶接判定）
		data[34] = (0x0E + nSocketNo + 30) ;

		// エラーコードセット
		data[39] = (nErrorNo >> 8) & 0xFF ;
		data[40] = (nErrorNo) & 0xFF ;

		// Live frames go to the owner as what 10 and to the top activity as what 100, the same
		// codes SocketThread uses for M frames received from a welder.
		if(null != handler) {
			SendHandlerObj(handler, 10, data) ;
		}

		// Topのアクティビティクラス取得
		String className = GDControl.GetTopActivity();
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

	/**
	 * Both helpers drop the message when the handler is null; Message.obtain takes its message
	 * from Android's message pool.
	 */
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
	
}
