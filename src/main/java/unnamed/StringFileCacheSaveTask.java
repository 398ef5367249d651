/*
 * Writes a string to the on-disk file cache. It resolves the key to a path through
 * StringFileCache, creates the parent directory, and writes the content only when no file exists
 * there yet. Null content writes nothing, and I/O errors are printed and logged rather than
 * thrown.
 */
package unnamed;

import android.util.Log;

import com.zaltetec.reader.common.cache.StringFileCache;
import com.zaltetec.reader.util.FileUtil;
import com.zaltetec.reader.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

// 异步任务 用于将文件缓存写入磁盘
public class StringFileCacheSaveTask implements Runnable {
    final StringFileCache cache;
    final String content;
    final String cacheKey;

    public StringFileCacheSaveTask(StringFileCache cache, String content, String cacheKey) {
        this.cache = cache;
        this.content = content;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        if (content != null) {
            String path = StringFileCache.resolveCachePath(cache, cacheKey);
            // The parent directory is everything before the last separator, so "/a/b/key" gives
            // "/a/b". The path must contain File.separator, since lastIndexOf would return -1 and
            // substring(0, -1) throws.
            String dirPath = path.substring(0, path.lastIndexOf(File.separator));

            FileUtil.mkdirs(dirPath);
            File file = new File(path);
            try {
                // An existing file is left unchanged, so a key that is already cached keeps the
                // content written first.
                if (!file.exists()) {
                    file.createNewFile();
                    FileUtil.saveFile(path, content);

                    LogUtil.logd("StringFileCache", cacheKey + "======>>save to cache");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("SaveFileCache", e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("SaveFileCache", e.getMessage());
            }
        }
    }
}
