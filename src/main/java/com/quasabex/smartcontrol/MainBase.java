/*
 * Base Android screen for monitoring a welder and adjusting its current, wire feed or voltage from
 * on-screen buttons, volume keys and a Bluetooth remote. onCreate takes the shared GlobalData
 * application, loads the alarm sound and lamp frames, asks to enable Bluetooth, and starts a
 * socket receive thread (a dummy one in demo mode) that reports back through handleMessage.
 * Monitor messages go to MonitorChange or MonitorChangeArc, which subclasses can override;
 * MonitorChangeArc turns the gap between the static set and feedback values into LED packets for
 * the remote. The view fields are never assigned in this class, but onWindowFocusChanged and
 * handleMessage use them, so they must be non-null before the window gains focus. StartTimer and
 * StopTimer run the error alarm animation.
 */
package com.quasabex.smartcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Handler.Callback so that messages posted by the socket threads on the handler built
 * in onCreate arrive in handleMessage.
 */
public class MainBase extends Activity implements Handler.Callback {

	protected GlobalData		GDControl;
	protected weld_param		Param;
	
    /**
     * Set by handleMessage (false for what 0, true for what 10). It is passed to ChangeCurrent and
     * ChangeVoltage, and it blocks swipe navigation while true.
     */
    public	static	boolean		bArcOn = false;
    protected static	boolean		ResultDispReq = false;
    
	/**
	 * True makes voltage controls step nVoltageVal, and false makes them step nUnitVal within
	 * -100..100. It also picks the "00.0" or "0" placeholder when the connection is lost.
	 */
	public static boolean	bIndividual = true;
	/**
	 * MonitorChangeArc compares nCurrent_SetVal minus nCurrent_FBVal against ±10, and
	 * MonitorChange zeroes all four values.
	 */
	public static int	nCurrent_SetVal = 0;
	public static int	nCurrent_FBVal = 0;
	public static int	nVoltage_SetVal = 0;
	public static int	nVoltage_FBVal = 0;

	public static final int CURRENT_LIMIT = 10;
	public static final int VOLTAGE_LIMIT = 10;

	/**
	 * Static, so each instance of this screen overwrites the same five lamp frames in onCreate.
	 * StartTimer cycles through them by index nCounter % 5.
	 */
	protected static Drawable []patlamp = new Drawable[5];
	
	protected	AlertDialog.Builder	alertDialogBuilder;			//警報表示ダイアログ
	protected	Handler		handler;
	/**
	 * True from onCreate until onDestroy. handleMessage and the timer runnable check it, so
	 * messages or ticks that arrive after destruction do nothing.
	 */
	protected	boolean		bExist = false;
	
	protected	Button		btnCurrent_Up;
	protected	Button		btnCurrent_Down;
	protected	Button		btnVoltage_Up;
	protected	Button		btnVoltage_Down;
	protected	TextView	txWelderName;
	protected	TextView	txWireKind;
	protected	TextView	txWireSize;
	protected	TextView	txGas;
	protected	TextView	txWeldMethod;
	protected	TextView	WelderStatus;
	
	protected	TextView	txCurrent_FB;			//電流F/B表示
	protected	TextView	txVoltage_FB;			//電圧F/B表示
	protected	TextView	txCurrent_Set;			//電流設定値表示
	protected	TextView	txVoltage_Set;			//電圧設定値表示
	protected	TextView	txCurrentUnit1;			//電流単位表示
	protected	TextView	txCurrentUnit2;			//電流単位表示
	protected	TextView	txVoltageUnit1;			//電圧単位表示
	protected	TextView	txVoltageUnit2;			//電圧単位表示
	
	/**
	 * When an IP address is set, only one of SocketDummy (demo) or Socket (live) is created, and
	 * SocketRcv is the thread running it.
	 */
	protected	SocketDummyThread SocketDummy = null;
	protected	Thread			  	SocketRcv = null;
	protected	SocketThread		Socket = null;
	
	/**
	 * X position at ACTION_DOWN. onTouchEvent compares it with the ACTION_UP position to detect a
	 * swipe of more than 20 pixels.
	 */
	protected	float		posX;
	
	/**
	 * Parsed from volume_preference: 1 routes volume keys and remote switches to current or wire
	 * feed, 2 routes them to voltage. Any other value leaves volume keys to the system.
	 */
	protected	int			nSelector = 0;
	/**
	 * Incremented on each alarm tick to pick a lamp frame. It is reset only when StartTimer
	 * creates a new Timer.
	 */
	protected	int			nCounter = 0;
	protected	Timer		mToutTimer = null;
	
