package app.video.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.video.model.VideoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's videos from the media store and keeps the last scan, so that a delete can
 * drop the same index that the list on screen drops.
 */
public class VideoLoader {

    /**
     * The last scan. Callers get their own copy of it, so that a row removed from the list on
     * screen and then by deleteVideo is removed once from each.
     */
    public static List<VideoItem> videos = new ArrayList<>();

    private static final String[] COLUMNS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
    };

    /**
     * Scans every video, newest first. Returns null, and keeps the previous scan, when the
     * resolver gives no cursor.
     */
    public static List<VideoItem> loadVideos(Context context) {
        ArrayList<VideoItem> scanned = query(context, null, null);
        if (scanned == null) {
            return null;
        }
        videos = scanned;
        return new ArrayList<>(scanned);
    }

    /**
     * Drops the video at this index of the last scan.
     */
    public static void deleteVideo(Context context, int position) {
        videos.remove(position);
    }

    /**
     * The media store's videos that match the selection, whose values go in selectionArgs, or
     * null when the resolver gives no cursor.
     */
    static ArrayList<VideoItem> query(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return null;
        }
        ArrayList<VideoItem> result = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            while (cursor.moveToNext()) {
                result.add(new VideoItem(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        formatDuration(cursor.getLong(4)),
                        cursor.getString(5),
                        dateFormat.format(new Date(cursor.getLong(6) * 1000L)),
                        cursor.getString(7),
                        PathFormatter.formatSize(cursor.getLong(8), false)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on: 83000 gives 1:23.
     */
    static String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
