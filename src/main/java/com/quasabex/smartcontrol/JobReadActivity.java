/*
 * Lets the user choose a job number from 1 to 100 and load it. The screen shows that job's wire
 * diameter, wire kind, gas and weld method, taken from messages posted to the public static
 * g_Handler. Message 0 fills the fields, message 100 closes the screen, and message 101 reports
 * the result of a job change, either coloring the fields or showing an error dialog. Typing a
 * number or using UP/DOWN updates the job explanation through afterTextChanged. The menu opens
 * JobExplanationActivity, whose chosen number comes back through onActivityResult.
 */
package com.quasabex.smartcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/*
 * JOB設定アクティビティ
 */
public class JobReadActivity extends Activity implements TextWatcher {
	private GlobalData GDControl;
	private EditText txWireDia;
	private EditText txWireKind;
	private EditText txGas;
	private EditText txWeldMethod;
	private EditText txJobNo;
	private TextView txJobExplanation;
	private Button btnRead;
	private Button btnJobUp;
	private Button btnJobDown;
	private weld_param  Param;
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * Set only in demo mode by the read button; Job_Nothing is 1 after an accepted number, 2 after
	 * one above 10, and 0 after an error dialog.
	 */
	public static int JobNo = 1;
	public static int Job_Nothing  = 0;
	/**
	 * X position of the last touch-down, compared on touch-up to detect a horizontal swipe.
	 */
	private float posX;
	/*
	 * (非 Javadoc)
	 * ウェルドデータヘッダーデータ画面　をコントロールする
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//******************************************************************************************
		//Activity初期化
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_read_footer);
		//******************************************************************************************
		//Utility Class初期化
		GDControl=(GlobalData)this.getApplication();
		//******************************************************************************************
		//Data を初期化する
		alertDialogBuilder = new AlertDialog.Builder(this);
		txWireDia = (EditText)findViewById(R.id.editText_WireDia);
		txWireKind = (EditText)findViewById(R.id.editText_WireKind);
		txGas = (EditText)findViewById(R.id.editText_Gas);
		txWeldMethod = (EditText)findViewById(R.id.editText_WeldMethod);
		txJobNo = (EditText)findViewById(R.id.editText_JoBNo);
		// The activity is its own TextWatcher; only afterTextChanged does any work.
		txJobNo.addTextChangedListener(this);

		//編集ビューを特定する
		btnRead = (Button)findViewById(R.id.btnRead);
		btnJobUp = (Button)findViewById(R.id.btnJobUp);
		btnJobDown = (Button)findViewById(R.id.btnJobDown);
		txJobExplanation = (TextView)findViewById(R.id.txJobExplanation);

		//******************************************************************************************
		//設定データを取得・表示、JOB保存を設定する
		Param = GDControl.GetParam();

		// 読込を設定する
		btnRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpannableStringBuilder sb = (SpannableStringBuilder)txJobNo.getText();  // テキストボックスに入力した文字を取得する
				// An empty box counts as 0, here as in the UP/DOWN handlers and in onResume.
				int nJobNo=(sb.length()==0)?0:Integer.parseInt(sb.toString());
				
				// Demo mode makes no device call. For example, entering 7 sets JobNo to 7 and
				// Job_Nothing to 1, while 12 sets Job_Nothing to 2 and leaves JobNo as it was.
				if (GDControl.IsDemoMode()){
				  //デモモード
					 if (nJobNo>10){
						 Job_Nothing=2;
				  	 }	 
				     else {
					 JobNo=nJobNo;
					 Job_Nothing=1;
					 }
				}
				else {
					// Outside demo mode, only 1 to 100 is passed on; any other number is ignored
					// without a message.
					if (nJobNo > 0 && nJobNo < 101){
						GDControl.ChangeJobNo(nJobNo);
					}
				}
			}
		});

		// UP/DOWN ボタンを設定する
		btnJobUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpannableStringBuilder sb = (SpannableStringBuilder)txJobNo.getText();  // テキストボックスに入力した文字を取得する
				int nJobNo=(sb.length()==0)?0:Integer.parseInt(sb.toString());
				nJobNo++;

				// 0-----100は数値以外の場合、マックスを100として、点滅カーソルを移動しない
				nJobNo = (nJobNo>100)?100:nJobNo;
				txJobNo.setText(String.valueOf(nJobNo));
			}
		});

		btnJobDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpannableStringBuilder sb = (SpannableStringBuilder)txJobNo.getText();  // テキストボックスに入力した文字を取得する
				int nJobNo=(sb.length()==0)?0:Integer.parseInt(sb.toString());
				nJobNo--;

				// 0-----100ミニマック0として、点滅カーソルを移動しない
				nJobNo = (nJobNo<0)?0:nJobNo;
				txJobNo.setText(String.valueOf(nJobNo));
			}
		});

		//******************************************************************************************
		//各項目表示処理
		//  各項目データを受取り後、UIを更新する。
		//******************************************************************************************
		g_Handler = new Handler() {
			int[] param;
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: // データ表示
					// obj must be an int array with at least 66 entries, since SettingChange reads
					// up to index 65.
					param = (int[]) msg.obj;
					SettingChange(param);
					break;
				case 100: // 終了
					finish();
					break;
				case 101: // JOB番号設定してみる
					param = (int[]) msg.obj;
					// param[1] is the result code: 0 marks success in blue and white; any other
					// value opens the dialog below.
					if (param[1] == 0) {
						txJobNo.setTextColor(Color.BLUE);
						txWireDia.setTextColor(Color.WHITE);
						txGas.setTextColor(Color.WHITE);
						txWireKind.setTextColor(Color.WHITE);
					}
					else
					{
						//ダイアログ「OK」ボタン　
						//アラムを表示する
						String titleString=getString(R.string.JOB_ERROR);
						alertDialogBuilder.setTitle(titleString);
						String ErrorString;
						// Codes 1 to 3 also turn the matching field red; code 5 only sets a
						// message, and any other code sets none.
						switch (param[1]) {
						case 1: // JOB番号設定Wire_ERROR
							ErrorString=getString(R.string.Wire_ERROR);
							alertDialogBuilder.setMessage(ErrorString);
							txWireDia.setTextColor(Color.RED);
							break;

						case 2: // JOB番号設定GAS_ERROR
							ErrorString=getString(R.string.Gas_ERROR);
							alertDialogBuilder.setMessage(ErrorString);
							txGas.setTextColor(Color.RED);
							break;

						case 3: // JOB番号設定WIREKIND_ERROR
							ErrorString=getString(R.string.WireKind_ERROR);
							alertDialogBuilder.setMessage(ErrorString);
							txWireKind.setTextColor(Color.RED);
							break;

						case 5: // JOB番号設定NotingJOB_ERROR
							ErrorString=getString(R.string.NotingJOB_ERROR);
							alertDialogBuilder.setMessage(ErrorString);
							break;

						default:
							break;
						}
						// Not cancelable, so only OK closes the dialog; its listener does nothing
						// beyond closing it.
						alertDialogBuilder.setCancelable(false);
						//ダイアログアイコンを表示しておく
						alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
						alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
						txJobNo.setTextColor(Color.RED);
						Job_Nothing = 0;
					}
					break;
					default:
						break;
				}
			};
		};
	}

	// JOB説明画面で選択されたJOB番号を受け取る
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; setText fires afterTextChanged, which shows the
        // returned job's explanation.
        if( resultCode == 100 ){
            Bundle bundle = data.getExtras();
            txJobNo.setText(String.valueOf(bundle.getInt("JOB_NO")));
        }
    }

	/*
	 * (非 Javadoc)
	 * 各項目表示処理
	 *
	 * @param data
	 *            ：受信データ
	 */

