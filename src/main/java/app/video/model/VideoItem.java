package app.video.model;

import java.io.Serializable;

/**
 * One video of the media store, with every detail already turned into the text the lists and
 * dialogs show. Two items are equal when they have the same media-store id, so history and the
 * adapters can hold different copies of one video.
 */
public class VideoItem implements Serializable {
    private final long id;
    private final String title;
    private final String name;
    private final String path;
    private final String duration;
    private final String resolution;
    private final String dateAdded;
    private final String mimeType;
    private final String size;

    public VideoItem(long id, String title, String name, String path, String duration,
                     String resolution, String dateAdded, String mimeType, String size) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.resolution = resolution;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSize() {
        return size;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VideoItem && ((VideoItem) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
