/*
 * Handles the restart prompt on the home screen; only the negative button acts, and the other
 * buttons do nothing here.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.model.service.ConfigService;

public class HomeRestartDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    public HomeRestartDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                // Zeroes the saved version-check time before the process ends.
                ConfigService.saveValue("config_get_version_time", 0L);

                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Sends the user to the launcher first and then kills this process, so the app
                // starts fresh the next time it is opened.
                activity.startActivity(startMain);
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }
}