	private void SettingChange(int[] data) {
		// Joins data[21] as the high byte and data[22] as the low byte. For example, 0xff and 0xff
		// give 0xffff and keep the screen open, while 0x01 and 0x02 give 0x0102, which finishes
		// it.
		int nTmpVal = data[21];
		char usTmpVal = (char) ((nTmpVal << 8) & 0xff00);
		nTmpVal = data[22];
		usTmpVal += (char) (nTmpVal & 0xff);
		//JOB番号が異なる場合、本画面を終了する
		if (usTmpVal != 0xffff) {
			// finish does not return early, so the fields below are still filled.
			finish();
		}
		
		String strRet = "????";
		// Without Param, all four fields show "????".
		if (Param != null) {
			strRet = Param.GetWireDiaString(data[62]);
			txWireDia.setText(strRet);
			strRet = Param.GetWireKindString(data[63]);
			txWireKind.setText(strRet);
			strRet = Param.GetGasKindString(data[64]);
			txGas.setText(strRet);
			strRet = Param.GetWeldMethodString(data[65]);
			txWeldMethod.setText(strRet);
		} else {
			txWireDia.setText(strRet);
			txWireKind.setText(strRet);
			txGas.setText(strRet);
			txWeldMethod.setText(strRet);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			posX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A horizontal move of more than 30 pixels in either direction between down and up
			// closes the screen; every touch is consumed.
			if ((posX > event.getX() + 30) || (posX + 30 < event.getX())) {
				finish();
			}
			break;
		}
		return true;
	}



	//////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 4防止リークメモリ使用
	 */
	public static Handler g_Handler;

	@Override
	public void onDestroy() {
		super.onDestroy();
		g_Handler = null;
	}

	/**
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.job_read, menu);
		return true;
	}

	/**
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onMenuItemSelected(int,
	 *      android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns false even after opening the explanation screen.
		super.onOptionsItemSelected(item);
		// Handle item selection.
		switch (item.getItemId()) {
		case R.id.action_settings: // JOB説明画面を開く
			Intent intent = new Intent(this, JobExplanationActivity.class);
			// Request code 1 is not checked by onActivityResult, which looks only at the result
			// code.
			startActivityForResult(intent, 1);
			 break;

		default:
			break;
		}
		return false;
	}
	
	
	@Override
	protected void onResume(){
	  super.onResume();
	  SpannableStringBuilder sb = (SpannableStringBuilder)txJobNo.getText();  // テキストボックスに入力した文字を取得する
	  // Refreshes the explanation for the number currently in the box each time the screen
	  // resumes, such as after returning from the explanation screen.
	  int nJobNo=(sb.length()==0)?0:Integer.parseInt(sb.toString());
	  txJobExplanation.setText(GDControl.GetJobExplanation(nJobNo));
	}

	@Override
	public void afterTextChanged(Editable s) {
		 if( !s.toString().isEmpty() ) {
             int nJobNo=Integer.parseInt(s.toString());
             // Turning the number white clears a red or blue color set by the handler; numbers
             // outside 1 to 100 get an empty explanation.
             if ((nJobNo>0) && (nJobNo<=100)){
             txJobExplanation.setText(GDControl.GetJobExplanation(nJobNo));
             txJobNo.setTextColor(Color.WHITE);
             }//ＪＯＢ番号が1-100以外の場合N0SETとする
             else txJobExplanation.setText("");
		 }
		 else txJobExplanation.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
