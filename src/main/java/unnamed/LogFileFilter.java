/*
 * Filename filter that accepts only names ending in ".log"; the match is case-sensitive and the
 * directory is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".log");
    }
}
