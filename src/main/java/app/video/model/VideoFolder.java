package app.video.model;

/**
 * A folder that holds videos: its name, its full path, how many videos lie directly in it and
 * their total size in bytes.
 */
public class VideoFolder {
    private final String name;
    private final String path;
    private final int videoCount;
    private final long size;

    public VideoFolder(String name, String path, int videoCount, long size) {
        this.name = name;
        this.path = path;
        this.videoCount = videoCount;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public long getSize() {
        return size;
    }
}
