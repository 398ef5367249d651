/*
 * Downloads the launch ad image on a background thread through Glide, then stores the cached file
 * path and the ad's target URL in config.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.zaltetec.reader.model.service.ConfigService;

import java.io.File;

class AdImageDownloadRunnable implements Runnable {
    final String imageUrl;
    final String loadUrl;
    final HomeAdHandlerCallback handler;

    AdImageDownloadRunnable(HomeAdHandlerCallback handler, String imageUrl, String loadUrl) {
        this.handler = handler;
        this.imageUrl = imageUrl;
        this.loadUrl = loadUrl;
    }

    @Override
    public void run() {
        try {
            // Waits one second before the download starts.
            Thread.sleep(1000);
            final FutureTarget<File> future = Glide.with(handler.activity)
                    .load(imageUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // Blocks this worker thread until Glide has the full-size file in its cache.
            File cacheFile = future.get();
            // Both values are saved only after the download succeeds; any exception, including an
            // interrupt, leaves the earlier values in place.
            ConfigService.saveValue("openADImgUrl", cacheFile.getAbsolutePath());
            ConfigService.saveValue("openADLoadUrl", loadUrl);

        } catch (Exception e) {

        }
    }
}
