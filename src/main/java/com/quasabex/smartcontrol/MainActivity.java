/*
 * Shows live welder monitor data on the main digital screen and routes to the weld result and
 * analog screens. MonitorChange handles idle updates and MonitorChangeArc handles updates during
 * welding. Each rebuilds 16-bit values from high and low byte pairs in the int array, writes them
 * into the views bound in onCreate, and then passes the array on to the base class. The arc path
 * sets ResultDispReq, so the next idle update that carries a weld result opens WeldResultActivity
 * once and clears the flag. Preferences select amps or wire feed display, the result display time,
 * and the switch to the analog screen.
 */
package com.quasabex.smartcontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends MainBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// メイン画面のレイアウト設定
		setContentView(R.layout.main);

		// 各テキストボックス変数の設定
		txCurrent_FB = (TextView) findViewById(R.id.textCurrent);
		txVoltage_FB = (TextView) findViewById(R.id.textVoltage);
		txCurrent_Set = (TextView) findViewById(R.id.textCurrent_Set);
		txVoltage_Set = (TextView) findViewById(R.id.textVoltage_Set);
		txWelderName = (TextView) findViewById(R.id.textWelderName);
		btnCurrent_Up = (Button) findViewById(R.id.btnCurrent_Up);
		btnCurrent_Down = (Button) findViewById(R.id.btnCurrent_Dn);
		btnVoltage_Up = (Button) findViewById(R.id.btnVoltage_Up);
		btnVoltage_Down = (Button) findViewById(R.id.btnVoltage_dn);
		txCurrentUnit1 = (TextView) findViewById(R.id.txCurrentUnit);
		txVoltageUnit1 = (TextView) findViewById(R.id.txVoltageUnit);
		txCurrentUnit2 = (TextView) findViewById(R.id.txCurrentUnit_Set);
		txVoltageUnit2 = (TextView) findViewById(R.id.txVoltageUnit_Set);
		WelderStatus = (TextView) findViewById(R.id.textStatus);
		txWireSize = (TextView) findViewById(R.id.txWireSize);
		txWireKind = (TextView) findViewById(R.id.txWireKind);
		txGas = (TextView) findViewById(R.id.txGas);
		txWeldMethod = (TextView) findViewById(R.id.txWeldMethod);

		// 画面のインチサイズを判定
		setTextSizeByInch(R.id.main_layout);

	}


	private void setTextSizeByInch(int layoutid) {

        // Physical size in inches is pixels divided by dots per inch on each axis. For example,
        // 1080x1920 px at 432 dpi gives 2.5 by about 4.44 inches, and a diagonal of sqrt(6.25 +
        // 19.75), about 5.1 inches, which is above 4.0.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 画面サイズを取得
        int widthPx = metrics.widthPixels;
        int heightPx = metrics.heightPixels;
        float xdpi = metrics.xdpi;  //水平方向のdpi
        float ydpi = metrics.ydpi;  //垂直方向のdpi

        // インチサイズを計算
        float widthIn = widthPx / xdpi;  //画面の幅（インチ）
        float heightIn = heightPx / ydpi;  //画面の高さ（インチ）

        // 三平方の定理を使い、画面のインチサイズを求める
		double dbTabletScreen = Math.sqrt((widthIn * widthIn) + (heightIn * heightIn));

        // 4インチを超える場合、レイアウトを取得
		if (dbTabletScreen > 4.0 ) {
			ViewGroup layout = (ViewGroup) findViewById(layoutid);
		}
	}

	/**
	 *  子ビューを含むすべてのテキストの文字サイズを指定倍率にする
	 */
	private void setTextSizes(ViewGroup group, double multiple) {
		// Walks the view tree depth first, so nested layouts are scaled too. Button extends
		// TextView, so buttons are scaled as well.
		for (int i = 0 ; i < group.getChildCount() ; i++){
			View child = group.getChildAt(i);
			if(child instanceof ViewGroup){
				setTextSizes((ViewGroup)child, multiple);
			}else if(child instanceof TextView){
				TextView textView = (TextView)child;
				// getTextSize returns pixels, so COMPLEX_UNIT_PX keeps the unit, and the int cast
				// truncates the result; for example, 30 px times 1.5 gives 45.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textView.getTextSize() * multiple));
			}
		}
	}
	/**
	 *  オプション設定画面が終了した際のコールバック
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the options screen result; any other code falls through straight to
		// the base class.
		if (requestCode == 1) {
		    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		    // 画面切替設定値
		    String strDisp = sp.getString("display_preference", "1");
		    // parseInt throws NumberFormatException if the stored preference is not numeric.
		    int nDisp = Integer.parseInt(strDisp);

		    // アナログ表示画面に遷移
		    if (nDisp == 2) {
		    	// Finishing first removes this screen from the back stack, so Back from the analog
		    	// screen does not return here.
		    	finish();
				Intent intent  = new Intent(this, MainAnalogActivity.class);
				startActivity(intent);
		    }

		}

        super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 *  モニタデータ更新処理
	 */
	@Override
	protected void MonitorChange(int[] value) {
		int nTmp;
		double dVal;
		float fval;
		int nTmpVal;
		int nTmpVal1;
		String className;
		char WV;

		// 実溶接結果データ
	    WV = (char)(value[43] & 0x00ff);

	    // The low byte of element 43 equal to 1 marks an update that carries a finished weld
	    // result.
	    if (WV == 1) {
		    className = GDControl.GetTopActivity();

		    // 溶接データ表示画面の場合
		    if (className.equals("com.quasabex.smartcontrol.MainActivity") && ResultDispReq == true) {

				// 実溶接結果の値を取得
			    nTmp = (value[44] << 8) & 0xff00;
	            nTmp += value[45] & 0x00ff;
	            GDControl.SetWeldResult_Current(nTmp);

			    // Voltage arrives in tenths of a volt; for example, bytes 0x00 and 0xF5 give 245
			    // and then 24.5 V.
			    nTmp = (value[46] << 8) & 0xff00;
	            nTmp += value[47] & 0x00ff;
			    dVal = nTmp / 10.0;
			    GDControl.SetWeldResult_Voltage((float)dVal);

				// 溶接結果表示時間を取得
			    SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(this);
			    String strDispTime = pref2.getString("disptime_preference", "5");
		    	// With a display time of 0 the screen is skipped, but the flag is still cleared.
		    	// The early return also skips the display update and super.MonitorChange for this
		    	// update.
		    	int nDispTime = Integer.parseInt(strDispTime);

			    // 溶接結果表示時間が0秒でない場合
		    	if (nDispTime != 0) {
					// 溶接結果表示画面に遷移
				    Intent intent  = new Intent(this, WeldResultActivity.class);
				    intent.putExtra("ResultDispTime", nDispTime);
					startActivity(intent);
		    	}

		    	// 実出力画面への遷移を許可する設定をOffとする
		    	ResultDispReq = false;

		    	// 処理終了
		    	return;
		    }
	    }

	    // 個別設定フラグ
		if (value[48] == 1) {
			// Only a value of exactly 1 turns individual mode off; any other value turns it on.
			bIndividual = false;
		} else {
			bIndividual = true;
		}

		// 設定値と単位非表示
		txCurrent_Set.setVisibility(View.GONE);
		txVoltage_Set.setVisibility(View.GONE);
		txCurrentUnit2.setVisibility(View.GONE);
		txVoltageUnit2.setVisibility(View.GONE);

		// FB値表示の設定
		txCurrent_FB.setVisibility(View.VISIBLE);
		txVoltage_FB.setVisibility(View.VISIBLE);

	    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

		// 溶接電流FB値
	    String strCurrent = pref.getString("wirefeed_preference", "1");
	    int nCurrent = Integer.parseInt(strCurrent);
		if (nCurrent == 1) {
			// For example, bytes 0x01 and 0x2C give 0x012C, which is 300 A.
			nTmpVal = (value[38] << 8) & 0xff00;
			nTmpVal1 = value[39] & 0x00ff;
			nTmpVal+=nTmpVal1;
			txCurrent_FB.setText(String.valueOf(nTmpVal));
			txCurrentUnit1.setText("A");
		} else {
			nTmpVal = (value[50] << 8) & 0xff00;
			nTmpVal1 = value[51] & 0x00ff;
			// Wire feed speed is sent in tenths; for example, 0x0078 gives 120 and is shown as
			// 12.0 m/min.
			fval = (nTmpVal + nTmpVal1) / 10.0f;
			txCurrent_FB.setText(String.valueOf(fval));
			txCurrentUnit1.setText("m/min");
		}
		txCurrent_FB.setTextColor(Color.CYAN);

	    // 電圧FB値 または 出力調整値
		if (bIndividual) {

			// 電圧FB値
			nTmpVal = (value[40] << 8) & 0xff00;
			nTmpVal1 = value[41] & 0x00ff;
			dVal = (nTmpVal + nTmpVal1) / 10.0;

			txVoltage_FB.setText(String.valueOf(dVal));
			txVoltageUnit1.setText("V");
		} else {
			// 出力調整値
			nTmpVal1 = value[49] & 0x00ff;
			// The adjustment byte is read as signed above 100; for example, 0xFB is 251, which
			// becomes -5.
			if (nTmpVal1 > 100) {
				nTmpVal1 = nTmpVal1 - 256;
			}

			txVoltage_FB.setText(String.valueOf(nTmpVal1));
			txVoltageUnit1.setText(R.string.adjustment);
		}
		txVoltage_FB.setTextColor(Color.CYAN);

		// エラーNo.
		TextView WelderStatus = (TextView) findViewById(R.id.textStatus);
		// In the idle layout the error number sits in elements 21 and 22, and 0xFFFF means no
		// error.
		nTmpVal = (value[21] << 8) & 0xff00;
		nTmpVal += value[22] & 0x00ff;

		// エラーが発生している場合、エラーNo.を取得
		if (nTmpVal != 0xFFFF) {

			nErrorNo = nTmpVal;

			// The timer and SetError start only when no timer is running, so repeated error
			// updates do not restart them.
			if (mToutTimer == null) {
				StartTimer(100);
				GDControl.SetError();
			}
		} else {
			// 待機中
			if (!WelderStatus.getText().equals(getResources().getString(R.string.Waiting))) {

				// The status view, timer and error state are reset only when the text changes to
				// Waiting, so this block runs once per transition and not on every update.
				WelderStatus.setText(R.string.Waiting);
				WelderStatus.setTextColor(Color.CYAN);

				Drawable image = getResources().getDrawable(R.drawable.arc_off);
				image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
				WelderStatus.setCompoundDrawables(image, null, null, null);

				StopTimer();
		        GDControl.ResetError();
			}
		}

		super.MonitorChange(value);

	}

	/**
	 *  溶接中のモニタデータ更新処理
	 */
	@Override
	protected void MonitorChangeArc(int[] value) {
		// The arc layout uses different element positions from the idle layout; for example,
		// elements 21 and 22 hold the current feedback here.
		int nTmpVal;
		double fVal;

		// 溶接結果表示要求をOnとする
		ResultDispReq = true;

		// 設定値と単位、FB値表示
		txCurrent_Set.setVisibility(View.VISIBLE);
		// In addition to the idle feedback views, this shows the set values and their units.
		txVoltage_Set.setVisibility(View.VISIBLE);
		txCurrentUnit2.setVisibility(View.VISIBLE);
		txVoltageUnit2.setVisibility(View.VISIBLE);
		txCurrent_FB.setVisibility(View.VISIBLE);
		txVoltage_FB.setVisibility(View.VISIBLE);

	    // 設定値 と FB値
	    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

	    // 電流 設定値
	    String strCurrent = pref.getString("wirefeed_preference", "1");
	    int nCurrent = Integer.parseInt(strCurrent);

	    // 電流 FB値
		nTmpVal = (value[21] << 8) & 0xff00;
		nTmpVal += (value[22] & 0xff);
		// Current feedback is always shown in amps here, whatever the wirefeed preference is.
		nCurrent_FBVal = nTmpVal;

		txCurrent_FB.setText(String.valueOf(nCurrent_FBVal));
		txCurrentUnit1.setText("A");

		// Only the set value follows the preference: amps from elements 15 and 16, or wire feed
		// speed in tenths from elements 19 and 20.
		if (nCurrent == 1) {
			nTmpVal = (value[15] << 8) & 0xff00;
			nTmpVal += (value[16] & 0xff);

			txCurrent_Set.setText(String.valueOf(nTmpVal));
			txCurrent_Set.setTextColor(Color.CYAN);
			txCurrentUnit2.setText("A");

		} else {
			nTmpVal = (value[19] << 8) & 0xff00;
			nTmpVal += (value[20] & 0xff);
			fVal = nTmpVal / 10.0;

			txCurrent_Set.setText(String.valueOf(fVal));
			txCurrent_Set.setTextColor(Color.CYAN);
			txCurrentUnit2.setText("m/min");

		}
		txCurrent_FB.setTextColor(Color.RED);

		// 電流 設定値を保持
		nTmpVal = (value[15] << 8) & 0xff00;
		// The stored current set value always comes from the amps pair, even when wire feed speed
		// is shown.
		nCurrent_SetVal = nTmpVal + (value[16] & 0xff);

	    // 電圧 FB値
		nTmpVal = (value[23] << 8) & 0xff00;
		nTmpVal += (value[24] & 0xff);
		nVoltage_FBVal = nTmpVal;
		fVal = nVoltage_FBVal / 10.0;

		txVoltage_FB.setText(String.valueOf(fVal));
		txVoltageUnit1.setText("V");

		// 電圧 設定値
		nTmpVal = (value[17] << 8) & 0xff00;
		nTmpVal += (value[18] & 0xff);
		nVoltage_SetVal = nTmpVal;
		fVal = nVoltage_SetVal / 10.0;

		txVoltage_Set.setText(String.valueOf(fVal));
		txVoltage_Set.setTextColor(Color.CYAN);
		txVoltageUnit2.setText("V");
		txVoltage_FB.setTextColor(Color.RED);

		// エラーNo.
		TextView WelderStatus = (TextView) findViewById(R.id.textStatus);
		// During welding the error number moves to elements 39 and 40, again with 0xFFFF meaning
		// no error.
		nTmpVal = (value[39] << 8) & 0xff00;
		nTmpVal += (value[40] & 0xff);

		// エラーが発生している場合、エラーNo.を取得
		if (nTmpVal != 0xFFFF) {

			nErrorNo = nTmpVal;

			// タイマー未起動の場合、タイマーを開始
			if (mToutTimer == null) {
				StartTimer(100);
				GDControl.SetError();
			}

		} else {

			// 溶接中
			if (!WelderStatus.getText().equals(getResources().getString(R.string.Welding))) {

				// This is set once on entering the welding state, with a yellow label and the
				// arc_on icon, while the error timer is stopped and the error state reset.
				WelderStatus.setText(R.string.Welding);
				WelderStatus.setTextColor(Color.YELLOW);

				Drawable image = getResources().getDrawable(R.drawable.arc_on);
				image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
				WelderStatus.setCompoundDrawables(image, null, null, null);

				StopTimer();
		        GDControl.ResetError();
			}
		}

		// Every branch of this method reaches the base class, unlike the result path in
		// MonitorChange.
		super.MonitorChangeArc(value);
	}

}
