package com.quasabex.smartcontrol;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 *	Handle IP address list<br>
 * 
 */
public class WelderSelectActivity extends Activity {

	private RadioGroup radioGroup;
	private String strSSID;
	private GlobalData GDControl;
	public final static String Demo_welder1 = "M350L-1";
	public final static String Demo_welder2 = "M350L-2";
	public final static String Demo_welder3 = "P350";
	
	
	// onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_ipaddress);

		GDControl = (GlobalData) getApplication();
		
		setTitle(getResources().getString(R.string.SELECT_IP));

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup2);

		strSSID = GDControl.GetSSID();
		
		// display welder list
		DispWelderList(strSSID);

		Button StartButton = (Button) findViewById(R.id.button1);
		StartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Get the selected radio button
				RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());

				// get the disp selection information
				String strDisp = PreferenceManager.getDefaultSharedPreferences(WelderSelectActivity.this)
						.getString("display_preference", "1");
				// Set the transition destination
				int nDisp = Integer.parseInt(strDisp);

				/**
				 *	Open the display
				 */
				Intent intent;
				switch (nDisp) {
				case 2:
					intent = new Intent(WelderSelectActivity.this,MainAnalogActivity.class);
					break;
				default:
					intent = new Intent(WelderSelectActivity.this, MainActivity.class);
					break;
				}
	
				// Find the checked radio button and read its IP address
				SharedPreferences pref = getSharedPreferences(strSSID, MODE_PRIVATE);
				int RadioID = 0;
				String strSummary = "";
				int i=0;
				// The eight radios map in order to slots 1 to 8 and keys ip_1_address to
				// ip_8_address. If none is checked, the loop ends with i at 8, so welder number 9
				// is passed with an empty address and no name.
				for (i = 0; i < 8; i++) {
					switch (i) {
					case 0:
						RadioID = R.id.radio0;
						break;
					case 1:
						RadioID = R.id.radio1;
						break;
					case 2:
						RadioID = R.id.radio2;
						break;
					case 3:
						RadioID = R.id.radio3;
						break;
					case 4:
						RadioID = R.id.radio4;
						break;
					case 5:
						RadioID = R.id.radio5;
						break;
					case 6:
						RadioID = R.id.radio6;
						break;
					case 7:
						RadioID = R.id.radio7;
						break;
					default:
						break;
					}
					RadioButton RButton = (RadioButton) findViewById(RadioID);
					if (RButton.isChecked()) {
						// Set the key value
						String strNum = Integer.toString(i + 1);
						String strKey = "ip_" + strNum + "_address";
						strSummary = pref.getString(strKey, "0.0.0.0");
						break;
					}
				}

				// Pass the IP address of the welder
				GDControl.SetWelderNo(i+1);
				GDControl.SetIpaddress(strSummary);
				GDControl.SetWelderName(radioButton == null ? "" : (String) radioButton.getText());
				
				// Run activity
				startActivity(intent);
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.ipselect, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

		boolean ret = true;

		switch (item.getItemId()) {
		case R.id.Menu_Set_IP:

			// go to the IP address settings page
			Intent intent = new Intent(WelderSelectActivity.this,IPAddressSetActivity.class);
			startActivity(intent);
			break;
		default:
			// Returning false leaves unknown items to other handlers.
			ret = false;
			break;
		}
		return ret;
	}


	/**
	 *	Display welder list
	 * 
	 * @param[in]	strSSID	SSID name
	 * 
	 */
	private void DispWelderList(String strSSID) {
		// Read the IP address list corresponding to the SSID
		SharedPreferences pref = getSharedPreferences(strSSID, MODE_PRIVATE);

		for (int i = 0; i < 8; i++) {
			// Set the key value
			String strNum = Integer.toString(i + 1);
			String strKey = "ip_" + strNum + "_address";
			String strIpAddr = pref.getString(strKey, "0.0.0.0");
			strKey = "ip_" + strNum + "_name";
			String strSummary = pref.getString(strKey, "0.0.0.0");
			if (strIpAddr.equals("0.0.0.0")) {
				strSummary = "";
			}

			int RadioID = 0;
			switch (i) {
			case 0:
				RadioID = R.id.radio0;
				break;
			case 1:
				RadioID = R.id.radio1;
				break;
			case 2:
				RadioID = R.id.radio2;
				break;
			case 3:
				RadioID = R.id.radio3;
				break;
			case 4:
				RadioID = R.id.radio4;
				break;
			case 5:
				RadioID = R.id.radio5;
				break;
			case 6:
				RadioID = R.id.radio6;
				break;
			case 7:
				RadioID = R.id.radio7;
				break;
			default:
				break;
			}
			RadioButton RButton = (RadioButton) findViewById(RadioID);

			if(strSummary.equals("")){
				// In demo mode the first three empty slots get demo welder names and stay
				// selectable. All other empty slots are disabled.
				if(GDControl.IsDemoMode()==true){
					if(i==0){
						RButton.setText(Demo_welder1);
						RButton.setEnabled(true);
					}
					else if(i==1){
						RButton.setText(Demo_welder2);
						RButton.setEnabled(true);
					}
					else if(i==2){
						RButton.setText(Demo_welder3);
						RButton.setEnabled(true);
					}
					else{
						RButton.setText(getResources().getString(R.string.Non_registration));
						RButton.setEnabled(false);
					}
				}
				else{
					RButton.setText(getResources().getString(R.string.Non_registration));
					RButton.setEnabled(false);
					}
			}
			else{
				RButton.setText(strSummary);
				RButton.setEnabled(true);
				}
		}
	}
	/**
	 * onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * onStop
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * onDestroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Reloading here shows slot edits made on the IP address settings page.
		DispWelderList(strSSID);
	}

}
