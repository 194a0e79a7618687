/*
 * Shows the last weld's current and voltage on a timed screen that blinks both values and then
 * closes itself. onCreate reads the result from the shared GlobalData application object and picks
 * the label pair for the current orientation. It then starts the blink executor and the close
 * timer, and publishes g_Handler so other code can post messages to this screen. The screen closes
 * on a timer tick, on a touch release, on message 100, or on a message 0 whose packed word is not
 * 65535; onDestroy stops the timer and the executor and clears g_Handler.
 */
package com.quasabex.smartcontrol;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WeldResultActivity extends Activity {

	/**
	 * Daemon timer whose task calls finish. StartTimer creates it lazily, and StopTimer cancels it
	 * and sets it back to null.
	 */
	private Timer mDispTimer = null;
	private Handler handler;
	/**
	 * Static so code outside this activity can post to it. It is set at the end of onCreate and
	 * cleared in onDestroy.
	 */
	public static Handler g_Handler=null;
	private GlobalData GDControl;

	//weldResult
	private TextView txCurrent;
	private TextView txVoltage;
	private TextView txWeldResult;
	
	// Timer
	private ScheduledExecutorService mScheduledExecutor;
	/**
	 * Built when the activity is constructed on the main thread, so the blink executor can post
	 * view changes back to that thread through it.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 *	Initialized method
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weldresult_disp);
		
		//	Get data from the intent
		int DispTime = getIntent().getIntExtra("ResultDispTime", 3);
		
		// Initialize
		GDControl = (GlobalData)getApplication();
		
		//	Get the result
		int resultCur = GDControl.GetWeldResult_Current();
		float resultVol = GDControl.GetWeldResult_Voltage();
		
		if(GDControl.IsDemoMode()){
			txWeldResult = (TextView)findViewById(R.id.textCurrent_Weld);
			txWeldResult.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					SocketDummyThread.bErrorOccur = true;
				}

		    });	
		}
		
		Configuration config = getResources().getConfiguration();
		// Both label pairs are in the same layout. Landscape shows textView5 and textView4 and
		// hides textView2 and textView3; portrait does the reverse.
		if(config.orientation==Configuration.ORIENTATION_LANDSCAPE){
			txCurrent = (TextView)findViewById(R.id.textView5);
			txVoltage = (TextView)findViewById(R.id.textView4);
			
			View tempView = findViewById(R.id.textView2);
			tempView.setVisibility(View.GONE);
			tempView = findViewById(R.id.textView3);
			tempView.setVisibility(View.GONE);
		}
		else{
			txCurrent = (TextView)findViewById(R.id.textView2);
			txVoltage = (TextView)findViewById(R.id.textView3);
			
			View tempView = findViewById(R.id.textView5);
			tempView.setVisibility(View.GONE);
			tempView = findViewById(R.id.textView4);
			tempView.setVisibility(View.GONE);
		}
		
		txCurrent.setText(String.valueOf(resultCur)+" A");
		txVoltage.setText(String.valueOf(resultVol)+" V");
		
		startMeasure();
		
		handler = new Handler();
		
		// DispTime is in seconds and defaults to 3 when the extra is missing, so the first tick
		// comes after 3000 ms.
		StartTimer(DispTime*1000);
		
		g_Handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
				{
						int [] data = (int[])msg.obj;
						char c;
						int nTmpVal;
						// Packs data[21] as the high byte and data[22] as the low byte. For
						// example, 0x12 and 0x34 give 0x1200 + 0x34 = 4660, which is not 65535, so
						// the screen closes. 0xFF and 0xFF give exactly 65535, so it stays open.
						c =	(char) ((data[21] <<	8) & 0xFF00);
						nTmpVal  = c	+	(data[22] & 0xFF);
						if(nTmpVal != 65535){
							finish();
						}
				}
				break;
				case 100:
						finish();
				break;
				default:
				}
			}
		};
	}
	
	/**
	 * Called when the touch screen event was triggered<br>
	 * 
	 * @param[in]	event	motion event
	 * 
	 * @return		event processed or not
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			// A release anywhere stops the close timer before finishing. Returning true consumes
			// every touch action.
			case MotionEvent.ACTION_UP:
				StopTimer();
				finish();
				break;
			default:
				break;
		}
		return true;
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bRet = false;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				// Only the down event of a volume key is consumed; its up event still goes to
				// super.
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_VOLUME_UP:
					// Swallow the volume keys
					bRet = true;
					break;
				default:
					bRet = super.dispatchKeyEvent(event);
					break;
			}
		}
		else {
			bRet = super.dispatchKeyEvent(event);
		}
		
		return bRet;
	}
	
	
	/**
	 * Disp time out timer start
	 * 
	 * @param[in]	nTime	Interval message is sent
	 */
	private void StartTimer(int nTime) {
		
		if (mDispTimer == null) {
			mDispTimer = new Timer(true);
		}
		mDispTimer.schedule(
				new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the timer's own thread, so finish is posted through
						// the main-thread handler.
						handler.post(new Runnable() {
							@Override
							public void run() {
								// timer process
								finish();
							}
						});
					}
				},
				nTime, nTime);
	}
	
	/**
	 * Disp time out timer stop
	 */
	private void StopTimer() {
		
		if (mDispTimer != null) {
			mDispTimer.cancel();
			mDispTimer = null;
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
		StopTimer();
		// The blinking's threads end with the screen.
		mScheduledExecutor.shutdownNow();

     if(g_Handler!=null)
     {
     g_Handler=null;
     }

	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Blink the current and voltage values
	 */
	private void startMeasure() {
		mScheduledExecutor = Executors.newScheduledThreadPool(2);
		
		// The 1600 ms delay matches the current's 1000 ms fade-in plus 600 ms fade-out, so that
		// label loops without a pause. The voltage's 1000 plus 400 ms leaves it transparent for
		// about 200 ms in each cycle.
		mScheduledExecutor.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						txCurrent.setVisibility(View.VISIBLE);
						txVoltage.setVisibility(View.VISIBLE);
						// ObjectAnimator and AnimatorSet need Honeycomb (API 11). On older
						// versions the labels are only made visible and do not blink.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							animateAlpha_Current();
							animateAlpha_Voltage();
						}
					}
				});
			}

			private void animateAlpha_Current() {
				List<Animator> animatorList_C = new ArrayList<Animator>();
				ObjectAnimator animeFadeIn = ObjectAnimator.ofFloat(txCurrent, "alpha", 0.0f, 1.0f);
				animeFadeIn.setDuration(1000);
				ObjectAnimator animeFadeOut = ObjectAnimator.ofFloat(txCurrent, "alpha", 1.0f, 0.0f);
				animeFadeOut.setDuration(600);
				animatorList_C.add(animeFadeIn);
				animatorList_C.add(animeFadeOut);
				AnimatorSet animatorSet_C = new AnimatorSet();
				animatorSet_C.playSequentially(animatorList_C);
				animatorSet_C.start();
				
			}
			
			private void animateAlpha_Voltage() {
				List<Animator> animatorList_V = new ArrayList<Animator>();
				ObjectAnimator animeFadeIn = ObjectAnimator.ofFloat(txVoltage, "alpha", 0.0f, 1.0f);
				animeFadeIn.setDuration(1000);
				ObjectAnimator animeFadeOut = ObjectAnimator.ofFloat(txVoltage, "alpha", 1.0f, 0.0f);
				animeFadeOut.setDuration(400);
				animatorList_V.add(animeFadeIn);
				animatorList_V.add(animeFadeOut);
				AnimatorSet animatorSet_V = new AnimatorSet();
				animatorSet_V.playSequentially(animatorList_V);
				animatorSet_V.start();

			}

		}, 0, 1600, TimeUnit.MILLISECONDS);
	}
}
