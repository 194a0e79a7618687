/*
 * Shows and adjusts the crater and initial welding conditions and the arc spot time, in one of two
 * modes chosen by GDControl.IsDemoMode(). Outside demo mode, touches on the crater button, the
 * initial check box and the two radio buttons become cleared or set bits in GDControl's key status
 * bytes, which SendKeyStatus frames and sends through SocketThread, while up/down steps go to
 * GDControl's Change methods. Received values arrive as int arrays posted to the static g_Handler,
 * and SettingChange copies them into GDControl and the on-screen fields. In demo mode the static
 * Demo fields and GDControl setters hold the state locally. A tap on an item label must set
 * SelectItem before the up/down buttons or volume keys change anything.
 */
package com.quasabex.smartcontrol;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.math.BigDecimal;

public class CreaterSetActivity extends Activity {

	/**
	 * Selection numbers stored in SelectItem; 5, which has no constant, selects the arc spot time,
	 * and 0 selects nothing.
	 */
	public static final int CREATER_CURRENT=1;
	public static final int CREATER_VOLTAGE=2;
	public static final int INITIAL_CURRENT=3;
	public static final int INITIAL_VOLTAGE=4;
	
	/**
	 * X of the last ACTION_DOWN seen by onTouchEvent, compared on ACTION_UP to detect a horizontal
	 * swipe.
	 */
	private float posX;
	private Button CreaterButton;
	private EditText CreaterCurrent;
	private EditText CreaterVoltage;
	private EditText InitialCurrent;
	private EditText InitialVoltage;
	private EditText ArcSpotTime;
	private CheckBox InitCheck;
	/**
	 * Application object cast in onCreate; holds the key status bytes, the process flags and the
	 * condition values used by every handler here.
	 */
	private GlobalData GDControl;
	/**
	 * Stays 0 until an item label is tapped, and while it is 0 the up/down buttons and volume keys
	 * fall through to their default case and do nothing.
	 */
	private int SelectItem;
	
	/**
	 * Static so code outside the activity can post to it; assigned at the end of onCreate and
	 * cleared in onDestroy.
	 */
	public static Handler g_Handler;
	
	/**
	 * Demo crater mode 1 to 4; static, so it keeps its value when the activity is closed and
	 * reopened.
	 */
	public static int DemoCreater=1;
	/**
	 * Demo toggle for the initial check box; after an odd number of presses made while the crater
	 * process is on it is true and the box shows unchecked.
	 */
	public static boolean DemoInit=false;
	/**
	 * Demo radio state: set true by a touch on radio_kobetu and false by a touch on radio_ichigen,
	 * then applied to the radio group by SettingChange.
	 */
	public static boolean DemoIndividual=false;
	
