/*
 * Runnable that clears the image loader's disk cache and the string cache, then sends a restart
 * broadcast. It then shows a toast, closes the progress dialog and writes the fresh cache size
 * into the settings screen's size field. Because it shows a toast and changes views, it must run
 * on the UI thread. ConfigCacheClearTask performs the same steps but updates a list row instead.
 */
package unnamed;

import android.app.ProgressDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.setting.SettingActivityFragment;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.dic.EnumServiceType;
import com.zaltetec.reader.util.FileUtil;

public class SettingCacheClearTask implements Runnable {

    final SettingActivityFragment fragment;
    final ProgressDialog dialog;

    public SettingCacheClearTask(SettingActivityFragment fragment, ProgressDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearDiskCache();
        StringHelper.deleteCache();
        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
        // string resource shown once the cache is cleared
        Toast.makeText(this.fragment.getActivity(), R.string.cache_cleared, Toast.LENGTH_SHORT).show();
        // The dialog is closed only after clearing, so it stays up for the whole operation.
        this.dialog.dismiss();
        // The size is read again after clearing, so the field shows what is left.
        TextView cacheSizeView = SettingActivityFragment.getCacheSizeView(this.fragment);
        cacheSizeView.setText(FileUtil.getCacheSize());
    }
}