	/**
	 * Shown as "E-" followed by this value in decimal in the alarm status text.
	 */
	protected	int			nErrorNo = 0xFFFF;
	
	protected	SoundPool		sp = null;
	protected	int				normalsoundId;
	protected	Vibrator		vib = null;
	/**
	 * Vibrator pattern in milliseconds: a wait, then alternating on and off periods. Each group of
	 * six sums to 2300 ms, so the three groups last 6900 ms. It is played once, because the repeat
	 * index is -1.
	 */
	protected	long[] 			pattern = {500, 1000, 200, 200, 200, 200, 
										   500, 1000, 200, 200, 200, 200, 
										   500, 1000, 200, 200, 200, 200};

	//スマホからでる信号
	private byte[] SndPacket = new byte[32];
	/**
	 * Last LED state sent to the remote: (1,0) for up, (0,1) for down, (0,0) for normal. A packet
	 * is written only when the state changes. Packets are 'S','C', two flag bytes, then 'E', and
	 * the other 27 bytes of SndPacket keep their zero default.
	 */
	static int	Led1Status = 0;
	static int	Led2Status = 0;
	
	// DeviceListActivityから返される値を特定するための定数
    public static final int CONNECTDEVICE = 10;
    public static final int ENABLEBLUETOOTH = 20;

