/*
 * Shows a preference screen where the names and IP addresses of four slaves are entered, and
 * stores them in a SharedPreferences file named after the SSID that GlobalData returns. onCreate
 * reads that SSID and attaches prefFragment, and onStart later looks up its preferences through
 * mFragment, so the fragment must already exist by then. onStart fills each summary from the
 * stored values and hooks up one shared change listener. That listener writes non-empty input into
 * the same SSID file under the preference's own key.
 */
package com.quasabex.smartcontrol;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

/*
 * IPアドレス設定画面
 */
public class IPAddressSetActivity extends PreferenceActivity {

	 /**
	  * Names the SharedPreferences file for both reading in onStart and writing in the change
	  * handler, so both sides see the same data.
	  */
	 private String SSID;
	 private GlobalData GDControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //Utility Class初期化
        GDControl = (GlobalData)getApplication();
		SSID = GDControl.GetSSID();

		mFragment = new prefFragment();
		getFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commit();
	}

	//保存されたIPアドレスと名称を表示する
	@Override
	protected void onStart(){
		super.onStart();
		String strSummary = "";
	    SharedPreferences pref = getSharedPreferences(SSID, Activity.MODE_PRIVATE);

		// Four slots, each with two keys; for example, i = 0 gives "ip_1_address" and "ip_1_name".
		for (int i=0;i<4;i++) {
			String strNum=Integer.toString(i+1);
			String strIpAddr = "0.0.0.0";

			String strKey = "ip_" + strNum + "_address";
			EditTextPreference etp = findPreference(strKey);
			etp.setOnPreferenceChangeListener(editTextPreference_OnPreferenceChangeListener);
			    // 設定されたIPアドレスを取得する
			    if(pref != null){
			    	strIpAddr = pref.getString(strKey, "0.0.0.0");
			    }
			    etp.setSummary(strIpAddr);

			// 読み取りしたスレーブに名前がつけているかを確認する
		    strKey = "ip_" + strNum + "_name";
			etp = findPreference(strKey);
			etp.setOnPreferenceChangeListener(editTextPreference_OnPreferenceChangeListener);
			// 設定された名称を取得する
			if(pref != null){
				strSummary = pref.getString(strKey, getResources().getString(R.string.Undefined_Name));
				if (strIpAddr.equals("0.0.0.0") || strSummary.equals("")){
					strSummary = getResources().getString(R.string.Undefined_Name);
				}
			}
			etp.setSummary(strSummary);
		}
	}
	
	//
	//　EditTextPreferenceの変更リスナー
	//
    private Preference.OnPreferenceChangeListener editTextPreference_OnPreferenceChangeListener
     = new Preference.OnPreferenceChangeListener() {
	    public boolean onPreferenceChange(Preference preference, Object newValue) {
	        return editTextPreference_OnPreferenceChange(preference, newValue);
	    }
	};

    /**
     * Returning false rejects the change, which happens only for an empty address. An empty name
     * is accepted and shown as Undefined_Name, but nothing is written, so the old stored name
     * stays in the file.
     */
    private boolean editTextPreference_OnPreferenceChange(Preference preference, Object newValue) {
    	//入力されたデータを取得し、プレファレンスデータとして保存する
    	boolean result = false;
    	String StrInput = (String)newValue;

    	if (!StrInput.isEmpty()) {
    		SharedPreferences pref = getSharedPreferences(SSID, Activity.MODE_PRIVATE);
    		preference.setSummary(StrInput);
    		// commit writes synchronously, so onStart reads the new value on the next visit.
    		pref.edit().putString(preference.getKey(), StrInput).commit();

    	    result = true;
    	}
    	// 入力されたデータが無いの場合、データを保存しない（スレーブ名称のみ）
    	else if (preference.getKey().indexOf("_name") > 0) {
    		preference.setSummary(getResources().getString(R.string.Undefined_Name));
    		result = true;
    	}
        return result;
    }

	/**
	 * The cast requires every key asked for to name an EditTextPreference in preference_ip.
	 */
	public EditTextPreference findPreference(String Key){
		return (EditTextPreference)mFragment.findPreference(Key);
	}

    private prefFragment mFragment;

    /**
     * Public and static so the framework can recreate the fragment on its own.
     */
    public static class prefFragment extends PreferenceFragment {
    	@Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preference_ip);
        }
    }
}
