// Stand-in for the offer-wall SDK's AppVersion: the installed app's version code.
package zk.qdf.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersion {

    private AppVersion() {
    }

    /** 0 when the package can't be looked up. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
