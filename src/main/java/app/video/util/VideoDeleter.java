package app.video.util;

import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;

import app.video.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the videos of a folder, and deletes videos: each one's file and its media-store row.
 */
public class VideoDeleter {
    private final Context context;

    public VideoDeleter(Context context) {
        this.context = context;
    }

    /**
     * The videos that lie directly in this folder, not in its subfolders; empty when the
     * resolver gives no cursor.
     */
    public List<VideoItem> getVideosInFolder(String folderPath) {
        ArrayList<VideoItem> inFolder = new ArrayList<>();
        ArrayList<VideoItem> below = VideoLoader.query(context,
                MediaStore.Video.Media.DATA + " LIKE ?", new String[]{folderPath + "/%"});
        if (below != null) {
            for (VideoItem video : below) {
                if (folderPath.equals(new File(video.getPath()).getParent())) {
                    inFolder.add(video);
                }
            }
        }
        return inFolder;
    }

    /**
     * Deletes the file and the media-store row of each video id.
     */
    public void delete(ArrayList<Long> ids) {
        for (Long id : ids) {
            ArrayList<VideoItem> found = VideoLoader.query(context,
                    MediaStore.Video.Media._ID + " = ?", new String[]{String.valueOf(id)});
            if (found != null) {
                for (VideoItem video : found) {
                    new File(video.getPath()).delete();
                }
            }
            context.getContentResolver().delete(
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), null, null);
        }
    }

    /**
     * Deletes every video that lies directly in each of these folders.
     */
    public void deleteVideos(ArrayList<String> folderPaths) {
        ArrayList<Long> ids = new ArrayList<>();
        for (String folderPath : folderPaths) {
            for (VideoItem video : getVideosInFolder(folderPath)) {
                ids.add(video.getId());
            }
        }
        delete(ids);
    }
}
