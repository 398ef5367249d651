/*
 * Launch screen that picks the next screen. If the guide timestamp is missing or not positive, it
 * opens GuideActivity and finishes at once. Otherwise, after a one-second delay on the handler, it
 * runs WelcomeFinishTask when no ad image URL is configured, or WelcomeToAdTask when one is.
 * startHomeActivity passes the incoming "push" extra on to HomeActivity. handleMessage opens
 * ADActivity and closes this screen.
 */
package com.zaltetec.reader.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.push.PushModel;
import com.zaltetec.reader.util.LogUtil;

import unnamed.WelcomeFinishTask;
import unnamed.WelcomeToAdTask;

public class WelcomeActivity extends BaseFragmentActivity implements Handler.Callback {
    private View splashView;

    // 供外部任务调用的方法
    public static void openHome(WelcomeActivity activity) {
        activity.startHomeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        splashView = findViewById(R.id.welcome_splash);
        checkNextPage();
    }

    private void checkNextPage(){
        // A stored value of 0 or below means the guide has not been shown; GuideActivity stores
        // the time when it opens.
        if (ConfigService.getLongValue("app_guide_page_showed_time") <= 0) {
            LogUtil.logd("WelcomeActivity", "启动引导页");
            splashView.setVisibility(View.GONE);
            startActivity(new Intent(this, GuideActivity.class));
            this.finish();
        } else if(TextUtils.isEmpty(ConfigService.getStringValue("openADImgUrl", ""))){
            handler.postDelayed(new WelcomeFinishTask(this), 1000);
        }else{
            handler.postDelayed(new WelcomeToAdTask(this), 1000);
        }
    }

    private void startHomeActivity(){
        Intent intent = new Intent();
        PushModel pushModel = (PushModel) getIntent().getSerializableExtra("push");
        // The extra is passed on even when it is null.
        intent.putExtra("push",pushModel);
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message message) {
        // The message content is ignored; every message leads to ADActivity and finishes this
        // screen.
        Intent intent = new Intent();
        intent.setClass(this, ADActivity.class);
        startActivity(intent);
        this.finish();
        return true;
    }

}
