/*
 * Shows the app's settings by putting a PreferenceFragment built from R.xml.innner_fragment in
 * place of the activity's content view; the fragment saves its values in the default shared
 * preferences, where other screens read them.
 */
package com.quasabex.smartcontrol;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

/*
 * 設定画面: display_preference, wirefeed_preference, volume_preference, disptime_preference
 */
public class PrefSetActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// replace() removes any restored fragment, so recreating the activity does not stack a
		// second settings page.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new prefFragment()).commit();
	}

    public static class prefFragment extends PreferenceFragment {
    	@Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.innner_fragment);
        }
    }
}
