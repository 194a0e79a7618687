/*
 * Shows the information screen by placing MENT_VersionFragment in the layout's realtabcontent
 * container.
 */
package com.quasabex.smartcontrol;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/*
 * 情報画面: shows MENT_VersionFragment in realtabcontent
 */
public class TabInformationActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_information);

		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and adding it again would show it twice.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, new MENT_VersionFragment()).commit();
		}
	}
}