    private Timer timer;
    private BluetoothClient BTclient;
    private BluetoothAdapter BTadapter;
	/**
	 * Handles messages from BluetoothClient. what 1 with arg1 2 sends a packet with both flags set
	 * to '1' and marks both LEDs off. what 2 carries a received packet in msg.obj.
	 */
	private final Handler	handler_BT = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				switch(msg.arg1){
				case 2:
					SndPacket[0]='S';
					SndPacket[1]='C';
					SndPacket[2]='1';       	//電流設定
					SndPacket[3]='1';       	//電流設定
					SndPacket[4]='E';
					Led1Status = 0;
					Led2Status = 0;
					if (null != BluetoothClient.connectedthread){
						BluetoothClient.connectedthread.write(SndPacket);
					}
					break;
				}
				break;
			case 2:
				// A switch packet starts with 'S','W'. Byte 2 equal to '1' means up and byte 3
				// equal to '1' means down, with byte 2 checked first, matching the volume key
				// logic in dispatchKeyEvent.
				RcvPacket = (byte[])msg.obj;
				if ((RcvPacket[0] == 'S') && (RcvPacket[1] == 'W')){
					String strVolume = preferences.getString("volume_preference", "1");
					// Integer.parseInt throws NumberFormatException if the stored preference is
					// not numeric, and the same holds for every parse of these preferences below.
					nSelector = Integer.parseInt(strVolume);
					if (nSelector == 1){
				    	preferences = PreferenceManager.getDefaultSharedPreferences(MainBase.this);
				    	String strWirefeed = preferences.getString("wirefeed_preference", "1");
				    	// A wirefeed_preference of 1 adjusts current; any other value adjusts wire
				    	// feed. Demo mode steps the GlobalData statics directly and clamps them to
				    	// GDControl's limits, while live mode calls ChangeCurrent with 1 for up or
				    	// 2 for down.
				    	int nCurrent = Integer.parseInt(strWirefeed);
						if (GDControl.IsDemoMode() == true){
							if (RcvPacket[2]=='1'){
								if (nCurrent == 1){
									GlobalData.nCurrentVal++;
									if ( GlobalData.nCurrentVal > GDControl.GetCurrentMax() )	{GlobalData.nCurrentVal = GDControl.GetCurrentMax();}
								}
								else{
									GlobalData.nWireFeedVal++;
									if ( GlobalData.nWireFeedVal > GDControl.GetWireFeedMax() )	{GlobalData.nWireFeedVal = GDControl.GetWireFeedMax();}
								}
							}
							else if (RcvPacket[3]=='1'){
								if (nCurrent == 1){
									GlobalData.nCurrentVal--;
									if ( GlobalData.nCurrentVal < GDControl.GetCurrentMin() )	{GlobalData.nCurrentVal = GDControl.GetCurrentMin();}
								}
								else{
									GlobalData.nWireFeedVal--;
									if ( GlobalData.nWireFeedVal < GDControl.GetWireFeedMin() )	{GlobalData.nWireFeedVal = GDControl.GetWireFeedMin();}
								}
							}
						}
						else{
							if (RcvPacket[2] == '1'){
								//電流アップ
								GDControl.ChangeCurrent(1, bArcOn, nCurrent);
							}
							else if (RcvPacket[3] == '1'){
								//電流ダウン
								GDControl.ChangeCurrent(2, bArcOn, nCurrent);
							}
						}
					}
					else if (nSelector == 2){
						if (GDControl.IsDemoMode() == true){
							if (RcvPacket[2]=='1'){
								if (bIndividual == true){
									GlobalData.nVoltageVal++;
									if ( GlobalData.nVoltageVal > GDControl.GetVoltageMax() )	{GlobalData.nVoltageVal = GDControl.GetVoltageMax();}
								}
								else{
									GlobalData.nUnitVal++;
									// Clamped to -100..100; for example, an up step at 100 leaves
									// the value at 100.
									if ( GlobalData.nUnitVal > 100 )							{GlobalData.nUnitVal = 100;}
								}
							}
							else if (RcvPacket[3]=='1'){
								if (bIndividual == true){
									GlobalData.nVoltageVal--;
									if ( GlobalData.nVoltageVal < GDControl.GetVoltageMin() )	{GlobalData.nVoltageVal = GDControl.GetVoltageMin();}
								}
								else{
									GlobalData.nUnitVal--;
									if ( GlobalData.nUnitVal < -100 )							{GlobalData.nUnitVal = -100;}
								}
							}
						}
						else{
							if (RcvPacket[2] == '1'){
								//電圧アップ
								GDControl.ChangeVoltage(1, bArcOn, bIndividual);
							}
							else if (RcvPacket[3] == '1'){
								//電圧ダウン
								GDControl.ChangeVoltage(2, bArcOn, bIndividual);
							}
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Replaced by the array carried in each what 2 message, so the initial 32-byte array is only a
	 * placeholder until the first packet.
	 */
	private byte[] RcvPacket = new byte[32];
    private SharedPreferences preferences;
    
    private String strWelderName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bExist = true;

		// Throws ClassCastException unless the application class is GlobalData.
		GDControl = (GlobalData)this.getApplication();
		
		alertDialogBuilder = new AlertDialog.Builder(this);
		Param = GDControl.GetParam();
		
	    vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
          
	    // The pool plays at most one stream at a time. load works asynchronously, so a play call
	    // made before loading finishes may stay silent.
	    sp = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
	    normalsoundId = sp.load(this.getApplicationContext(),R.raw.warning,1);

		patlamp[0] = getResources().getDrawable(R.drawable.patlamp1);
		patlamp[1] = getResources().getDrawable(R.drawable.patlamp2);
		patlamp[2] = getResources().getDrawable(R.drawable.patlamp3);
		patlamp[3] = getResources().getDrawable(R.drawable.patlamp4);
		patlamp[4] = getResources().getDrawable(R.drawable.patlamp5);

	    preferences = PreferenceManager.getDefaultSharedPreferences(this);

	    strWelderName = GDControl.GetWelderName();

		// Bluetooth remote: enabling it leads on to DeviceListActivity and BluetoothClient
		// (onActivityResult).
		BTadapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter means the device has no Bluetooth. BTclient is then never created, and
		// every remote write is skipped by the null check on BluetoothClient.connectedthread.
		if (BTadapter != null){
			// The result comes back to onActivityResult with ENABLEBLUETOOTH, which then opens the
			// device list.
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), ENABLEBLUETOOTH);
		}
	    
		// The handler and the receive thread exist only when an IP address is set; otherwise
		// handler stays null.
		if (!"".equals(GDControl.GetIpaddress())){
			handler = new Handler(this);
			GDControl.SetFileNo(GlobalData.FILE_NOT_APPLICABLE);
			// Demo mode uses a dummy thread and picks the file number from the welder name: the
			// two demo welder names get FILE_M350L_JP, any other name gets FILE_P350_JP.
			if (GDControl.IsDemoMode() == true){
				//ダミー通信
		  		SocketDummy = new SocketDummyThread(handler, GDControl, 0);
			  	SocketRcv = new Thread(SocketDummy);
				if ( strWelderName.equals(WelderSelectActivity.Demo_welder1) ||
					 strWelderName.equals(WelderSelectActivity.Demo_welder2))	{GDControl.SetFileNo(GlobalData.FILE_M350L_JP);}
				else											{GDControl.SetFileNo(GlobalData.FILE_P350_JP);}
			}
			else{
				//本番
			  	Socket = new SocketThread(handler, GDControl, 0);
			  	SocketRcv = new Thread(Socket);
			}
			SocketRcv.start();
		}
				
		// Demo presets. Voltage and wire feed are kept as tenths in static ints, so for example an
		// nVoltageVal of 234 becomes 23.4f.
		if (GDControl.IsDemoMode() == true){
			GDControl.SetCreaterCurrent(123);
			GDControl.SetCreaterVoltage(23.4f);
			GDControl.SetInitialCurrent(234);
			GDControl.SetInitialVoltage(23.7f);
			GDControl.SetInitialFeed( 7.4f);
			GDControl.SetCreaterFeed(11.2f);
			GDControl.SetCurrent(GlobalData.nCurrentVal);
			GDControl.SetVoltage(GlobalData.nVoltageVal/10.0f);
			GDControl.SetWireFeed(GlobalData.nWireFeedVal/10.0f);
		}
		
	
	}

