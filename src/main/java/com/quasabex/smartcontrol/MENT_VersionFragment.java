/*
 * Fragment that shows version details: the app name, the package's version name and last update
 * date, and the file number and version given by GlobalData. All values are read once in
 * onCreateView and shown with a ": " prefix.
 */
package com.quasabex.smartcontrol;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.sql.Date;

/**
 * バージョン情報のフラグメント
 */
public class MENT_VersionFragment extends Fragment{

	private GlobalData GDControl;
	private TextView textAppName;
	private TextView textAppVer;
	private TextView textAppDate;
	private TextView textProduct;
	private TextView textWpsVer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	View v = inflater.inflate(R.layout.ment_version, container, false);
    	// The application object must be GlobalData for this cast; the fragment is attached while
    	// onCreateView runs.
    	GDControl =(GlobalData)getActivity().getApplication();

    	// アプリ・バージョン情報設定部分
    	textAppName = (TextView)v.findViewById(R.id.textAppNameData);
    	textAppVer = (TextView)v.findViewById(R.id.textAppVerData);
    	textAppDate = (TextView)v.findViewById(R.id.textAppDateData);
    	textProduct = (TextView)v.findViewById(R.id.textProductData);
    	textWpsVer = (TextView)v.findViewById(R.id.textVerData);

    	// 表示設定、　アプリ・バージョンなど
        PackageInfo packageInfo = null;
		try {
			// Looks the package up by this fixed name string; a failed lookup only prints the
			// stack trace.
			packageInfo = getActivity().getPackageManager().getPackageInfo("com.quasabex.smartcontrol", PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	// java.sql.Date prints in yyyy-mm-dd form, so only the day of the last update is shown.
    	Date dateLastUpdateTime = new Date(packageInfo.lastUpdateTime);
    	textAppName.setText(": " + getResources().getString(R.string.app_name));
    	textAppVer.setText(": " + packageInfo.versionName);
    	textAppDate.setText(": " + dateLastUpdateTime);
    	textProduct.setText(": " + GDControl.GetFileNo());
    	textWpsVer.setText(": " + GDControl.GetVersion());

        return v;
    }
}
