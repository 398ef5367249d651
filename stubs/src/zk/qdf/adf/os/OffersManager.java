// Stand-in for the offer-wall SDK's OffersManager: the offer wall and its session. No offer wall
// exists here: showOffersWall shows nothing and no reward is ever reported.
package zk.qdf.adf.os;

import android.content.Context;

public class OffersManager {

    private static OffersManager instance;

    private String customUserId;
    private boolean usingServerCallBack;

    private OffersManager() {
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public void setCustomUserId(String userId) {
        this.customUserId = userId;
    }

    public void setUsingServerCallBack(boolean usingServerCallBack) {
        this.usingServerCallBack = usingServerCallBack;
    }

    public void onAppLaunch() {
    }

    public void onAppExit() {
    }

    public void showOffersWall() {
    }
}