	/**
	 * Listeners are set again on every focus gain; setOnClickListener replaces the previous
	 * listener, so they do not pile up.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus){
		    String strtmp = this.getResources().getString(R.string.Welder_Name);
		   	txWelderName.setText(strtmp + " : " + strWelderName);
		   	
			if (GDControl.IsDemoMode() == true){
				// In demo mode, tapping the welder name sets SocketDummyThread.bErrorOccur to
				// raise an error through the dummy thread.
				txWelderName.setOnClickListener(new View.OnClickListener(){
	                @Override
	                public void onClick(View v) {
	                	SocketDummyThread.bErrorOccur = true;
	                }
		    	});
			}

			// The four button handlers repeat the volume key logic, without the volume_preference
			// selector.
			btnCurrent_Up.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View v) {
			    	String strWirefeed = preferences.getString("wirefeed_preference", "1");
			    	int nCurrent = Integer.parseInt(strWirefeed);
			        if ( GDControl.IsDemoMode() == true ){
		    			if (nCurrent == 1){
		        			GlobalData.nCurrentVal++;
		        			if ( GlobalData.nCurrentVal > GDControl.GetCurrentMax() )	{GlobalData.nCurrentVal = GDControl.GetCurrentMax();}
		    			}
		    			else{
		        			GlobalData.nWireFeedVal++;
		        			if ( GlobalData.nWireFeedVal > GDControl.GetWireFeedMax() )	{GlobalData.nWireFeedVal = GDControl.GetWireFeedMax();}
		    			}
	    			}
		    		else{
		    			GDControl.ChangeCurrent(1, bArcOn, nCurrent);
		    		}
		        }
		    });
		    
			btnCurrent_Down.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View v) {
			    	String strWirefeed = preferences.getString("wirefeed_preference", "1");
			    	int nCurrent = Integer.parseInt(strWirefeed);
			        if ( GDControl.IsDemoMode() == true ){
		    			if (nCurrent == 1){
		        			GlobalData.nCurrentVal--;
		        			if ( GlobalData.nCurrentVal < GDControl.GetCurrentMin() )	{GlobalData.nCurrentVal = GDControl.GetCurrentMin();}
		    			}
		    			else{
		        			GlobalData.nWireFeedVal--;
		        			if ( GlobalData.nWireFeedVal < GDControl.GetWireFeedMin() )	{GlobalData.nWireFeedVal = GDControl.GetWireFeedMin();}
		    			}
	    			}
		    		else{
		    			GDControl.ChangeCurrent(2, bArcOn, nCurrent);
		    		}
		        }
		    });
		    
			btnVoltage_Up.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View v) {
			        if ( GDControl.IsDemoMode() == true ){
		    			if (bIndividual == true){
		        			GlobalData.nVoltageVal++;
		        			if ( GlobalData.nVoltageVal > GDControl.GetVoltageMax() )	{GlobalData.nVoltageVal = GDControl.GetVoltageMax();}
		    			}
		    			else{
		        			GlobalData.nUnitVal++;
		        			if ( GlobalData.nUnitVal > 100 )	{GlobalData.nUnitVal = 100;}
		    			}
	    			}
		    		else{
		    			GDControl.ChangeVoltage(1, bArcOn, bIndividual);
		    		}
		        }
		    });
		    
			btnVoltage_Down.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View v) {
		        	if ( GDControl.IsDemoMode() == true ){
		    			if (bIndividual == true){
		        			GlobalData.nVoltageVal--;
		        			if ( GlobalData.nVoltageVal < GDControl.GetVoltageMin() )	{GlobalData.nVoltageVal = GDControl.GetVoltageMin();}
		    			}
		    			else{
		        			GlobalData.nUnitVal--;
		        			if ( GlobalData.nUnitVal < -100 )	{GlobalData.nUnitVal = -100;}
		    			}
	    			}
		    		else{
		    			GDControl.ChangeVoltage(2, bArcOn, bIndividual);
		    		}
		        }
		    });
	 
		}
	}

	/**
	 * bExist is cleared first so that queued messages and alarm ticks become no-ops. Then sound,
	 * vibration, the alarm timer, the socket threads and Bluetooth are shut down.
	 */
	public void onDestroy(){
		super.onDestroy();

		bExist = false;

		if (sp != null)
		{
    		sp.release();
			sp = null;
		}
		if (vib != null)
		{
    		vib.cancel();
		}
		
		StopTimer();
		if (Socket != null){Socket.ExitThread();}
		if (SocketDummy != null){SocketDummy.ExitThread();}
		// The receive thread is interrupted after ExitThread in case it is blocked.
		if (SocketRcv != null){SocketRcv.interrupt();}
		handler = null;
		
		if (BTclient != null){
			BTclient.stop();
		}
		
		if (timer != null){
				timer.cancel();
		}
	}
	
