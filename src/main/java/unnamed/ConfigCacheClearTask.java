/*
 * Runnable that clears the image loader's disk cache and the string cache, then sends a restart
 * broadcast. It then reports back by showing a toast, closing the progress dialog and writing the
 * new cache size into the list row at the given position. Because it shows a toast and changes
 * views, it has to run on the UI thread.
 */
package unnamed;

import android.app.ProgressDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.setting.ConfigActivity;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.dic.EnumServiceType;
import com.zaltetec.reader.util.FileUtil;

public class ConfigCacheClearTask implements Runnable {

    final ConfigActivity activity;
    /**
     * Index of the list child that shows the cache size.
     */
    final int position;
    final ProgressDialog dialog;

    public ConfigCacheClearTask(ConfigActivity activity, ProgressDialog dialog, int position){
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearDiskCache();
        StringHelper.deleteCache();
        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
        // string resource shown once the cache is cleared
        Toast.makeText(this.activity, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
        // The dialog is closed only after both caches are cleared, so it covers the whole clearing
        // step.
        this.dialog.dismiss();
        // getChildAt counts only the rows currently laid out, not adapter positions. The row must
        // be on screen for this lookup to find it.
        TextView textview = (TextView) activity.getListView().getChildAt(position).findViewById(R.id.normal_status);
        textview.setText(FileUtil.getCacheSize());
    }
}
