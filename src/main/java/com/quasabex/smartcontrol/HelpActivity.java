/*
 * Shows a bundled HTML help page in a WebView, choosing the Japanese page when the default
 * locale's language is Japanese and the English page otherwise.
 */
package com.quasabex.smartcontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import java.util.Locale;

public class HelpActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is replaced a few lines later, when the WebView becomes the content view.
        setContentView(R.layout.activity_help);
        WebView oWebView = new WebView(getApplicationContext());

        //システムのロケールをチェックし、言語ごとに取得先を変更
        //現状  日本語:JP　日本語以外:EN
        String StrLang = Locale.getDefault().getLanguage();      //ロケール取得で言語を取得し、判定
        // Only Japanese gets its own page; English, German, Chinese and every other language load
        // the same English file.
        if (Locale.JAPAN.getLanguage().equals(StrLang)) {  //日本語
            oWebView.loadUrl ("file:///android_asset/WBSmartController_JP.htm");
        }else if(Locale.ENGLISH.getLanguage().equals(StrLang)) { //English

            oWebView.loadUrl("file:///android_asset/WBSmartController_EN.htm");
        }else if(Locale.GERMAN.getLanguage().equals(StrLang)){ //German
            oWebView.loadUrl ("file:///android_asset/WBSmartController_EN.htm");
        }else if(Locale.CHINESE.getLanguage().equals(StrLang)){ //中国
            oWebView.loadUrl ("file:///android_asset/WBSmartController_EN.htm");
        }else{
            oWebView.loadUrl ("file:///android_asset/WBSmartController_EN.htm");
        }

        this.setContentView(oWebView);



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No items are added, so the options menu is empty.
        return true;

    }


}