	/**
	 * 0 is a monitor update with the arc off, 10 with the arc on, and 9 is a lost connection. 20
	 * is received but not acted on. GetWelderKind() of TYPE_NOT_APPLICABLE means no welder is
	 * known, and updates are then dropped. Always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		if (bExist){
		switch (msg.what){
		case 0:
			if ( GlobalData.TYPE_NOT_APPLICABLE != GDControl.GetWelderKind() )					//bArcOff
			{
				bArcOn = false;
				// msg.obj must be an int array; MonitorChange reads indices 62 to 65, so it needs
				// at least 66 entries.
				int data[] = (int[])msg.obj;
				MonitorChange(data);
			}
			break;
		case 10:
			if ( GlobalData.TYPE_NOT_APPLICABLE != GDControl.GetWelderKind() )					//bArcOn
			{
				bArcOn = true;
				int data[] = (int[])msg.obj;
				MonitorChangeArc(data);
			}
			break;
		
		case 9:
			StopTimer();

			// what 9 resets the display to no-connection placeholders: the arc-off icon, zeroed
			// set values and hidden feedback values.
			WelderStatus.setText(R.string.No_Connect);
			WelderStatus.setTextColor(Color.WHITE);
			Drawable image = getResources().getDrawable(R.drawable.arc_off);
			image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
			WelderStatus.setCompoundDrawables(image, null, null, null);

	    	String strWirefeed = preferences.getString("wirefeed_preference", "1");
	    	int nCurrent = Integer.parseInt(strWirefeed);
	    	
			if (nCurrent == 1)	{txCurrent_Set.setText("000");}
			else				{txCurrent_Set.setText("0.0");}
			txCurrent_Set.setTextColor(Color.WHITE);

			if (bIndividual == true)	{txVoltage_Set.setText( "00.0");}
			else						{txVoltage_Set.setText("0");}
			txVoltage_Set.setTextColor(Color.WHITE);
			// The identity check stops a set-value view from being hidden when the feedback field
			// refers to the same TextView.
			if (txCurrent_FB != txCurrent_Set){
				txCurrent_FB.setVisibility(View.INVISIBLE);
			}
			if (txVoltage_FB != txVoltage_Set){
				txVoltage_FB.setVisibility(View.INVISIBLE);
			}
			// Live mode only: the old thread is stopped and interrupted, then a new SocketThread
			// is started with msg.arg1 as its third argument, where onCreate passes 0.
			if (Socket != null){Socket.ExitThread(); SocketRcv.interrupt(); Socket = new SocketThread(handler, GDControl, msg.arg1);SocketRcv = new Thread(Socket); SocketRcv.start();}
			break;
		case 20:
			break;
		}
		}
		return false;
	}

	/**
	 * data is not read here. A set-minus-feedback value above 10 sends up (flags '1','0'), below
	 * -10 sends down ('0','1'), and -10..10 inclusive sends normal ('0','0'). For example, set 200
	 * and feedback 185 give 15, so up is sent once; later ticks with the same gap send nothing.
	 */
	protected void MonitorChangeArc(int data[]){
    	boolean	bSend = false;
    	
    	if ( (nCurrent_SetVal - nCurrent_FBVal) > 10)
    	{
    		if ((Led1Status == 0)||(Led2Status == 1))
    		{
	    		SndPacket[0]='S';
		    	SndPacket[1]='C';
		    	SndPacket[2]='1';       	//電流設定(デザリングランプ)
		    	SndPacket[3]='0';       	//電流設定
		    	SndPacket[4]='E';
	    		Led1Status = 1;
	    		Led2Status = 0;
	    		bSend = true;		//アップ
   	    	}
    	}
    	else if ( (nCurrent_SetVal - nCurrent_FBVal) < -10)
    	{
    		if ((Led1Status == 1)||(Led2Status == 0))
    		{
	    		SndPacket[0]='S';
		    	SndPacket[1]='C';
		    	SndPacket[2]='0';       	//電流設定
		    	SndPacket[3]='1';       	//電流設定(デザリングランプ)
		    	SndPacket[4]='E';
	    		Led1Status = 0;
	    		Led2Status = 1;
	    		bSend = true;		//ダウン
    		}
    	}
    	else
    	{
    		if ((Led1Status == 1)||(Led2Status == 1))
    		{
	    		SndPacket[0]='S';
		    	SndPacket[1]='C';
		    	SndPacket[2]='0';       	//電流設定
		    	SndPacket[3]='0';       	//電流設定
		    	SndPacket[4]='E';
	    		Led1Status = 0;
	    		Led2Status = 0;
	    		bSend = true;		//正常
    		}
    	}

    	// The packet goes out only on a state change and only when a Bluetooth connection thread
    	// exists; the LED state is updated either way.
    	if ((bSend) && (null != BluetoothClient.connectedthread))
		{
			BluetoothClient.connectedthread.write(SndPacket);
    	}
	}
	

