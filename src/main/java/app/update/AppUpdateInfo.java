/*
 * Turns a JSON update response into update details, filling the fields only when "c" is 0, the "d"
 * object holds a non-empty "url", and "vc" is above the installed version code. If any check
 * fails, every field keeps its default: null strings and a version code of 0. Any failure during
 * parsing is logged instead of thrown.
 */
package app.update;

import android.content.Context;

import org.json.JSONObject;

import zk.qdf.util.AppVersion;
import zk.qdf.util.JsonUtils;
import zk.qdf.util.Logger;
import zk.qdf.util.StringUtils;

/**
 * A non-null url marks a usable update, since url is set together with the other fields only after
 * every check passes.
 */
public class AppUpdateInfo {
    private String updateTips;
    private String url;
    private int versionCode;
    private String versionName;

    public AppUpdateInfo(Context context, String jsonString) {
        try {
            if (!StringUtils.isEmpty(jsonString)) {
                JSONObject json = JsonUtils.toJsonObject(jsonString);
                // A missing "c" reads as 0, so a response without a code is treated as success.
                if (json != null && JsonUtils.getInt(json, "c", 0) == 0) {
                    JSONObject data = JsonUtils.getJSONObject(json, "d", (JSONObject) null);
                    if (data != null) {
                        String url = JsonUtils.getString(data, "url", (String) null);
                        if (!StringUtils.isEmpty(url)) {
                            // A missing "vc" becomes 0, which fails the check below whenever the
                            // installed code is 0 or more.
                            int vc = JsonUtils.getInt(data, "vc", 0);
                            // Only a version newer than the installed one counts as an update
                            if (vc <= AppVersion.getVersionCode(context)) {
                                return;
                            }
                            // "vn" and "tips" may be absent and stay null while the update is
                            // still kept.
                            String vn = JsonUtils.getString(data, "vn", (String) null);
                            String tips = JsonUtils.getString(data, "tips", (String) null);
                            setUpdateTips(tips);
                            setUrl(url);
                            setVersionCode(vc);
                            setVersionName(vn);
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public String getUpdateTips() {
        return this.updateTips;
    }

    /**
     * The setters are package-private, so only code in app.update can fill these fields.
     */
    void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }

    public String getUrl() {
        return this.url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
