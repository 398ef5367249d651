/*
 * Process-wide state reached through the static getInstance: the session and settings kept in the
 * "reader_config" preferences, device values held in memory, and helpers for network state,
 * foreground checks, paths and broadcasts to the shelf check service. onCreate sets the instance
 * and loads the preferences before anything else can use them. The login state lives only in the
 * preferences, so login, logout and userIsLogin agree on the same keys.
 */
package com.zaltetec.reader.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaltetec.reader.dic.EnumMQTTType;
import com.zaltetec.reader.dic.EnumServiceType;
import com.zaltetec.reader.model.service.LocalMsgService;
import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 应用全局状态：当前用户与会话、配置、网络状态、存储路径、设备标识。
 */
public class ReaderApplication extends Application {

    /** 书架检测服务接收的广播（HomeActivity 注册） */
    public static final String ACTION_SERVICE_CHECK = "xiandu_intent_filter_service_check";

    private static final String PREFERENCE_NAME = "reader_config";

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static ReaderApplication instance;

    private SharedPreferences sharedPreferences;
    private String deviceId;
    private String bdId;
    private String bcId;
    private int statusBarHeight;

    public static ReaderApplication getInstance() {
        return instance;
    }

    public static int getVersionCode() {
        try {
            // Falls back to 0 if the package manager cannot find this package.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Created first because the deviceId and status bar height reads below, and every session
        // method, depend on it.
        sharedPreferences = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        deviceId = sharedPreferences.getString("deviceId", "");
        statusBarHeight = sharedPreferences.getInt("config_status_bar_height", 0);
        // Checked first because initialising the image loader a second time is not allowed.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public SharedPreferences getSharedPreference() {
        return sharedPreferences;
    }

    /** 登录接口返回的用户数据（data）：userId 与会话 sd */
    public void login(JSONObject user) {
        // commit writes synchronously, so userIsLogin sees the new session as soon as this
        // returns.
        sharedPreferences.edit()
                .putInt("userId", JsonUtil.getInt(user, "userId"))
                .putString("sd", JsonUtil.getString(user, "sd"))
                .commit();
    }

    public void logout() {
        // Removes the session keys and the cached profile values, so screens that read userName or
        // userIcon show nothing after logout.
        sharedPreferences.edit()
                .remove("userId").remove("sd")
                .remove("userName").remove("userIcon").remove("userLeftMoney").remove("userLeftPower")
                .remove("userIsVip").remove("vip")
                .commit();
    }

    public int getUserId() {
        return sharedPreferences.getInt("userId", 0);
    }

    public String getUserSd() {
        return sharedPreferences.getString("sd", "");
    }

    public boolean userIsLogin() {
        // Logged in only when both a positive user id and a non-empty sd are stored.
        return getUserId() > 0 && getUserSd().length() > 0;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the device counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only this app's process decides the answer; when it is not in the list the result is
            // false.
            if (process.processName.equals(getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 章节、图片等文件的根目录 */
    public String getBasePath() {
        return getFilesDir().getAbsolutePath();
    }

    /** 服务器下发的设备标识（dd cookie） */
    public String getDeviceId_2() {
        // Loaded from the deviceId preference in onCreate and replaced by setDeviceId.
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBdId(String bdId) {
        this.bdId = bdId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** 通知书架检测服务（启动、重启或停止检测） */
    public void sendRestartCheckTaskBroadCast(EnumServiceType type) {
        Intent intent = new Intent(ACTION_SERVICE_CHECK);
        // Limiting the intent to this package means only this app's receivers get it.
        intent.setPackage(getPackageName());
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    public void sendRestartCheckTaskBroadCast(final EnumServiceType type, int delayMillis) {
        // Posted on the main looper, so the broadcast is sent on the main thread after
        // delayMillis, whichever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRestartCheckTaskBroadCast(type);
            }
        }, delayMillis);
    }

    /** 记录一条待上报的本地消息 */
    public void addTask(EnumMQTTType type, int objectId, String content) {
        LocalMsgService.add(type, objectId, content);
    }
}