	/**
	 * Handles monitor updates with the arc off. It fills the wire, gas and method labels from
	 * data[62..65], or "????" if there is no parameter set, and clears the set and feedback
	 * values. If the remote shows up or down, it sends a normal packet.
	 */
	protected void MonitorChange(int data[]){
		String	strRet = "????";
		
		// This local variable hides the Param field, so the labels always use GDControl's current
		// parameter set.
		weld_param Param = GDControl.GetParam();
		
		if ( Param == null )
		{
			txWireSize.setText(strRet);
			txWireKind.setText(strRet);
			txGas.setText(strRet);
			txWeldMethod.setText(strRet);
		}
		else
		{
			strRet = Param.GetWireDiaString(data[62]);
			txWireSize.setText(strRet);
			strRet = Param.GetWireKindString(data[63]);
			txWireKind.setText(strRet);
			strRet = Param.GetGasKindString(data[64]);
			txGas.setText(strRet);
			strRet = Param.GetWeldMethodString(data[65]);
			txWeldMethod.setText(strRet);
		}
		
		nCurrent_SetVal = 0;
		nCurrent_FBVal = 0;
		nVoltage_SetVal = 0;
		nVoltage_FBVal = 0;

		if((Led1Status == 1)||(Led2Status == 1))
		{
    		SndPacket[0]='S';
	    	SndPacket[1]='C';
	    	SndPacket[2]='0';       	//電流設定
	    	SndPacket[3]='0';       	//電流設定
	    	SndPacket[4]='E';
    		Led1Status = 0;
    		Led2Status = 0;
        	if (null != BluetoothClient.connectedthread){
    			BluetoothClient.connectedthread.write(SndPacket);
        	}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_base, menu);
		return true;
	}

