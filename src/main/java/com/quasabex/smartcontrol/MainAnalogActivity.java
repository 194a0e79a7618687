/*
 * Shows welder monitor frames on two analog dials, one for current and one for voltage, each with
 * a black needle for the set value and a red needle for the measured value. onCreate binds the
 * text and button views into fields inherited from MainBase and hides all four needles, and
 * LocateView places the needles by margins once view sizes are known. MonitorChange draws frames
 * that end in the Waiting status and may first open the weld result screen; MonitorChangeArc draws
 * frames that end in the Welding status and shows both needles on each dial. Each needle keeps its
 * last angle in a field, so the next rotation starts where the previous one ended. Both handlers
 * read an error word, start or stop the error timer, and then pass the frame to the superclass.
 */
package com.quasabex.smartcontrol;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MainAnalogActivity extends MainBase{

    private ImageView imgMeter_Current;
    /**
     * Each Pre field holds the angle in degrees that a needle was last rotated to, and the
     * matching field without Pre holds the newly computed one. Set means the black set-value
     * needle, Weld the red measured needle, and the V suffix the voltage dial. A rotation with
     * fillAfter leaves the needle drawn at its end angle, so the next rotation has to start from
     * the Pre value or the needle would jump.
     */
    private int nAngle_Pre_Set      = 0;
    private int nAngle_Set          = 0;
    private int nAngle_Pre_Weld     = 0;
    private int nAngle_Weld         = 0;
    private int nAngle_Pre_Set_V    = 0;
    private int nAngle_Set_V        = 0;
    private int nAngle_Pre_Weld_V   = 0;
    private int nAngle_Weld_V       = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_analog);

        txCurrent_FB = (TextView)findViewById( R.id.textCurrent_Weld );
        txVoltage_FB = (TextView)findViewById( R.id.TextVoltage_Weld );
        txCurrent_Set = (TextView)findViewById( R.id.TextCurrent_Set );
        txVoltage_Set = (TextView)findViewById( R.id.TextVoltage_Set );
        txWelderName = (TextView)findViewById( R.id.textWelderName_analog);
        btnCurrent_Up = (Button)findViewById( R.id.btnCurrent_Up );
        btnCurrent_Down = (Button)findViewById( R.id.btnCurrent_Dn );
        btnVoltage_Up = (Button)findViewById( R.id.btnVoltage_Up );
        btnVoltage_Down = (Button)findViewById( R.id.btnVoltage_Dn );

        txCurrentUnit1  = (TextView)findViewById(R.id.txCurrentUnit1);
        txCurrentUnit2  = (TextView)findViewById(R.id.txCurrentUnit2);
        txVoltageUnit1  = (TextView)findViewById(R.id.txVoltageUnit1);
        txVoltageUnit2  = (TextView)findViewById(R.id.txVoltageUnit2);

        WelderStatus   = (TextView)findViewById( R.id.textStatus );
        txWireSize     = (TextView)findViewById(R.id.txWireSize1);
        txWireKind     = (TextView)findViewById(R.id.txWireKind1);
        txGas          = (TextView)findViewById(R.id.txGas1);
        txWeldMethod   = (TextView)findViewById(R.id.txWeldMethod1);

        imgMeter_Current = (ImageView)findViewById(R.id.imageMeter);

        // The needles stay hidden until a monitor frame rotates them, and each one is made visible
        // only when its rotation starts.
        findViewById(R.id.imageNeedle_BLock).setVisibility(View.INVISIBLE);
        findViewById(R.id.imageNeedle_Red).setVisibility(View.INVISIBLE);

        findViewById(R.id.ImageNeedle_Black_V).setVisibility(View.INVISIBLE);
        findViewById(R.id.ImageNeedle_Red_V).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the screen started with request code 1 returns, display_preference is read again;
        // the value 1 switches to MainActivity, finishing this activity first so it does not stay
        // behind on the back stack. A stored value that is not an integer makes parseInt throw
        // NumberFormatException.
        if( requestCode == 1 ){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String strDisp = prefs.getString("display_preference", "1");

            if(Integer.parseInt(strDisp) == 1) {
                finish();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // View sizes are still zero before layout, so the needles are placed on focus gain, when
        // getWidth and getHeight return real sizes. This runs again on every focus gain and
        // recomputes the same margins.
        if( hasFocus ) LocateView();
    }

    /**
     * Centres each needle over its meter with leftMargin = meterWidth/2 - needleWidth/2 + 2; for
     * example, a 300 px meter and a 20 px needle give 150 - 10 + 2 = 142. The negative topMargin
     * raises each needle by its own full height, which lines it up with the bottom-centre pivot
     * used by every rotation.
     */
    private void LocateView() {
        //電流メーター高さ取得-----------------------------------------------------------------------
        int nheight_Needle_Black    = findViewById(R.id.imageNeedle_BLock).getHeight();
        int nheight_Needle_Red      = findViewById(R.id.imageNeedle_Red).getHeight();

        //電流メーター幅取得-------------------------------------------------------------------------
        int nWidth_Needle_Black     = findViewById(R.id.imageNeedle_BLock).getWidth();
        int nWidth_Needle_Red       = findViewById(R.id.imageNeedle_Red).getWidth();

        //電流メーターの位置設定---------------サイズ可変時要修正--------------------------------------------
        ImageView image                 = (ImageView)findViewById(R.id.imageNeedle_BLock);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)image.getLayoutParams();
        lp.leftMargin                   = (int)(findViewById(R.id.Meter_1).getWidth()/2f - nWidth_Needle_Black/2f)+2;
        lp.topMargin                    = -nheight_Needle_Black;
        image.setLayoutParams(lp);

        ImageView image1                = (ImageView)findViewById(R.id.imageNeedle_Red);
        ViewGroup.MarginLayoutParams lp1= (ViewGroup.MarginLayoutParams)image1.getLayoutParams();
        lp1.leftMargin                  = (int)(findViewById(R.id.Meter_1).getWidth()/2f - nWidth_Needle_Red/2f)+2;
        lp1.topMargin                   = -nheight_Needle_Red;
        image1.setLayoutParams(lp1);

        //電圧メーター幅取得-------------------------------------------------------------------------
        nWidth_Needle_Black           = findViewById(R.id.ImageNeedle_Black_V).getWidth();
        nWidth_Needle_Red             = findViewById(R.id.ImageNeedle_Red_V).getWidth();

        //電圧メーター高さ取得------------------------------------------------------------------------
        nheight_Needle_Black  = findViewById(R.id.ImageNeedle_Black_V).getHeight();
        nheight_Needle_Red    = findViewById(R.id.ImageNeedle_Red_V).getHeight();

        //電圧メーターの位置設定---------------該当部分可変時要修正----------------------------------------
        ImageView image2                = (ImageView)findViewById(R.id.ImageNeedle_Black_V);
        ViewGroup.MarginLayoutParams lp2= (ViewGroup.MarginLayoutParams)image2.getLayoutParams();
        lp2.leftMargin                  = (int)(findViewById(R.id.Meter_2).getWidth()/2f - nWidth_Needle_Black/2f)+2;
        lp2.topMargin                   = -nheight_Needle_Black;
        image2.setLayoutParams(lp2);

        ImageView image3                = (ImageView)findViewById(R.id.ImageNeedle_Red_V);
        ViewGroup.MarginLayoutParams lp3= (ViewGroup.MarginLayoutParams)image3.getLayoutParams();
        lp3.leftMargin                  = (int)(findViewById(R.id.Meter_2).getWidth()/2f - nWidth_Needle_Red/2f)+2;
        lp3.topMargin                   = -nheight_Needle_Red;
        image3.setLayoutParams(lp3);
    }

    @Override
    protected void MonitorChange(int data[]) {
        // If byte 43 has the value 1 and an arc frame has set ResultDispReq, the weld result is
        // shown once, and only while this activity is on top. The flag is cleared so later frames
        // do not reopen the screen. If another activity is on top, the flag stays set and the
        // frame is drawn as usual.
        if((char)(data[43] & 0x00ff) == 1 && ResultDispReq == true ){
            String className = GDControl.GetTopActivity();

            if( className.equals("com.quasabex.smartcontrol.MainAnalogActivity")) {
                ResultDispReq = false;

                int nTmpVal;
                // Each value is big-endian across two int slots, with each slot masked to 8 bits.
                // For example, 0x01 and 0x2C give 0x012C = 300 A, and voltage in tenths from 0x00
                // and 0xF5 gives 245, which is 24.5 V.
                nTmpVal = (data[44] << 8) & 0xff00;
                nTmpVal += data[45] & 0x00ff;
                GDControl.SetWeldResult_Current(nTmpVal);

                nTmpVal = (data[46] << 8) & 0xff00;
                nTmpVal += data[47] & 0x00ff;
                double dVal = nTmpVal / 10.0;
                GDControl.SetWeldResult_Voltage((float)dVal);

                //表示時間を取得し、0の場合には表示しない
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                String strDispTime = preferences.getString("disptime_preference", "5");
                int nDispTime = Integer.parseInt(strDispTime);

                // A display time of 0 turns the result screen off; any other value is passed on as
                // ResultDispTime. The return skips all drawing for this frame in both cases.
                if( nDispTime != 0 ) {
                    Intent intent = new Intent(this, WeldResultActivity.class);
                    intent.putExtra("ResultDispTime",nDispTime);
                    startActivity(intent);
                }

                return;
            }
        }

        // Only the value 1 in byte 48 clears bIndividual. Any other value sets it, and the flag
        // decides below how the set voltage is shown.
        if( data[48] == 1 ) {
            bIndividual = false;
        } else {
            bIndividual = true;
        }

        //現在値表示初期化---------------------------------------------------------------------------
        txCurrentUnit2.setText( "");
        txVoltageUnit2.setText( "");

        // The red needles and the measured readouts are shown only by MonitorChangeArc, so here
        // they are hidden and their held rotations are cleared.
        ImageView img_Red_C = (ImageView)findViewById(R.id.imageNeedle_Red);
        img_Red_C.clearAnimation();
        img_Red_C.setVisibility( View.INVISIBLE );
        txCurrent_FB.setVisibility( View.GONE );
        txCurrentUnit2.setVisibility( View.GONE );

        ImageView img_Red_V = (ImageView)findViewById(R.id.ImageNeedle_Red_V);
        img_Red_V.clearAnimation();
        img_Red_V.setVisibility( View.INVISIBLE );
        txVoltage_FB.setVisibility( View.GONE );
        txVoltageUnit2.setVisibility( View.GONE );

        //===============================================================================
        //ワイヤー送給速度単位取得
        //===============================================================================
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A wirefeed_preference of 1 shows the set current in amperes from bytes 38-39. Any other
        // value shows wire feed speed in tenths of m/min from bytes 50-51; for example, 0x00 and
        // 0x7B give 123, shown as 12.3.
        String strCurrent = preferences.getString("wirefeed_preference", "1");
        int nCurrent = Integer.parseInt(strCurrent);

        imgMeter_Current.setImageResource(R.drawable.meter_base);

        int nTmpVal = (data[38] << 8) & 0xff00;
        nTmpVal += (data[39] & 0xff);
        if(nCurrent == 1) {
            txCurrent_Set.setText(String.valueOf( nTmpVal ));
            txCurrentUnit1.setText( "A");
        } else {
            int nTmpVal_feed = (data[50] << 8) & 0xff00;
            nTmpVal_feed += (data[51] & 0xff);
            float fval = nTmpVal_feed / 10.0f;
            txCurrent_Set.setText(String.valueOf(fval));
            txCurrentUnit1.setText("m/min");
        }

        // Maps 0..600 onto -89..+89 degrees: 300 A gives 0, which is upright, and 600 gives 89.
        // The cast truncates toward zero, so 100 gives 29.67 - 89 = -59.33, which becomes -59. The
        // angle always comes from the current bytes, even when the text shows wire feed, and
        // values above 600 go past 89 degrees.
        nAngle_Set = (int)(178.0f * (nTmpVal/600f) - 89f);
        txCurrent_Set.setTextColor(Color.CYAN);

        ImageView img   = (ImageView)findViewById(R.id.imageNeedle_BLock);
        // The pivot is the needle view's horizontal centre at its bottom edge. Zero duration
        // together with fillAfter makes the needle snap to the new angle and stay there.
        RotateAnimation rotate = new RotateAnimation(nAngle_Pre_Set, nAngle_Set,
                img.getWidth()/2, img.getHeight());
        rotate.setDuration( 0 );
        rotate.setRepeatCount( 0 );
        rotate.setFillAfter(true);

        img.startAnimation( rotate );
        img.setVisibility( View.VISIBLE );

        nAngle_Pre_Set = nAngle_Set;

        nTmpVal = (data[40] << 8) & 0xff00;
        nTmpVal += (data[41] & 0xff);

        // With bIndividual set, the set voltage comes from bytes 40-41 in tenths; for example, 215
        // is shown as 21.5 V. Otherwise byte 49 is shown as a signed adjustment: values above 100
        // become negative by subtracting 256, so 251 gives -5, while 100 stays 100.
        if(bIndividual) {
            double dVal = nTmpVal / 10.0;
            txVoltage_Set.setText( String.valueOf(dVal ));
            txVoltageUnit1.setText( "V");
        } else {
            int nTmpVal_ICHIGEN = data[49] & 0xff;
            if( nTmpVal_ICHIGEN > 100 ) {
                nTmpVal_ICHIGEN -= 256;
            }

            txVoltage_Set.setText( String.valueOf(nTmpVal_ICHIGEN ));
            txVoltageUnit1.setText(R.string.adjustment);
        }

        txVoltage_Set.setTextColor(Color.CYAN);

        // The voltage needle always follows bytes 40-41 on the same 0..600 scale, that is 0.0 to
        // 60.0 V, even in adjustment mode. For example, 215 gives 63.77 - 89 = -25.23, which
        // becomes -25.
        nAngle_Set_V = (int)(178.0f * (nTmpVal/600f) - 89f);

        ImageView img1   = (ImageView)findViewById(R.id.ImageNeedle_Black_V);
        RotateAnimation rotate1 = new RotateAnimation(nAngle_Pre_Set_V, nAngle_Set_V,
                img1.getWidth()/2, img1.getHeight());
        rotate1.setDuration( 0 );
        rotate1.setRepeatCount( 0 );
        rotate1.setFillAfter(true);

        img1.startAnimation( rotate1);
        img1.setVisibility( View.VISIBLE );

        nAngle_Pre_Set_V = nAngle_Set_V;


        //エラーチェック
        char nErrStat = 0;
        // The error word comes from bytes 21-22, and 0xFFFF means no error. Any other value is
        // stored in nErrorNo. The timer and SetError start only while mToutTimer is null, so
        // repeated error frames do not restart them.
        nErrStat = (char)((data[21] << 8) & 0xff00);
        nErrStat += (char)(data[22] & 0xff);

        if( nErrStat != 0xffff) {
            nErrorNo = nErrStat;

            if (mToutTimer == null) {
                StartTimer( 100 );
                GDControl.SetError();
            }
        } else {
            // The status is reset only when it does not already read Waiting, so StopTimer and
            // ResetError run once on each change into the idle state.
            if( WelderStatus.getText().equals(getResources().getString(R.string.Waiting)) == false ) {
                WelderStatus.setText(R.string.Waiting);
                WelderStatus.setTextColor(Color.CYAN);
                Drawable image = getResources().getDrawable(R.drawable.arc_off);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                WelderStatus.setCompoundDrawables(image, null, null, null);
                StopTimer();
                GDControl.ResetError();
            }
        }

        super.MonitorChange(data);
    }

    @Override
    protected void MonitorChangeArc(int data[]) {
        // Records that an arc frame was seen, so a later frame with byte 43 equal to 1 can open
        // the weld result screen.
        ResultDispReq = true;

        //===============================================================================
        //ワイヤー送給速度単位取得
        //===============================================================================
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String strCurrent = preferences.getString("wirefeed_preference", "1");
        int nCurrent = Integer.parseInt(strCurrent);

        int nTmpVal;
        //===============================================================================
        //溶接中実電流表示
        //===============================================================================
        nCurrent = 1;
        if(nCurrent==1) {
            imgMeter_Current.setImageResource(R.drawable.meter_base);

            nTmpVal = (data[21] << 8) & 0xff00 ;
            nTmpVal += (data[22] & 0xff);

            nCurrent_FBVal = nTmpVal;
            txCurrent_FB.setText( String.valueOf( nTmpVal) );
            txCurrentUnit2.setText( "A" );

            nAngle_Weld = (int)(178.0f * (nTmpVal/600f) - 89f);
        } else {
            int nTmpVal_feed = (data[25] << 8) & 0xff00 ;
            nTmpVal_feed += (data[26] & 0xff);
            float fval = nTmpVal_feed / 10.0f;
            txCurrent_FB.setText(String.valueOf( fval));
            txCurrentUnit2.setText( "m/min" );

            nAngle_Weld = (int)(178.0f * (nTmpVal_feed/300f) - 89f);
        }
        txCurrent_FB.setTextColor(Color.RED);
        txCurrent_FB.setVisibility(View.VISIBLE);
        txCurrentUnit2.setVisibility(View.VISIBLE);

        ImageView img_Red = (ImageView)findViewById(R.id.imageNeedle_Red);
        img_Red.setVisibility( View.VISIBLE );
        RotateAnimation rotate = new RotateAnimation(nAngle_Pre_Weld, nAngle_Weld,
                img_Red.getWidth()/2, img_Red.getHeight());
        rotate.setFillAfter(true);
        rotate.setDuration( 0 );
        rotate.setRepeatCount( 0 );

        img_Red.startAnimation( rotate );

        nAngle_Pre_Weld = nAngle_Weld;

        //===============================================================================
        //設定値表示
        //===============================================================================
        nCurrent = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("wirefeed_preference", "1"));

        // The preference is read again because nCurrent was overridden above. The needle follows
        // the set current from bytes 15-16, which is kept in nCurrent_SetVal, while the text shows
        // either amperes or wire feed from bytes 19-20 in tenths.
        nTmpVal = (data[15] << 8) & 0xff00;
        nTmpVal += (data[16] & 0xff);
        nCurrent_SetVal = nTmpVal;

        if(nCurrent == 1) {
            txCurrent_Set.setText( String.valueOf(nTmpVal) );
            txCurrentUnit1.setText( "A");
        } else {
            int nTmpVal_feed = (data[19] << 8) & 0xff00;
            nTmpVal_feed += (data[20] & 0xff);
            float fval = nTmpVal_feed / 10.0f;
            txCurrent_Set.setText(String.valueOf( fval));
            txCurrentUnit1.setText( "m/min");
        }
        nAngle_Set = (int)(178.0f * (nTmpVal/600f) - 89f);

        ImageView img  = (ImageView)findViewById(R.id.imageNeedle_BLock);
        RotateAnimation rotate1 = new RotateAnimation(nAngle_Pre_Set, nAngle_Set,
                img.getWidth()/2, img.getHeight());
        rotate1.setDuration( 0 );
        rotate1.setRepeatCount( 0 );
        rotate1.setFillAfter( true );

        img.startAnimation( rotate1 );
        img.setVisibility( View.VISIBLE );
        nAngle_Pre_Set = nAngle_Set;

        // The measured voltage comes from bytes 23-24 in tenths; for example, 0x00 and 0xE6 give
        // 230, which is 23.0 V. The raw value is kept in nVoltage_FBVal.
        nTmpVal = (data[23] << 8) & 0xff00;
        nTmpVal += (data[24] & 0xff);
        double fVal = nTmpVal / 10.0;

        nVoltage_FBVal = nTmpVal;
        txVoltage_FB.setText( String.valueOf(fVal) );
        txVoltageUnit2.setText( "V" );

        txVoltage_FB.setTextColor(Color.RED);
        txVoltage_FB.setVisibility(View.VISIBLE);
        txVoltageUnit2.setVisibility(View.VISIBLE);

        nAngle_Weld_V = (int)(178.0f * (nTmpVal/600f) - 89f);

        ImageView img_Red1 = (ImageView)findViewById(R.id.ImageNeedle_Red_V);
        img_Red1.setVisibility(View.VISIBLE);
        RotateAnimation rotate2 = new RotateAnimation(nAngle_Pre_Weld_V, nAngle_Weld_V,
                img_Red1.getWidth()/2, img_Red1.getHeight());
        rotate2.setFillAfter(true);
        rotate2.setDuration( 0 );
        rotate2.setRepeatCount( 0 );

        img_Red1.startAnimation( rotate2 );

        nAngle_Pre_Weld_V = nAngle_Weld_V;

        //===============================================================================
        //設定値表示
        //===============================================================================
        nTmpVal = (data[17] << 8) & 0xff00;
        nTmpVal += (data[18] & 0xff);
        fVal = nTmpVal / 10.0;

        nVoltage_SetVal = nTmpVal;
        txVoltage_Set.setText( String.valueOf(fVal) );
        txVoltageUnit1.setText( "V" );

        nAngle_Set_V = (int)(178.0f * (nTmpVal/600f) - 89f);

        ImageView img1   = (ImageView)findViewById(R.id.ImageNeedle_Black_V);
        RotateAnimation rotate3 = new RotateAnimation(nAngle_Pre_Set_V, nAngle_Set_V,
                img1.getWidth()/2, img1.getHeight());
        rotate3.setDuration( 0 );
        rotate3.setRepeatCount( 0 );
        rotate3.setFillAfter(true);

        img1.startAnimation( rotate3);
        img1.setVisibility( View.VISIBLE );

        nAngle_Pre_Set_V = nAngle_Set_V;

        //エラーチェック
        char nErrStat = 0;
        // Arc frames carry the error word in bytes 39-40 instead of 21-22. It is handled the same
        // way, except that the recovered status is Welding with the arc_on icon.
        nErrStat = (char)((data[39] << 8) & 0xff00);
        nErrStat += (char)(data[40] & 0xff);

        if( nErrStat != 0xffff) {
            nErrorNo = nErrStat;

            if (mToutTimer == null) {
                StartTimer( 100 );
                GDControl.SetError();
            }
        } else {
            if( WelderStatus.getText().equals(getResources().getString(R.string.Welding)) == false ) {
                WelderStatus.setText( R.string.Welding );
                WelderStatus.setTextColor( Color.YELLOW );
                Drawable image = getResources().getDrawable(R.drawable.arc_on);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                WelderStatus.setCompoundDrawables(image, null, null, null);
                StopTimer();
                GDControl.ResetError();
            }
        }
        // The superclass receives the frame only after all the dial and text updates above.
        super.MonitorChangeArc(data);
    }
}
