/*
 * Callback through which parsed update details reach a caller.
 */
package app.update;

public interface UpdateListener {
    void onUpdateInfo(AppUpdateInfo appUpdateInfo);
}