	private TextView txCreaterCurrent;
	private TextView txCreaterVoltage;
	private TextView txInitialCurrent;
	private TextView txInitialVoltage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createrset_footer);
		// getApplication() must return the GlobalData subclass, or this cast throws
		// ClassCastException.
		GDControl=(GlobalData)getApplication();

		CreaterCurrent=(EditText)findViewById(R.id.editText1);
		CreaterVoltage=(EditText)findViewById(R.id.editText2);
		InitialCurrent=(EditText)findViewById(R.id.editText3);
		InitialVoltage=(EditText)findViewById(R.id.editText4);
		ArcSpotTime=(EditText)findViewById(R.id.editText5);
		InitCheck=(CheckBox)findViewById(R.id.checkBox2);
		CreaterButton=(Button)findViewById(R.id.button3);
		txCreaterCurrent=(TextView)findViewById(R.id.textView1);
		txInitialCurrent=(TextView)findViewById(R.id.textView3);
		txCreaterVoltage=(TextView)findViewById(R.id.textView2);
		txInitialVoltage=(TextView)findViewById(R.id.textView4);
		// In demo mode the screen starts with the mode 1 text and the crater process off, whatever
		// value DemoCreater still holds.
		if(GDControl.IsDemoMode()){
			CreaterButton.setText(R.string.Creater_1);
			GDControl.SetCraterProcess(false);
			TextView txWelderName=(TextView)findViewById(R.id.textView15);
			txWelderName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// Tapping the welder name in demo mode raises SocketDummyThread's static
						// error flag.
						SocketDummyThread.bErrorOccur=true;
					
				}
			});
		}
		
		CreaterButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN advances the mode, so one tap moves one step; e.g. DemoCreater
				// 4 becomes 5 and wraps to 1, turning both process flags off.
				if(GDControl.IsDemoMode()){
					if(event.getAction()==MotionEvent.ACTION_DOWN){
							DemoCreater++;
							if(DemoCreater>4)DemoCreater=1;
							
						// Modes 2 and 3 turn the crater and initial processes on together, with
						// the text chosen by welder type; modes 1 and 4 turn both off.
						switch (DemoCreater) {
						case 1:
							CreaterButton.setText(R.string.Creater_1);
							GDControl.SetCraterProcess(false);
							InitCheck.setChecked(false);
							GDControl.SetInitialProcess(false);
							break;
						case 2:
							if(GDControl.IsWelderType_P())
								CreaterButton.setText(R.string.Creater_2_Pls);
							else
								CreaterButton.setText(R.string.Creater_2_DC);
							GDControl.SetCraterProcess(true);
							InitCheck.setChecked(true);
							GDControl.SetInitialProcess(true);
							break;
						case 3:
							if(GDControl.IsWelderType_P())
								CreaterButton.setText(R.string.Creater_3_Pls);
							else
								CreaterButton.setText(R.string.Creater_3_DC);
							GDControl.SetCraterProcess(true);
							InitCheck.setChecked(true);
							GDControl.SetInitialProcess(true);
							break;
						case 4:
							CreaterButton.setText(R.string.Creater_4);
							GDControl.SetCraterProcess(false);
							InitCheck.setChecked(false);
							GDControl.SetInitialProcess(false);
							break;
						}
					}
				}else{
					int KeyGroup,KeyBit;
					byte sts;

					// The crater button is bit 0x01 of key group 0x02. A pressed key is held as a
					// cleared bit: ACTION_DOWN clears it, ACTION_UP sets it again, and each change
					// is sent at once.
					KeyGroup=0x02;
					KeyBit=0x01;
					sts=GDControl.GetKeySts(KeyGroup);
					
					if (event.getAction()==MotionEvent.ACTION_DOWN){
						sts= (byte) (sts & ~KeyBit);
						GDControl.SetKeySts(KeyGroup, sts);
					} else if (event.getAction()==MotionEvent.ACTION_UP){
						sts= (byte) (sts | KeyBit);
						GDControl.SetKeySts(KeyGroup, sts);
					} else {
						// Moves and other actions are consumed without changing the bit or sending
						// a frame.
						return true;
					}
					SendKeyStatus();
				}
				// Returning false lets the button run its own touch handling after this listener.
				return false;
			}
		});
		
		// The unit suffixes are added only here; SettingChange later writes bare numbers into the
		// same fields.
		CreaterCurrent.setText(String.valueOf(GDControl.GetCreaterCurrent())+ " A");
		CreaterVoltage.setText(String.valueOf(GDControl.GetCreaterVoltage())+ " V");
		InitCheck.setChecked(GDControl.IsInitialProcess());
		InitCheck.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					// In demo mode the touch is always consumed by the return true below, so the
					// box never toggles itself; its state comes only from DemoInit, and only while
					// the crater process is on.
					if(GDControl.IsDemoMode()){
						if(event.getAction()==MotionEvent.ACTION_DOWN){
							if(GDControl.IsCraterProcess()){
								if(DemoInit){
									DemoInit=false;
									InitCheck.setChecked(true);
									GDControl.SetInitialProcess(true);
								}else{
									DemoInit=true;
									InitCheck.setChecked(false);
									GDControl.SetInitialProcess(false);
								}
							}
						}
					}else {
						int KeyGroup,KeyBit;
						byte sts;

						// The initial check box is bit 0x04 of key group 0x03, with the same
						// cleared-while-pressed rule as the crater button.
						KeyGroup=0x03;
						KeyBit=0x04;
						sts=GDControl.GetKeySts(KeyGroup);
						
						if (event.getAction()==MotionEvent.ACTION_DOWN){
							sts= (byte) (sts & ~KeyBit);
							GDControl.SetKeySts(KeyGroup, sts);
						} else if (event.getAction()==MotionEvent.ACTION_UP){
							sts= (byte) (sts | KeyBit);
							GDControl.SetKeySts(KeyGroup, sts);
						} else {
							return true;
						}
						SendKeyStatus();
						// Returning false lets the check box toggle itself as usual; SettingChange
						// then sets it again from the next received data.
						return false;
					}
					return true;
			    	}
			});
		
		InitialCurrent.setText(String.valueOf(GDControl.GetInitialCurrent())+ " A");
		InitialVoltage.setText(String.valueOf(GDControl.GetInitialVoltage())+ " V");
		ArcSpotTime.setText(String.valueOf(GDControl.GetArcSpotTime())+ " S");
				
		Resources res=getResources();
		// Itemtext and ItemEdit are parallel arrays of view id names resolved at run time with
		// getIdentifier; entry i of each is the label and field for item i+1, so ItemEdit needs at
		// least as many entries as Itemtext.
		final String[] itemList=res.getStringArray(R.array.Itemtext);
		final int[] ItemList=new int[itemList.length];
		final String[] editList=res.getStringArray(R.array.ItemEdit);
		final int[] EditList=new int[editList.length];
		for (int i=0;i<editList.length;i++){
			EditList[i]=res.getIdentifier(editList[i], "id", getPackageName());
		}
		for (int i=0;i<itemList.length;i++){
			ItemList[i]=res.getIdentifier(itemList[i], "id", getPackageName());
			// Each Itemtext name must resolve to a view in this layout; otherwise v is null and
			// setOnClickListener throws.
			View v=findViewById(ItemList[i]);
			v.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Every click recolours all items: the tapped label cyan with its field red,
					// all others white.
					for (int i=0;i<itemList.length;i++){
						// Position i+1 becomes the selection number, so the array order must
						// follow CREATER_CURRENT to INITIAL_VOLTAGE, then 5 for the arc spot time.
						int ItemNo=i+1;
						if (v.getId()==ItemList[i]){
							((TextView)findViewById(ItemList[i])).setTextColor(Color.CYAN);
							((EditText)findViewById(EditList[i])).setTextColor(Color.RED);
							SelectItem=ItemNo;
						} else{
							((TextView)findViewById(ItemList[i])).setTextColor(Color.WHITE);
							((EditText)findViewById(EditList[i])).setTextColor(Color.WHITE);
						}
					}
				}
			});
		}
		SelectItem=0;
		
		final Button UpButton = (Button)findViewById(R.id.button1);
		UpButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// nKind 1 means up and 2 means down in every Change method; the voltage changes
				// also pass whether radio_kobetu is checked.
				switch (SelectItem) {
				case CREATER_CURRENT:
					ChangeCreaterCurrent(1);
					break;
				case CREATER_VOLTAGE:
					ChangeCreaterVoltage(1,((RadioButton)findViewById(R.id.radio_kobetu)).isChecked());
					break;
				case INITIAL_CURRENT:
					ChangeInitialCurrent(1);
					break;
				case INITIAL_VOLTAGE:
					ChangeInitialVoltage(1,((RadioButton)findViewById(R.id.radio_kobetu)).isChecked());
					break;
				case 5:
					ChangeArcSpotTime(1);
					break;
				default:
					break;
				}
			}
		});
		
		final Button DownButton = (Button)findViewById(R.id.button2);
		DownButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switch (SelectItem) {
				case CREATER_CURRENT:
					ChangeCreaterCurrent(2);
					break;
				case CREATER_VOLTAGE:
					ChangeCreaterVoltage(2,((RadioButton)findViewById(R.id.radio_kobetu)).isChecked());
					break;
				case INITIAL_CURRENT:
					ChangeInitialCurrent(2);
					break;
				case INITIAL_VOLTAGE:
					ChangeInitialVoltage(2,((RadioButton)findViewById(R.id.radio_kobetu)).isChecked());
					break;
				case 5:
					ChangeArcSpotTime(2);
					break;
				default:
					break;
				}
			}
		});
		
		RadioButton btn=((RadioButton)findViewById(R.id.radio_ichigen));
		btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(GDControl.IsDemoMode()){
					DemoIndividual=false;
				}else{
					RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
					
					// Only a touch on a radio that is not already checked sends a key, so touching
					// the checked radio sends nothing.
					if(radioGroup.getCheckedRadioButtonId()!=R.id.radio_ichigen){
						int KeyGroup,KeyBit;
						byte sts;
		
						// Both radios share bit 0x10 of key group 0x03, so either one sends the
						// same key; SettingChange then sets the radios from recvData[48].
						KeyGroup=0x03;
						KeyBit=0x10;
						sts=GDControl.GetKeySts(KeyGroup);
						
						if (event.getAction()==MotionEvent.ACTION_DOWN){
							sts= (byte) (sts & ~KeyBit);
							GDControl.SetKeySts(KeyGroup, sts);
						} else if (event.getAction()==MotionEvent.ACTION_UP){
							sts= (byte) (sts | KeyBit);
							GDControl.SetKeySts(KeyGroup, sts);
						} else {
							return true;
						}
						SendKeyStatus();
					}
				}
				// Returns false so the radio button still checks itself on the touch.
				return false;
				}
		});

		btn=((RadioButton)findViewById(R.id.radio_kobetu));
		btn.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(GDControl.IsDemoMode()){
					DemoIndividual=true;
				}else{
					RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
					
					if(radioGroup.getCheckedRadioButtonId()!=R.id.radio_kobetu){
						int KeyGroup,KeyBit;
						byte sts;
		
						KeyGroup=0x03;
						KeyBit=0x10;
						sts=GDControl.GetKeySts(KeyGroup);
						
						if (event.getAction()==MotionEvent.ACTION_DOWN){
							sts= (byte) (sts & ~KeyBit);
							GDControl.SetKeySts(KeyGroup, sts);
						} else if (event.getAction()==MotionEvent.ACTION_UP){
							sts= (byte) (sts | KeyBit);
							GDControl.SetKeySts(KeyGroup, sts);
						} else {
							return true;
						}
						SendKeyStatus();
					}
				}
				return false;
				}
		});
		// Message 100 closes the activity, message 0 carries an int[] of received bytes for
		// SettingChange, and other codes are ignored; the no-argument Handler runs on the main
		// thread's looper because onCreate runs there.
		g_Handler = new Handler(){
			public void handleMessage(Message msg){
				switch (msg.what){
		        	case 100:
		        		finish();
		        		break;
		        	case 0:
		        		{
			        	// msg.obj must be an int[] reaching at least index 67, the highest index
			        	// SettingChange reads.
			        	int[] recvData = (int[])msg.obj;
		        		SettingChange(recvData);
		        		break;
		        		}
		        	default:
		        		break;
		        }
			}
		};
	}

	public void onDestroy(){
		super.onDestroy();
		// Clears the static reference so nothing more can be posted to this finished instance's
		// handler through g_Handler.
		g_Handler = null;
	}

	
	// キーイベント
	public boolean dispatchKeyEvent(KeyEvent event) {
	    boolean ret = true;
	 
	    // キーのアクションがKeyEvent.ACTION_DOWNの時に処理を行う。
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        // Volume keys act as up/down for the selected item on ACTION_DOWN and return true, so
	        // the system volume does not change; their ACTION_UP and all other keys go to the
	        // default dispatch.
	        switch (event.getKeyCode()) {
	        case KeyEvent.KEYCODE_VOLUME_UP:
				switch (SelectItem) {
				case CREATER_CURRENT:
					ChangeCreaterCurrent(1);
					break;
				case CREATER_VOLTAGE:
					ChangeCreaterVoltage(1,((RadioButton)findViewById(R.id.radio_kobetu)).isChecked());
					break;
				case INITIAL_CURRENT:
					ChangeInitialCurrent(1);
					break;
				case INITIAL_VOLTAGE:
					ChangeInitialVoltage(1,((RadioButton)findViewById(R.id.radio_kobetu)).isChecked());
					break;
				case 5:
					ChangeArcSpotTime(1);
					break;
				default:
					break;
				}
	            break;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
				switch (SelectItem) {
				case CREATER_CURRENT:
					ChangeCreaterCurrent(2);
					break;
				case CREATER_VOLTAGE:
					ChangeCreaterVoltage(2,((RadioButton)findViewById(R.id.radio_kobetu)).isChecked());
					break;
				case INITIAL_CURRENT:
					ChangeInitialCurrent(2);
					break;
				case INITIAL_VOLTAGE:
					ChangeInitialVoltage(2,((RadioButton)findViewById(R.id.radio_kobetu)).isChecked());
					break;
				case 5:
					ChangeArcSpotTime(2);
					break;
				default:
					break;
				}
	            break;
	        default:
	            ret = super.dispatchKeyEvent(event);
	        }
	    } else {
            ret = super.dispatchKeyEvent(event);
	    }
	 
	    return ret;
	}
		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items to the menu.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			posX = event.getX();	// タッチ開始X座標
			break;
		case MotionEvent.ACTION_UP:
			 // 左右に30pxを超えてスワイプしたら閉じる
			if(posX > event.getX() + 30  || posX + 30 < event.getX()){
				finish();
			}
			break;
		}
		return true;
	}
	private void SettingChange(int[] recvData) {
		int nTmpVal;
		
        // Big-endian 16-bit word from bytes 21 and 22; any value other than 0xFFFF, e.g. 0x00 then
        // 0x03 giving 0x0003, closes the screen, but finish() does not return early, so the fields
        // below are still updated.
        int fFinish=(recvData[21]<<8)&0xFF00;
        fFinish=fFinish+(recvData[22]&0xFF);
		if((fFinish&0xFFFF)!=0xFFFF)
			finish();
			
		// Byte 28 is the crater mode 1 to 4, matching the demo cycle; any other value leaves the
		// button text and the crater flag unchanged.
		switch (recvData[28]) {
		case 1:
			CreaterButton.setText(R.string.Creater_1);
			GDControl.SetCraterProcess(false);

			break;
		case 2:
			if(GDControl.IsWelderType_P())
				CreaterButton.setText(R.string.Creater_2_Pls);
			else
				CreaterButton.setText(R.string.Creater_2_DC);
			GDControl.SetCraterProcess(true);
			break;
		case 3:
			if(GDControl.IsWelderType_P())
				CreaterButton.setText(R.string.Creater_3_Pls);
			else
				CreaterButton.setText(R.string.Creater_3_DC);
			GDControl.SetCraterProcess(true);
			break;
		case 4:
			CreaterButton.setText(R.string.Creater_4);
			GDControl.SetCraterProcess(false);
			break;
		}

		float fVal;
		
		// wirefeed_preference "1" shows current in amps, and any other number shows wire speed; a
		// non-numeric value makes parseInt throw.
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		final String strCurrent = pref.getString("wirefeed_preference", "1");//First:key String, Second:default value
		int nCurrent;
		
		nCurrent=Integer.parseInt(strCurrent);
		
		if (nCurrent==1){
    		// Crater current from bytes 29 and 30, e.g. 0x00 then 0xC8 gives 200.
    		nTmpVal=(recvData[29]<<8)&0xFF00;
    		nTmpVal=nTmpVal+(recvData[30]&0xFF);
    		GDControl.SetCreaterCurrent(nTmpVal);
			CreaterCurrent.setText(String.valueOf(nTmpVal));
			txCreaterCurrent.setText(R.string.Creater_Condition_Current);
		}
		else{
    		// Wire speed from bytes 58 and 59 in tenths: 0x01 then 0x2C is 300, stored and shown
    		// as 30.0.
    		nTmpVal=(recvData[58]<<8)&0xFF00;
    		nTmpVal=nTmpVal+(recvData[59]&0xFF);
    		fVal=(float)nTmpVal/10;
    		GDControl.SetCreaterFeed(fVal);
			CreaterCurrent.setText(String.valueOf(fVal));
			txCreaterCurrent.setText(R.string.Creater_Condition_WireSpeed);
		}
		// The checked state read here is left from the previous message, because the radios are
		// set from byte 48 only at the end of this method.
		RadioButton btn=((RadioButton)findViewById(R.id.radio_kobetu));
		if(btn.isChecked()==true){
    		nTmpVal=(recvData[31]<<8)&0xFF00;
    		nTmpVal=nTmpVal+(recvData[32]&0xFF);
    		fVal=(float)nTmpVal/10;
    		GDControl.SetCreaterVoltage(fVal);
			CreaterVoltage.setText(String.valueOf(fVal));
			txCreaterVoltage.setText(R.string.Creater_Condition_Voltage);
		}else{
			// Byte 67 is a signed adjustment: 0 to 100 stay as they are and 101 to 255 become
			// negative, e.g. 251 gives -5; it is shown but not stored in GDControl.
			nTmpVal = recvData[67]&0xFF;
    		if(nTmpVal>100)nTmpVal=nTmpVal-256;
			CreaterVoltage.setText(String.valueOf(nTmpVal));
			txCreaterVoltage.setText(R.string.Creater_Condition_Unit);
		}
		// The crater fields are enabled and highlighted only while the crater flag, just updated
		// from byte 28, is on.
		if(GDControl.IsCraterProcess()){
			CreaterCurrent.setEnabled(true);
			CreaterVoltage.setEnabled(true);
			txCreaterCurrent.setEnabled(true);
			if(SelectItem==CREATER_CURRENT){
				txCreaterCurrent.setTextColor(Color.CYAN);
				CreaterCurrent.setTextColor(Color.RED);
			}else{
				txCreaterCurrent.setTextColor(Color.WHITE);
				CreaterCurrent.setTextColor(Color.WHITE);
			}
			
			TextView TxCreaterVoltage=(TextView)findViewById(R.id.textView2);
			if(SelectItem==CREATER_VOLTAGE){
				TxCreaterVoltage.setTextColor(Color.CYAN);
				CreaterVoltage.setTextColor(Color.RED);
			}else{
				TxCreaterVoltage.setTextColor(Color.WHITE);
				CreaterVoltage.setTextColor(Color.WHITE);
			}
			TxCreaterVoltage.setEnabled(true);
			InitCheck.setEnabled(true);
		}else{
			CreaterCurrent.setTextColor(Color.WHITE);
			CreaterCurrent.setEnabled(false);
			CreaterVoltage.setTextColor(Color.WHITE);
			CreaterVoltage.setEnabled(false);
			txCreaterCurrent.setTextColor(Color.GRAY);
			txCreaterCurrent.setEnabled(false);
			TextView TxCreaterVoltage=(TextView)findViewById(R.id.textView2);
			TxCreaterVoltage.setTextColor(Color.GRAY);
			TxCreaterVoltage.setEnabled(false);
			InitCheck.setEnabled(false);
		}
		// The initial process is on only when byte 33 is 1 and the crater mode is neither 1 nor 4.
		if(recvData[33]==1){
			if(recvData[28]!=1 && recvData[28]!=4){
				InitCheck.setChecked(true);
				GDControl.SetInitialProcess(true);
			}else{
				InitCheck.setChecked(false);
				GDControl.SetInitialProcess(false);
			}
		}else{
			InitCheck.setChecked(false);
			GDControl.SetInitialProcess(false);
		}
		if(GDControl.IsInitialProcess()){
			InitialCurrent.setEnabled(true);
			InitialVoltage.setEnabled(true);
			txInitialCurrent.setEnabled(true);
			if(SelectItem==INITIAL_CURRENT){
				txInitialCurrent.setTextColor(Color.CYAN);
				InitialCurrent.setTextColor(Color.RED);
			}else{
				txInitialCurrent.setTextColor(Color.WHITE);
				InitialCurrent.setTextColor(Color.WHITE);
			}
			TextView TxInitialVoltage=(TextView)findViewById(R.id.textView4);
			TxInitialVoltage.setEnabled(true);
			if(SelectItem==INITIAL_VOLTAGE){
				TxInitialVoltage.setTextColor(Color.CYAN);
				InitialVoltage.setTextColor(Color.RED);
			}else{
				TxInitialVoltage.setTextColor(Color.WHITE);
				InitialVoltage.setTextColor(Color.WHITE);
			}
		}else{
			InitialCurrent.setTextColor(Color.WHITE);
			InitialCurrent.setEnabled(false);
			InitialVoltage.setTextColor(Color.WHITE);
			InitialVoltage.setEnabled(false);
			TextView TxInitialCurrent=(TextView)findViewById(R.id.textView3);
			TxInitialCurrent.setTextColor(Color.GRAY);
			TxInitialCurrent.setEnabled(false);
			TextView TxInitialVoltage=(TextView)findViewById(R.id.textView4);
			TxInitialVoltage.setTextColor(Color.GRAY);
			TxInitialVoltage.setEnabled(false);
		}
		if(nCurrent==1){
			// Initial current from bytes 34 and 35, or wire speed from bytes 54 and 55 in tenths,
			// chosen by the same preference as the crater value.
			nTmpVal=(recvData[34]<<8)&0xFF00;
			nTmpVal=nTmpVal+(recvData[35]&0xFF);
			GDControl.SetInitialCurrent(nTmpVal);
			InitialCurrent.setText(String.valueOf(nTmpVal));
			txInitialCurrent.setText(R.string.Initial_Condition_Current);
		}
		else{
    		nTmpVal=(recvData[54]<<8)&0xFF00;
    		nTmpVal=nTmpVal+(recvData[55]&0xFF);
    		fVal=(float)nTmpVal/10;
    		GDControl.SetInitialFeed(fVal);
			InitialCurrent.setText(String.valueOf(fVal));
			txInitialCurrent.setText(R.string.Initial_Condition_WireSpeed);
		}

		btn=((RadioButton)findViewById(R.id.radio_kobetu));
		if(btn.isChecked()==true){
    		// Initial voltage from bytes 36 and 37 in tenths, e.g. 0x00 then 0xB4 gives 18.0;
    		// otherwise the signed adjustment in byte 66, decoded like byte 67.
    		nTmpVal=(recvData[36]<<8)&0xFF00;
    		nTmpVal=nTmpVal+(recvData[37]&0xFF);
    		fVal=(float)nTmpVal/10;
			GDControl.SetInitialVoltage(fVal);
			InitialVoltage.setText(String.valueOf(fVal));
			txInitialVoltage.setText(R.string.Initial_Condition_Voltage);
		}else{
			nTmpVal = recvData[66]&0xFF;
    		if(nTmpVal>100)nTmpVal=nTmpVal-256;
			InitialVoltage.setText(String.valueOf(nTmpVal));
			txInitialVoltage.setText(R.string.Initial_Condition_Unit);
		}
		
		// The arc spot time field is editable only in crater mode 4.
		if(recvData[28]==4){
			TextView TxArcSpotTime=(TextView)findViewById(R.id.textView5);
			ArcSpotTime.setEnabled(true);
			TxArcSpotTime.setEnabled(true);
			if(SelectItem==5){
				TxArcSpotTime.setTextColor(Color.CYAN);
				ArcSpotTime.setTextColor(Color.RED);
			}else{
				TxArcSpotTime.setTextColor(Color.WHITE);
				ArcSpotTime.setTextColor(Color.WHITE);
			}
		}else{
			ArcSpotTime.setTextColor(Color.WHITE);
			ArcSpotTime.setEnabled(false);
			TextView TxArcSpotTime=(TextView)findViewById(R.id.textView5);
			TxArcSpotTime.setTextColor(Color.GRAY);
		}
		
		// Byte 42 in tenths of a second, whatever the mode: 25 is stored and shown as 2.5.
		fVal=(float)(recvData[42]&0xFF)/10;
		GDControl.SetArcSpotTime(fVal);
		ArcSpotTime.setText(String.valueOf(fVal));
		
		// Demo mode takes the radio choice from DemoIndividual; otherwise byte 48 equal to 1
		// checks radio_ichigen and any other value checks radio_kobetu.
		if(GDControl.IsDemoMode()){
	        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
	        if(DemoIndividual){
	        	radioGroup.check(R.id.radio_kobetu);
	        }else{
	        	radioGroup.check(R.id.radio_ichigen);
	        }
		}else{
			if(recvData[48]==1){
				((RadioButton)findViewById(R.id.radio_ichigen)).setChecked(true);
				((RadioButton)findViewById(R.id.radio_kobetu)).setChecked(false);
			}else{
				((RadioButton)findViewById(R.id.radio_kobetu)).setChecked(true);
				((RadioButton)findViewById(R.id.radio_ichigen)).setChecked(false);
			}
		}
	}
	private void SendKeyStatus() {
		// Only the first 9 bytes of this array are sent.
		byte[] ExternalData = new byte[11];

		// When the welder kind is TYPE_NOT_APPLICABLE or there is no socket, nothing is sent and
		// the key bits set by the caller stay only in GDControl.
		if((GDControl.GetWelderKind()==GlobalData.TYPE_NOT_APPLICABLE) || (GDControl.GetSocket()==null))return;
		// Four fixed header bytes, followed by key groups 0, 4, 3, 2 and 1 in that order.
		ExternalData[0]=(byte)0x9d;
		ExternalData[1]=(byte)0xa3;
		ExternalData[2]=(byte)0x05;
		ExternalData[3]=(byte)0x9d;
		// Key group 0 is overwritten with a fixed value before every send.
		GDControl.SetKeySts(0x00,(byte) 0x72);
		ExternalData[4]=GDControl.GetKeySts(0x00);
		ExternalData[5]=GDControl.GetKeySts(0x04);
		ExternalData[6]=GDControl.GetKeySts(0x03);
		ExternalData[7]=GDControl.GetKeySts(0x02);
        ExternalData[8]=GDControl.GetKeySts(0x01);
		SocketThread.SendToWelder(ExternalData,9);
	}
	
	private void ChangeCreaterCurrent(int nKind) {
		// Does nothing unless the crater process is on, so the up/down steps have no effect while
		// the crater fields are disabled.
		if(GDControl.IsCraterProcess()){
			String strCurrent;
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			strCurrent = pref.getString("wirefeed_preference", "1");//First:key String, Second:default value
			int nCurrent;
			nCurrent=Integer.parseInt(strCurrent);

			if(GDControl.IsDemoMode()){
				String Val;
				
				// Demo mode parses the number currently shown in the field and stores the stepped
				// value in GDControl; the field itself is not rewritten here.
				Val=CreaterCurrent.getText().toString();
				if (nCurrent==1){
					// Steps of 1 A, clamped to GDControl's current limits; e.g. at the maximum, up
					// leaves the value at the maximum.
					int tt=Integer.parseInt(Val);
					if(nKind==1){
						tt++;
						if(tt>GDControl.GetCurrentMax())tt=GDControl.GetCurrentMax();
					}else{
						tt--;
						if(tt<=GDControl.GetCurrentMin())tt=GDControl.GetCurrentMin();
					}
					GDControl.SetCreaterCurrent(tt);
				}else{
					// Wire speed steps by 0.1; the float sum is printed and rounded half-up to two
					// decimals to drop float noise, e.g. a sum printed as 12.400001 becomes 12.4,
					// and limits held in tenths mean a maximum of 220 caps at 22.0.
					BigDecimal decimal;
					double after;
					float tt=Float.parseFloat(Val);
					String s;
					if(nKind==1){
						tt+=0.1;
						s=String.valueOf(tt);
						decimal= new BigDecimal(s);
				        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				        if(after>GDControl.GetWireFeedMax()/10.0F)after=GDControl.GetWireFeedMax()/10.0F;
					}else{
						tt=(float) (tt-0.1);
						s=String.valueOf(tt);
						decimal= new BigDecimal(s);
				        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						if(after<=GDControl.GetWireFeedMin()/10.0F)after=GDControl.GetWireFeedMin()/10.0F;
					}
					GDControl.SetCreaterFeed((float)after);
				}
			}else{
				// Outside demo mode the step is handed to GDControl together with the unit
				// setting.
				GDControl.ChangeCreaterCurrent(nKind,nCurrent);
			}
		}
	}
	private void ChangeCreaterVoltage(int nKind,boolean bIndividual) {
		if(GDControl.IsCraterProcess()){
			if(GDControl.IsDemoMode()){
				// bIndividual, the checked state of radio_kobetu, picks volts in 0.1 steps within
				// GDControl's voltage limits held in tenths; otherwise a whole-number adjustment
				// is stepped.
				if(bIndividual){
					String Val;
					BigDecimal decimal;
					double after;
					float tt;
					String s;
					
					Val=CreaterVoltage.getText().toString();
					tt=Float.parseFloat(Val);
					if(nKind==1){
						tt+=0.1;
						s=String.valueOf(tt);
						decimal= new BigDecimal(s);
				        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				        if(after>GDControl.GetVoltageMax()/10.0F)after=GDControl.GetVoltageMax()/10.0F;
					}else{
						tt=(float) (tt-0.1);
						s=String.valueOf(tt);
						decimal= new BigDecimal(s);
				        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				        if(after<=GDControl.GetVoltageMin()/10.0F)after=GDControl.GetVoltageMin()/10.0F;
					}
					GDControl.SetCreaterVoltage((float)after);
				}else{
					String Val;
					
					Val=CreaterVoltage.getText().toString();
					// The whole-number adjustment is clamped to -100..100, e.g. 100 stays 100 on
					// up.
					int tt=Integer.parseInt(Val);
					if(nKind==1){
						tt++;
						if(tt>100)tt=100;
					}else{
						tt--;
						if(tt<-100)tt=-100;
					}
					GDControl.SetCraterSynergic(tt);
				}
			}else{
				// Outside demo mode the step and the radio choice are handed to GDControl.
				GDControl.ChangeCreaterVoltage(nKind,bIndividual);
			}
		}
	}
	private void ChangeInitialCurrent(int nKind) {
		// Gated on the initial process flag, and otherwise steps the initial field and setters
		// with the same units and limits as ChangeCreaterCurrent.
		if(GDControl.IsInitialProcess()){
			String strCurrent;
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			strCurrent = pref.getString("wirefeed_preference", "1");//First:key String, Second:default value
			int nCurrent;
			nCurrent=Integer.parseInt(strCurrent);

			if(GDControl.IsDemoMode()){
				String Val;
				
				Val=InitialCurrent.getText().toString();
				if (nCurrent==1){
					int tt=Integer.parseInt(Val);
					if(nKind==1){
						tt++;
						if(tt>GDControl.GetCurrentMax())tt=GDControl.GetCurrentMax();
					}else{
						tt--;
						if(tt<=GDControl.GetCurrentMin())tt=GDControl.GetCurrentMin();
					}
					GDControl.SetInitialCurrent(tt);
				}else{
					BigDecimal decimal;
					double after;
					float tt=Float.parseFloat(Val);
					String s;
					if(nKind==1){
						tt+=0.1;
						s=String.valueOf(tt);
						decimal= new BigDecimal(s);
				        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				        if(after>GDControl.GetWireFeedMax()/10.0F)after=GDControl.GetWireFeedMax()/10.0F;
					}else{
						tt=(float) (tt-0.1);
						s=String.valueOf(tt);
						decimal= new BigDecimal(s);
				        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						if(after<=GDControl.GetWireFeedMin()/10.0F)after=GDControl.GetWireFeedMin()/10.0F;
					}
					GDControl.SetInitialFeed((float)after);
				}
			}else{
				GDControl.ChangeInitialCurrent(nKind,nCurrent);
			}
		}
	}
	private void ChangeInitialVoltage(int nKind,boolean bIndividual) {
		// Same steps and limits as ChangeCreaterVoltage, applied to the initial values and gated
		// on the initial process flag.
		if(GDControl.IsInitialProcess()){
			if(GDControl.IsDemoMode()){
				if(bIndividual){
					String Val;
					BigDecimal decimal;
					double after;
					float tt;
					String s;
					
					Val=InitialVoltage.getText().toString();
					tt=Float.parseFloat(Val);
					if(nKind==1){
						tt+=0.1;
						s=String.valueOf(tt);
						decimal= new BigDecimal(s);
				        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				        if(after>GDControl.GetVoltageMax()/10.0F)after=GDControl.GetVoltageMax()/10.0F;
					}else{
						tt=(float) (tt-0.1);
						s=String.valueOf(tt);
						decimal= new BigDecimal(s);
				        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				        if(after<=GDControl.GetVoltageMin()/10.0F)after=GDControl.GetVoltageMin()/10.0F;
					}
					GDControl.SetInitialVoltage((float)after);
				}else{
					String Val;
					
					Val=InitialVoltage.getText().toString();
					int tt=Integer.parseInt(Val);
					if(nKind==1){
						tt++;
						if(tt>100)tt=100;
					}else{
						tt--;
						if(tt<-100)tt=-100;
					}
					GDControl.SetInitialSynergic(tt);
				}
			}else{
				GDControl.ChangeInitialVoltage(nKind,bIndividual);
			}
		}
	}
	private void ChangeArcSpotTime(int nKind) {
		// Unlike the other Change methods this one checks no process flag, so SelectItem 5 alone
		// routes here; demo steps are 0.1 s within arc spot limits held in tenths, e.g. a maximum
		// of 50 caps at 5.0.
		if(GDControl.IsDemoMode()){
			String Val;
			BigDecimal decimal;
			double after;
			float tt;
			String s;
			
			Val=ArcSpotTime.getText().toString();
			tt=Float.parseFloat(Val);
			if(nKind==1){
				tt+=0.1;
				s=String.valueOf(tt);
				decimal= new BigDecimal(s);
		        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		        if(after>GDControl.GetArcSpotMax()/10.0F)after=GDControl.GetArcSpotMax()/10.0F;
			}else{
				tt=(float) (tt-0.1);
				s=String.valueOf(tt);
				decimal= new BigDecimal(s);
		        after = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		        if(after<=GDControl.GetArcSpotMin()/10.0F)after=GDControl.GetArcSpotMin()/10.0F;
			}
			GDControl.SetArcSpotTime((float)after);
		}else{
			GDControl.ChangeArcSpotTime(nKind);
		}
	}
}
