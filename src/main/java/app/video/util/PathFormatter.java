package app.video.util;

import android.os.Environment;

import java.util.Locale;

/**
 * Formats sizes and folder paths for display.
 */
public class PathFormatter {

    /**
     * Bytes in steps of 1000 when si is true, else 1024, with one decimal: 1572864 bytes give
     * "1.5 MB" with si false.
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        double value = bytes;
        int exp = 0;
        while (value >= unit) {
            value /= unit;
            exp++;
        }
        char prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1);
        return String.format(Locale.US, "%.1f %sB", value, prefix);
    }

    /**
     * The path as it is when full, else the part below the primary storage root; a path outside
     * that root stays as it is.
     */
    public static String format(String path, boolean full) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (full || !path.startsWith(root + "/")) {
            return path;
        }
        return path.substring(root.length() + 1);
    }
}
