/*
 * Builds the settings page from its own layout, with rows for help, feedback, cache clearing and
 * version checking, plus its own title and back button. Help and feedback open web pages through
 * startWebActivity. Clearing posts a SettingCacheClearTask with a progress dialog. The version
 * check runs a StringSyncThread whose reply arrives in handleMessage, which reads the data object
 * and offers an upgrade dialog when the server's code is higher. The download URL from that reply
 * is kept for the dialog's confirm button.
 */
package com.zaltetec.reader.business.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.FileUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;

import org.json.JSONObject;

import unnamed.BackButtonListener;
import unnamed.SettingCacheClearTask;

public class SettingActivityFragment extends BaseFragment implements View.OnClickListener, android.content.DialogInterface.OnClickListener {

    private StringSyncThread versionCheckThread;
    private TextView cacheSizeView;
    private String downloadUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        view.findViewById(R.id.help_wrap_layout).setOnClickListener(this);
        view.findViewById(R.id.clean_wrap_layout).setOnClickListener(this);
        view.findViewById(R.id.about_wrap_layout).setOnClickListener(this);
        view.findViewById(R.id.feedback_wrap_layout).setOnClickListener(this);
        cacheSizeView = (TextView) view.findViewById(R.id.cache_size_txt);
        // The size is measured once, when the view is created; it changes only when something
        // writes to this label again.
        cacheSizeView.setText(FileUtil.getCacheSize());
        setupTitleView(view);
        setupBackButton(view);
        return view;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.clean_wrap_layout:
                ProgressDialog progressDialog = ProgressDialog.show(getActivity(), getString(R.string.vcHint), getString(R.string.vcHint21), false);
                // Posting to the handler runs the task on its looper thread; the task receives
                // this fragment and the dialog.
                SettingCacheClearTask clearTask = new SettingCacheClearTask(this, progressDialog);
                handler.post(clearTask);
                break;
            case R.id.help_wrap_layout:
                startWebActivity(getString(R.string.txt_help), "/1/gy");
                break;
            case R.id.feedback_wrap_layout:
                startWebActivity(getString(R.string.txt_feedback), "/1/qa");
                break;
            case R.id.about_wrap_layout:
                // Unlike cache clearing, no progress dialog is shown; the result surfaces only as
                // a dialog or a toast from handleMessage.
                versionCheckThread = new StringSyncThread(handler, "/2/checkversion/android?apkType=1", 1);
                versionCheckThread.execute(new EnumMethodType[0]);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Replies that arrive after destruction are dropped and reported as unhandled, so no toast
        // or dialog is built for a screen that is gone.
        if (onDestory) {
            return false;
        }
        String jsonStr = (String) message.obj;
        JSONObject json = JsonUtil.getJSONObject(jsonStr);
        switch (message.what) {
            case 1:
                if (ResultUtil.isSuccess(json)) {
                    JSONObject obj = JsonUtil.getJSONObject(json, "data");
                    openUpdateDialog(obj);
                } else {
                    // A failure shows the server's error text instead of any version message.
                    showToast(ResultUtil.getErrorMsg(json));
                }
                break;
        }
        return true;
    }

    // 打开更新版本的窗口
    public void openUpdateDialog(JSONObject obj) {
        // The check time is saved before the comparison, so every successful reply counts as a
        // check whether or not an update exists.
        ConfigService.saveValue("config_get_version_time", System.currentTimeMillis());
        int codeNum = JsonUtil.getInt(obj, "codeNum");
        int versionCode = ReaderApplication.getVersionCode();
        // Stored even when no update is offered; only the confirm button reads it.
        downloadUrl = JsonUtil.getString(obj, "downloadUrl");
        // Example: an installed version code of 12 against a codeNum of 13 shows the update text;
        // 13 against 13 shows the up-to-date toast.
        if (versionCode < codeNum) {
            String updateInf = JsonUtil.getString(obj, "updateInf");
            showUpdateInfo(updateInf);
        } else {
            showToast("当前已是最新版本");
        }
    }

    private void showUpdateInfo(String updateInfo) {
        // No dialog appears at all when StringUtil.strIsNull rejects the update text.
        if (!StringUtil.strIsNull(updateInfo)) {
            StringBuffer strBuf = new StringBuffer();
            updateInfo.replace(";", "；");
            if (StringUtil.strNotNull(updateInfo)) {
                // Half-width and full-width semicolons both separate lines: "a;b；c" becomes
                // "a；b；c" and then three lines joined by newlines, with none after the last.
                updateInfo = updateInfo.replace(";", "；");
                String[] temp = updateInfo.split("；");
                for (int i = 0; i < temp.length; i++) {
                    strBuf.append(temp[i]);
                    if (i < temp.length - 1) {
                        strBuf.append("\n");
                    }
                }
            }

            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setPositiveButton(getString(R.string.message_confirm), this);
            builder1.setNegativeButton(getString(R.string.message_cancel), this);
            builder1.setTitle(getString(R.string.upgrade_check_title));
            builder1.setMessage(strBuf.toString());
            builder1.show();
        }
    }

    private void setupTitleView(View view) {
        // Both setup methods look up the top bar into inherited fields; the title is set only when
        // a title view was found.
        topToolbarView = view.findViewById(R.id.topbar);
        if (topToolbarView != null) {
            titleView = (TextView) view.findViewById(R.id.topbar_title);
        }
        if (titleView != null) {
            titleView.setText("设置");
        }
    }

    private void setupBackButton(View convertView) {
        topToolbarView = convertView.findViewById(R.id.topbar);
        if (topToolbarView != null) {
            backBtnView = convertView.findViewById(R.id.topbar_back_btn);
        }
        // Expects the layout to provide the back button; the listener is given this fragment.
        backBtnView.setOnClickListener(new BackButtonListener(this));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so only confirming opens the stored download URL
        // with ACTION_VIEW.
        if (which == -1) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Static accessor that hands the private cache-size label to code outside the class.
     */
    public static TextView getCacheSizeView(SettingActivityFragment fragment) {
        return fragment.cacheSizeView;
    }
}
