/*
 * Plays a list of videos one after another. It unpacks the list and the start index from the
 * intent, plays that entry, and its completion listener moves on to the next entry until the list
 * ends. Each played video is added to the shared FirstActivityNew.historyItems list.
 */
package com.magical.videoplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.video.model.VideoItem;

import java.util.List;

/**
 * Plays the video at "video_index" of the "video_list" in the "video_info" bundle, then each
 * following one of that list. Every video played is added once to the history.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    public VideoView videoView;
    public List<VideoItem> videos;
    public int index;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.video_view);

        Bundle info = getIntent().getBundleExtra("video_info");
        if (info == null) {
            // Without the bundle there is nothing to play, so the screen closes.
            finish();
            return;
        }
        videos = (List<VideoItem>) info.getSerializable("video_list");
        // The listener is set before the first play, so the end of the first video is also caught.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // After the last entry, playback just stops.
                if (index + 1 < videos.size()) {
                    play(index + 1);
                }
            }
        });
        play(info.getInt("video_index"));
    }

    public void play(int position) {
        index = position;
        VideoItem video = videos.get(position);
        // contains compares by media-store id through VideoItem.equals, so another copy of the
        // same video is not added twice.
        if (!FirstActivityNew.historyItems.contains(video)) {
            FirstActivityNew.historyItems.add(video);
        }
        videoView.setVideoPath(video.getPath());
        videoView.start();
    }
}
