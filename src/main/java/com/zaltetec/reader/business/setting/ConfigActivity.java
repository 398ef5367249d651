/*
 * Runs a list-based settings screen with three rows. The first is a notification toggle persisted
 * through ConfigService. The second shows FileUtil.getCacheSize and starts a cache-clearing task
 * when tapped. The third asks the server whether a newer build exists. The version reply is
 * answered in handleMessage, which offers an upgrade dialog; other message codes rewrite one row's
 * description text. A logout button is visible only to logged-in users; it signs out and opens the
 * login screen.
 */
package com.zaltetec.reader.business.setting;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.BaseListActivity;
import com.zaltetec.reader.business.common.SampleAdapter;
import com.zaltetec.reader.business.common.SampleAdapter.EnumSampleItemType;
import com.zaltetec.reader.business.common.SampleAdapter.SampleItem;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.FileUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

import unnamed.ConfigCacheClearTask;

/**
 * 设置Activity
 */
public class ConfigActivity extends BaseListActivity implements View.OnClickListener, android.content.DialogInterface.OnClickListener {
    private ProgressDialog progressDialog;
    private StringSyncThread versionCheckThread;
    private Button logoutButton;
    private SampleAdapter settingsAdapter;
    private String apkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.settings_layout);
        setToobatTitle("设置");
        setupGoback();
        logoutButton = (Button) findViewById(R.id.config_logout_btn);
        logoutButton.setOnClickListener(this);
        if (ReaderApplication.getInstance().userIsLogin()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
        settingsAdapter = new SampleAdapter(this);
        // The toggle defaults to on when no value has been stored yet; its key is also the item
        // name that onListItemClick saves under.
        boolean checked = ConfigService.getBooleanValue("config_accept_notify", true);
        settingsAdapter.add(new SampleAdapter.SampleItem(getString(R.string.config_title_accept_notify), checked, "config_accept_notify",
                EnumSampleItemType.CHECKED));
        settingsAdapter.add(new SampleAdapter.SampleItem(getString(R.string.config_title_cache), false, FileUtil.getCacheSize(), EnumSampleItemType.NORMAL));
        settingsAdapter.add(new SampleAdapter.SampleItem(getString(R.string.vcName), true, EnumSampleItemType.NORMAL));
        // Older platform versions require footers to be added before the adapter is set, hence
        // this order.
        getListView().addFooterView(new View(this));
        setListAdapter(settingsAdapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        SampleItem sampleItem = settingsAdapter.getItem(position);
        // Positions follow the add order in onCreate: 0 is the notification toggle, 1 the cache
        // row and 2 the version row. Reordering those adds breaks the position checks below.
        switch (sampleItem.type) {
            case CHECKED:
                // Both the model item and the on-screen toggle are flipped, and the new value is
                // saved, so the row shows the change without refreshing the adapter.
                boolean checked = !sampleItem.checked;
                ((SampleItem) settingsAdapter.getItem(position)).checked = checked;
                ToggleButton tb = (ToggleButton) v.findViewById(R.id.load_image_checked);
                tb.setChecked(checked);
                ConfigService.saveValue(sampleItem.name, checked);
                break;
            case NORMAL:
                if (position == 1) {
                    ProgressDialog dialog = ProgressDialog.show(this, getString(R.string.vcHint), getString(R.string.vcHint21), false);
                    // The task receives the dialog and the row position; posting it to the handler
                    // runs it on the handler's looper thread, not on a new thread.
                    ConfigCacheClearTask clearTask = new ConfigCacheClearTask(this, dialog, position);
                    handler.post(clearTask);
                } else if (position == 2) {
                    if (ReaderApplication.getInstance().isNetworkConnected()) {
                        progressDialog = ProgressDialog.show(this, getString(R.string.vcHint), getString(R.string.vcHint24), false);
                        // The trailing 1 matches case 1 in handleMessage, where the reply is read.
                        versionCheckThread = new StringSyncThread(handler, "/2/checkversion/android?apkType=1", 1);
                        versionCheckThread.execute(new EnumMethodType[0]);
                    } else {
                        Toast.makeText(ConfigActivity.this, R.string.message_network_connect_false, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_logout_btn:
                logout2();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // message.obj is expected to be a String on every path; the JSON is parsed before the
        // switch even though the default case does not use it.
        String msg = (String) message.obj;
        LogUtil.logd("handleMessage", msg);
        JSONObject json = JsonUtil.getJSONObject(msg);
        switch (message.what) {
            case 1:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (ResultUtil.isSuccess(json)) {
                    int codeNum = JsonUtil.getInt(json, "versionCode");
                    // Example: with an installed version code of 12 and a server versionCode of 13
                    // the dialog is offered; an equal or lower server code shows the up-to-date
                    // toast.
                    if (ReaderApplication.getVersionCode() < codeNum) {
                        String updateInf = JsonUtil.getString(json, "message");
                        // Kept in a field because the dialog's confirm button reads it later in
                        // onClick.
                        apkUrl = JsonUtil.getString(json, "apkUrl");
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ConfigActivity.this);
                        builder1.setPositiveButton(getString(R.string.message_confirm), this);
                        builder1.setNegativeButton(getString(R.string.message_cancel), this);
                        builder1.setTitle(getString(R.string.upgrade_check_title));
                        StringBuffer buffer = new StringBuffer();
                        // The server message is split on the full-width semicolon and rejoined
                        // with newlines, so "a；b；c" becomes three lines with no trailing newline.
                        String[] temp = updateInf.split("；");
                        for (int i = 0; i < temp.length; i++) {
                            buffer.append(temp[i]);
                            if (i < temp.length - 1) {
                                buffer.append("\n");
                            }
                        }
                        builder1.setMessage(buffer.toString());
                        builder1.show();
                    } else {
                        Toast.makeText(ConfigActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                // getChildAt counts only visible children, so arg1 picks the intended row only
                // while the list is not scrolled.
                View vg = getListView().getChildAt(message.arg1);
                TextView tv = (TextView) vg.findViewById(R.id.setting_title_desc);
                tv.setText((String) message.obj);
                break;
        }
        return true;
    }

    private void logout2() {
        ReaderApplication.getInstance().logout();
        Intent intent = new Intent();
        intent.setClass(this, UserLoginActivity.class);
        startActivity(intent);
        // Finishing drops settings from the back stack, so Back on the login screen does not come
        // back here.
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; Cancel does nothing beyond closing the dialog.
        if (which == -1) {
            // The URL from the last successful check goes to whatever app handles ACTION_VIEW for
            // it.
            Uri uri = Uri.parse(apkUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
