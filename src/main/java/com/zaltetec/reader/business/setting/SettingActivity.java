/*
 * Opens a plain settings screen by setting the activity_setting layout and the window title; it
 * holds no state or logic of its own.
 */
package com.zaltetec.reader.business.setting;

import android.os.Bundle;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
    }
}
