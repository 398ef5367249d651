// Stand-in for the offer-wall SDK's AdManager: takes the app's ad credentials. No ad is ever
// loaded or shown.
package app.config;

import android.content.Context;

public class AdManager {

    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(String appId, String appSecret, boolean isTestModel, boolean isEnableLog) {
    }
}