	/**
	 * Calls super.onOptionsItemSelected, then opens help or settings. Settings uses request code
	 * 1, which onActivityResult does not handle. Always returns false.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.Menu_Help:
			Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
			startActivity(intent);
			break;

		case R.id.action_settings:
			Intent Psintent = new Intent(this, PrefSetActivity.class);
			startActivityForResult(Psintent, 1);
			break;
		}

		return false;
	}

	// ブルートゥース設定の保存をするActivityなどから返ってくる場合、onActivityResultが呼ばれるようにするための設定
	// 返ってくる時にこのメソッドが呼ばれ、きちんと相手の所から指定したコードで返ってきているかをチェックする必要がある。
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	// ENABLEBLUETOOTH creates BTclient before opening the device list, so BTclient exists when
    	// the CONNECTDEVICE result calls connect. Results that are not OK are ignored.
    	switch(requestCode){
    	case CONNECTDEVICE:
    		if(resultCode == Activity.RESULT_OK){
    			// DeviceListActivityから返されたMACアドレスを用いて接続する
    			String address = data.getExtras().getString(DeviceListActivity.DEVICEADDRESS);
    			BluetoothDevice device = BTadapter.getRemoteDevice(address);
    			BTclient.connect(device);
    		}
    		break;
    	case ENABLEBLUETOOTH:
    		if(resultCode == Activity.RESULT_OK){
        		if(BTclient == null){
        			BTclient = new BluetoothClient(this, handler_BT);
        		}
    			// デバイス一覧を表示する。
    			Intent intent = new Intent(getApplicationContext(), DeviceListActivity.class);
    			startActivityForResult(intent, CONNECTDEVICE);
    		}
    		break;
    	}
    }

    /**
     * A left swipe (down position more than 20 pixels right of the up position) opens
     * CreaterSetActivity, and a right swipe opens JobReadActivity. For example, down at 300 and up
     * at 250 is a left swipe. Navigation needs a known welder, the arc off and no error; an
     * unknown welder shows a dialog instead. Always returns true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
        case MotionEvent.ACTION_DOWN:
        	posX = event.getX();
        	break;
        case MotionEvent.ACTION_UP:
        	if( posX > event.getX() + 20){
	            if( GlobalData.TYPE_NOT_APPLICABLE == GDControl.GetWelderKind() )
	            {
	        		String ErrorString = getString(R.string.NoConnect);
	        		alertDialogBuilder.setTitle(ErrorString);
	        		ErrorString = getString(R.string.NoConnectExplain);
	        		alertDialogBuilder.setMessage(ErrorString);
	        		alertDialogBuilder.setCancelable(false);
	        		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
	        		// The shared builder is reused. The empty listener only lets the OK button
	        		// dismiss the dialog.
	        		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) {
		    			}
	        		});
	        		AlertDialog alertDialog = alertDialogBuilder.create();
	        		alertDialog.show();
	            }
	            else if ( (bArcOn == false) && (GDControl.GetErrorStatus() == false) )
	            {
	            	Intent intent = new Intent(this, CreaterSetActivity.class);
	            	startActivity(intent);
	            }
	        }
            else if ( posX < event.getX() - 20 ){
	            if( GlobalData.TYPE_NOT_APPLICABLE == GDControl.GetWelderKind() )
	            {
	        		String ErrorString = getString(R.string.NoConnect);
	        		alertDialogBuilder.setTitle(ErrorString);
	        		ErrorString = getString(R.string.NoConnectExplain);
	        		alertDialogBuilder.setMessage(ErrorString);
	        		alertDialogBuilder.setCancelable(false);
	        		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
	        		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) {
		    			}
	        		});
	        		AlertDialog alertDialog = alertDialogBuilder.create();
	        		alertDialog.show();
	            }
	            else if ( (bArcOn == false) && (GDControl.GetErrorStatus() == false) )
	            {
					Intent intent = new Intent(this, JobReadActivity.class);
					startActivity(intent);
		        }
	        }
            break;
        }
        return true;
    }

	/**
	 * While nSelector is 1 or 2, volume key presses are consumed so the system volume does not
	 * change. Key-up events and other selector values go to super, and held keys repeat
	 * ACTION_DOWN, so each repeat steps again.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	    	String strVolume = preferences.getString("volume_preference", "1");
	    	nSelector = Integer.parseInt(strVolume);
	        switch (event.getKeyCode()) {
	            case KeyEvent.KEYCODE_VOLUME_UP:
	            	if (nSelector == 1){
		    	    	String strWirefeed = preferences.getString("wirefeed_preference", "1");
		    	    	int nCurrent = Integer.parseInt(strWirefeed);
		    	        if ( GDControl.IsDemoMode() == true ){
	        			if (nCurrent == 1){
			        			GlobalData.nCurrentVal++;
			        			if ( GlobalData.nCurrentVal > GDControl.GetCurrentMax() )	{GlobalData.nCurrentVal = GDControl.GetCurrentMax();}
		        			}
		        			else{
			        			GlobalData.nWireFeedVal++;
			        			if ( GlobalData.nWireFeedVal > GDControl.GetWireFeedMax() )	{GlobalData.nWireFeedVal = GDControl.GetWireFeedMax();}
		        			}
				        }
					    else{
					        GDControl.ChangeCurrent(1, bArcOn, nCurrent);
		            	}
	            	}
	            	else if (nSelector == 2){
				        if ( GDControl.IsDemoMode() == true ){
	        			if (bIndividual == true){
		        			GlobalData.nVoltageVal++;
		        			if ( GlobalData.nVoltageVal > GDControl.GetVoltageMax() )	{GlobalData.nVoltageVal = GDControl.GetVoltageMax();}
	        			}
	        			else{
		        			GlobalData.nUnitVal++;
		        			if ( GlobalData.nUnitVal > 100 )	{GlobalData.nUnitVal = 100;}
	        			}
		       		}
			    		else{
			    			GDControl.ChangeVoltage(1, bArcOn, bIndividual);
			    		}
	    			}
	    			else{
	    				return super.dispatchKeyEvent(event);
	    			}
	            	return true;
	            case KeyEvent.KEYCODE_VOLUME_DOWN:
	            	if (nSelector == 1){
		    	    	String strWirefeed = preferences.getString("wirefeed_preference", "1");
		    	    	int nCurrent = Integer.parseInt(strWirefeed);
		    	        if ( GDControl.IsDemoMode() == true ){
		        			if (nCurrent == 1){
			        			GlobalData.nCurrentVal--;
	        					if ( GlobalData.nCurrentVal < GDControl.GetCurrentMin() )	{GlobalData.nCurrentVal = GDControl.GetCurrentMin();}
			        		}
			        		else{
			        			GlobalData.nWireFeedVal--;
	        					if ( GlobalData.nWireFeedVal < GDControl.GetWireFeedMin() )	{GlobalData.nWireFeedVal = GDControl.GetWireFeedMin();}
			        		}
				      }
	        		  else{
					        GDControl.ChangeCurrent(2, bArcOn, nCurrent);
	            		}
	    			}
	            	else if (nSelector == 2){
				        if ( GDControl.IsDemoMode() == true ){
			        		if (bIndividual == true){
				        		GlobalData.nVoltageVal--;
		        				if ( GlobalData.nVoltageVal < GDControl.GetVoltageMin() )	{GlobalData.nVoltageVal = GDControl.GetVoltageMin();}
			        		}
			        		else{
				        		GlobalData.nUnitVal--;
		        				if ( GlobalData.nUnitVal < -100 )	{GlobalData.nUnitVal = -100;}
			    			}
	    				}
			      		else{
			      			GDControl.ChangeVoltage(2, bArcOn, bIndividual);
			    		}
	    			}
	    			else{
	    				return super.dispatchKeyEvent(event);
	    			}
	            	return true;
	            default:
	            	break;
	        }
	    }
	    return super.dispatchKeyEvent(event);
	}

	
	/**
	 * Creates a daemon Timer only if none exists, plays the warning sound unless the ringer is
	 * silent or vibrate, runs the vibration pattern once, and schedules a tick every nTime ms
	 * after an initial nTime ms delay. Calling it again before StopTimer adds another task to the
	 * same timer.
	 */
	protected void StartTimer(int nTime)
	{

		if (mToutTimer == null) {
			mToutTimer = new Timer(true);
			nCounter = 0;
		}

		
		if (sp != null)
	    {
	    	AudioManager mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
	        int mAudioMode = mAudioManager.getRingerMode();
	        switch(mAudioMode)
	        {
	        case AudioManager.RINGER_MODE_SILENT:
	        case AudioManager.RINGER_MODE_VIBRATE:
	    		break;
	   		default:
	            sp.play(normalsoundId, 1.0f, 1.0f, 0, 1, 1.0f);
	   		}
	    }
	    
		if (vib != null)
		{
	    	vib.vibrate(pattern,-1);
		}
		
		mToutTimer.schedule(new TimerTask() {
			public void run() {
				// Ticks are posted through handler so that the views are changed on the handler's
				// thread, not on the Timer thread.
				handler.post(new Runnable() {
					public void run() {
						if(bExist){
							nCounter++;
							
							// The status view is looked up by id on each tick; this local variable
							// hides the WelderStatus field.
							TextView WelderStatus = (TextView)findViewById(R.id.textStatus);
						    String strtmp = getResources().getString(R.string.error_occur);
							WelderStatus.setText( strtmp + " E-" + nErrorNo);
					    	WelderStatus.setTextColor(Color.RED);
							// The frame index cycles 1,2,3,4,0 as nCounter grows; for example,
							// nCounter 7 picks frame 2. The width is set 20 pixels larger than the
							// frame's natural width.
							patlamp[nCounter%5].setBounds(0, 0, patlamp[nCounter%5].getIntrinsicWidth()+20, patlamp[nCounter%5].getIntrinsicHeight());
							WelderStatus.setCompoundDrawables(patlamp[nCounter%5], null, null, null);
						}
					}
				});
			}
		}, nTime, nTime);
	}
	
	/**
	 * Clearing the field lets the next StartTimer build a fresh Timer and restart nCounter at 0.
	 */
	protected void StopTimer()
	{
		if (mToutTimer != null)
		{
			mToutTimer.cancel();
			mToutTimer = null;
		}
	}

}
