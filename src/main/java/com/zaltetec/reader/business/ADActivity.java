/*
 * Shows a splash ad image whose URL comes from configuration, with a skip control and a countdown
 * timer started with 3000 ms in total and 1000 ms ticks. Tapping the image hands the configured
 * load URL to a click listener, and showADWeb opens it in a web screen. The listeners, timer and
 * delayed task are separate classes that get this activity and reach its private state through the
 * static accessors. Pausing cancels the timer and records the pause, so a later resume posts a
 * task one second on instead of restarting the countdown.
 */
package com.zaltetec.reader.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.ADWebActivity;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.push.PushModel;

import unnamed.SkipClickListener;
import unnamed.AdCountDownTimer;
import unnamed.AdClickListener;
import unnamed.AdFinishTask;

/**
 * 启动页
 */
public class ADActivity extends BaseFragmentActivity implements Handler.Callback {

    private CountDownTimer mCountDownTimer;
    private TextView skipText;
    private ImageView iconIV;
    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        iconIV = (ImageView) findViewById(R.id.icon_iv);
        skipText = (TextView) findViewById(R.id.ad_activity_skip_tv);
        String url = ConfigService.getStringValue("openADImgUrl", "");
        String loadUrl = ConfigService.getStringValue("openADLoadUrl", "");
        skipText.setOnClickListener(new SkipClickListener(this));

        // CountDownTimer.start() returns the timer itself, so the field holds the running timer
        // that onPause and onDestroy cancel.
        mCountDownTimer = new AdCountDownTimer(ADActivity.this, 3000, 1000).start();

        iconIV.setImageURI(Uri.parse(url));
        iconIV.setOnClickListener(new AdClickListener(ADActivity.this,loadUrl));
    }

    @Override
    public void onPause() {
        super.onPause();

        // The pause flag is set only while a timer exists, so it stays false if the timer was
        // already released.
        if (mCountDownTimer != null) {
            isPause = true;
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate finds the flag false and posts nothing; only a resume
        // that follows a pause schedules the task.
        if (isPause) {
            new Handler().postDelayed(new AdFinishTask(this), 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Nulling the field makes getCountDownTimer return null after destruction, and a later
            // onPause skips cancelling.
            mCountDownTimer = null;
        }
    }

    private void navigateToHome(){
        Intent intent = new Intent();
        // Forwards the "push" extra this activity was started with; when it is absent the extra is
        // put as null.
        intent.putExtra("push", (PushModel)getIntent().getSerializableExtra("push"));
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
    }

    public void showADWeb(String loadUrl) {
        Intent intent = new Intent();
        intent.putExtra("loadUrl", loadUrl);
        intent.setClass(this, ADWebActivity.class);
        startActivity(intent);
    }

    /**
     * These static accessors let the helper classes read and change this activity's private timer
     * and pause state.
     */
    public static CountDownTimer getCountDownTimer(ADActivity instance){
        return instance.mCountDownTimer;
    }

    public static void jumpToHome(ADActivity instance){

        instance.navigateToHome();
    }

    public static boolean isAdPaused(ADActivity instance){
        return instance.isPause;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setAdPaused(ADActivity instance,boolean isPause){
        instance.isPause = isPause;
        return instance.isPause;
    }
}
