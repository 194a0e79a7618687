/*
 * Lets the user edit one description text per job and pick a job to return to the caller. The view
 * ids come from the string arrays JobEdit and Jobtext, resolved by name at each onStart. Texts are
 * kept under keys "JOB1", "JOB2" and so on in a SharedPreferences file named by the IP address
 * from GlobalData, so each address has its own set. Tapping an item saves all texts and finishes
 * with result code 100 and the chosen number in "JOB_NO". If the screen closes any other way,
 * onDestroy saves the texts instead.
 */
package com.quasabex.smartcontrol;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class JobExplanationActivity extends Activity {
	private GlobalData GDControl;
	/**
	 * Set once an item tap has already saved the texts, so onDestroy does not save them a second
	 * time.
	 */
	private boolean bSetFinish = false;
	/**
	 * Index i holds the view for key "JOB" + (i + 1), in the order of the JobEdit array.
	 */
	int[] EditList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_explanation);
		GDControl=(GlobalData)this.getApplication();
	}
	@Override
	protected void onStart() {
		super.onStart();

		Resources res = getResources();
		//テキストビュー各コントルを特定する
		String[] itemList = res.getStringArray(R.array.Jobtext);
		// Final so the click listeners can read it; index i maps to job number i + 1.
		final int[]	ItemList = new int[itemList.length];
		//編集ビュー各コントルを特定する
		String[] editList = res.getStringArray(R.array.JobEdit);
				   // This is a field because onDestroy reads it to save the edits. It is null on the
				   // first start only.
				   boolean bFirstStart = (EditList == null);
				   EditList = new int[editList.length];
		
		int i;
		//編集ビュー各コントルを特定する
		for (i = 0; i < editList.length; i++) {
			EditList[i] = res.getIdentifier(editList[i], "id", getPackageName());
		}
		
		for (i = 0; i < itemList.length; i++) {
			ItemList[i] = res.getIdentifier(itemList[i], "id", getPackageName());
			// Each item gets an identical listener, which finds the tapped item by comparing
			// v.getId() with ItemList.
			findViewById(ItemList[i]).setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
                    String strIpAddress = GDControl.GetIpaddress();
                    
					//編集内容をプレフアレンシスに保存する
					for (int i = 0; i<EditList.length; i++) {
		                String strNum=Integer.toString(i+1);
		                String strKey="JOB"+strNum;
		                // The file name is the IP address, so texts saved here are read back only
		                // while the same address is current.
		                SharedPreferences pref = getSharedPreferences(strIpAddress, Activity.MODE_PRIVATE);
					    String strVal = ((EditText) findViewById(EditList[i])).getText().toString();
						pref.edit().putString(strKey,strVal).commit();
					}
					for (int i = 0; i<itemList.length; i++) {
						// For example, tapping the third item matches at i = 2 and returns JOB_NO
						// 3.
						if (v.getId() == ItemList[i]) {
							bSetFinish = true;
					        Intent data = new Intent();
				            Bundle bundle = new Bundle();
				            bundle.putInt("JOB_NO", i + 1);
				            data.putExtras(bundle);
				            // 100 is the result code that JobReadActivity.onActivityResult checks
				            // for before reading JOB_NO.
				            setResult(100, data);
			                JobExplanationActivity.this.finish();
						}
					}
	            }
	        });
		}

        // The stored texts are loaded on the first start only, so a return from another app keeps
        // the edits typed before it.
        String strIpAddress = GDControl.GetIpaddress();
        for (i = 0; bFirstStart && i<EditList.length; i++) {
           String strNum=Integer.toString(i+1);
           String strKey="JOB"+strNum;
           SharedPreferences pref = getSharedPreferences(strIpAddress, Activity.MODE_PRIVATE);
		   ((EditText) findViewById(EditList[i])).setText(pref.getString(strKey,null),TextView.BufferType.NORMAL);
        }
	}

	
	//
	//	プレフアレンシス保存機能を追加
	//
	@Override
    public void onDestroy() {
         super.onDestroy();
         if (!bSetFinish){
             // Uses the same file and "JOB" + number keys as the item tap, so both save paths
             // write the same entries.
             String strIpAddress = GDControl.GetIpaddress();
        	//編集内容をプレフアレンシスに保存する
				for (int i = 0; i<EditList.length; i++) {
				    String strNum=Integer.toString(i+1);
				    String strKey="JOB"+strNum;
				    SharedPreferences pref = getSharedPreferences(strIpAddress, Activity.MODE_PRIVATE);
				    String strVal = ((EditText) findViewById(EditList[i])).getText().toString();
					pref.edit().putString(strKey,strVal).commit();
				}
         }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu has no items.
		return true;
	}

}
