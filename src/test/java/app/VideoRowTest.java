/*
 * Tests of what a video row does in the All Videos, History and folder lists: a tap plays it and
 * records history, a tap flips the global ad flag for a delay, Details shows its fields, Delete
 * removes it everywhere, and rows load thumbnails. Each test starts with a and b in Movies and c,
 * the newest, in Camera. Helpers open the Movies folder's list or All Videos and read the player
 * that the last tap asked for. Several tests read the static FirstActivityNew.historyItems and
 * VideoLoader.videos.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.model.VideoItem;
import app.video.util.VideoLoader;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.GlobalClass;
import com.magical.videoplayer.R;
import com.magical.videoplayer.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoRowTest extends AppTestBase {
    /**
     * The files the helper created, kept to check played paths and whether a delete removed them.
     */
    private File a;
    private File b;
    private File c;
    private FirstActivityNew activity;

    @Before
    public void startWithThreeVideos() throws Exception {
        a = addVideo("Movies", "a.mp4", 1024, 1700000000);
        b = addVideo("Movies", "b.mp4", 1024, 1700000100);
        // c's date added is 49600 s after a's, so the details show a later day for it.
        c = addVideo("Camera", "c.mp4", 1024, 1700049600);
        activity = start();
    }

    private RecyclerView folderVideos() {
        // The folders list is Camera then Movies, so row 1 opens Movies.
        tap((RecyclerView) showTab(activity, 0).findViewById(R.id.rv_folders), 1);
        // The folder's video list is found in the activity, not in the Folders tab.
        return activity.findViewById(R.id.rv_folders_video);
    }

    private RecyclerView allVideos() {
        return showTab(activity, 2).findViewById(R.id.rv_videos);
    }

    /** The player that the app has just asked for, started as Android would. */
    private ShadowVideoView playerStarted() {
        // getNextStartedActivity consumes the intent, so each call reads the latest tap only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup() drives the player through its lifecycle so it starts the video as a real launch
        // would.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        return shadowOf(player.videoView);
    }

    /**
     * Deletes the list's first video with OK and, in the frame of the delete, before the rows are
     * bound again, taps the next row and opens its details, which act on no other video. Returns
     * the delete dialog, once the main looper has run.
     */
    private Dialog deleteFirstAndTapTheNextInTheSameFrame(RecyclerView list) {
        chooseFromMenu(list, 0, "Delete");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Row 1 is tapped before the list rebinds after the delete.
        list.getChildAt(1).findViewById(R.id.llVideo).performClick();
        // That tap starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        chooseFromMenu(list, 1, "Details");
        // Details on the stale row opens no dialog, so the delete dialog is still the latest.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Running the main looper lets the posted rebinding and dialog dismissal happen.
        idle();
        return dialog;
    }

    private static List<String> titles(List<VideoItem> videos) {
        List<String> titles = new ArrayList<>();
        for (VideoItem video : videos) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    @Test
    public void tappingAVideoInAnyListPlaysItAndTheFollowingOnesIntoTheHistory() throws Exception {
        allVideos().getChildAt(0).findViewById(R.id.llVideo).performClick();
        ShadowVideoView video = playerStarted();
        assertEquals(c.getPath(), video.getVideoPath());
        // The player starts playback at once.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // On completion the player moves to the next video in the list, b, and that also goes into
        // history.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(b.getPath(), video.getVideoPath());
        assertEquals(Arrays.asList("c", "b"), titles(FirstActivityNew.historyItems));

        ViewGroup historyTab = (ViewGroup) showTab(activity, 1);
        swipeDown(historyTab);
        RecyclerView history = historyTab.findViewById(R.id.rv_videos);
        history.getChildAt(0).findViewById(R.id.llVideo).performClick();
        assertEquals(c.getPath(), playerStarted().getVideoPath());
        // Replaying c from history adds no second entry.
        assertEquals(Arrays.asList("c", "b"), titles(FirstActivityNew.historyItems));

        folderVideos().getChildAt(1).performClick();
        // peek leaves the intent in place so playerStarted can still consume it. Index 1 is a's
        // position in the Movies list (b, a).
        Bundle info = shadowOf(activity).peekNextStartedActivity().getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        assertEquals(a.getPath(), playerStarted().getVideoPath());
        // A video played from a folder is appended after the earlier ones.
        assertEquals(Arrays.asList("c", "b", "a"), titles(FirstActivityNew.historyItems));
    }

    @Test
    public void aTapWhileTheAdFlagIsTrueSetsItFalseUntilTheDelayHasPassed() {
        GlobalClass global = GlobalClass.getGlobal();
        // The flag is held as a string and starts as "true".
        assertEquals("true", global.getFlag());
        RecyclerView all = allVideos();
        all.getChildAt(0).findViewById(R.id.llVideo).performClick();
        assertEquals(c.getPath(), playerStarted().getVideoPath());
        assertEquals("false", global.getFlag());
        all.getChildAt(1).findViewById(R.id.llVideo).performClick();
        // A tap while the flag is "false" still plays its video.
        assertEquals(b.getPath(), playerStarted().getVideoPath());

        // One second short of FLAG_DELAY_MS the flag is still "false".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GlobalClass.FLAG_DELAY_MS - 1000));
        assertEquals("false", global.getFlag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The remaining second reaches the delay, and the flag reads "true" again.
        assertEquals("true", global.getFlag());
    }

    @Test
    public void detailsShowEveryFieldOfTheVideoInBothLists() {
        chooseFromMenu(allVideos(), 0, "Details");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text in order: title, file name, path, date added, MIME type, resolution,
        // duration, size (1024 bytes is 1.0 KB) and the OK label.
        assertEquals("c|c.mp4|" + c.getPath() + "|2023-11-15|video/mp4|1280x720|1:23|1.0 KB|OK",
                text(dialog.findViewById(R.id.btn_ok).getRootView()));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());

        // Row 1 of the Movies list is a.
        chooseFromMenu(folderVideos(), 1, "Details");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("a|a.mp4|" + a.getPath() + "|2023-11-14|video/mp4|1280x720|1:23|1.0 KB|OK",
                text(dialog.findViewById(R.id.btn_ok).getRootView()));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteInAllVideosDropsTheVideoEverywhereOnlyAfterOk() {
        // Index 0 of the newest-first list is c, put into history so the delete must drop it there
        // too.
        FirstActivityNew.historyItems.add(VideoLoader.videos.get(0));
        RecyclerView all = allVideos();
        chooseFromMenu(all, 0, "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertEquals(3, rows(all).size());
        // Cancel leaves the rows and the file as they were.
        assertTrue(c.exists());

        Dialog dialog = deleteFirstAndTapTheNextInTheSameFrame(all);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("b|1:23|1280x720", "a|1:23|1280x720"), rows(all));
        assertEquals(Arrays.asList("b", "a"), titles(VideoLoader.videos));
        assertFalse(c.exists());
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), storedPaths());
        // OK has removed c from the rows, the loader's list, the disk, the media store and the
        // history.
        assertEquals(0, FirstActivityNew.historyItems.size());
    }

    @Test
    public void deleteInAFolderDropsTheRowFileAndMediaStoreRow() {
        RecyclerView videos = folderVideos();
        // The first Movies row is b.
        deleteFirstAndTapTheNextInTheSameFrame(videos);
        assertEquals(Arrays.asList("a|1:23|1280x720"), rows(videos));
        assertFalse(b.exists());
        // Only b's media-store row went; a and c remain.
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), storedPaths());
    }

    @Test
    public void rowsLoadTheirThumbnailFromTheFileAndTheDefaultWhenRecycled() throws Exception {
        RecyclerView all = allVideos();
        ImageView thumb = all.getChildAt(0).findViewById(R.id.iv_video_thumb);
        // Glide's request on the first row's ImageView names c's file Uri.
        assertTrue(new DrawableImageViewTarget(thumb).getRequest().toString().contains(Uri.fromFile(c).toString()));

        // Swiping the refresh layout around the list rebuilds the rows.
        swipeDown((ViewGroup) all.getParent());
        // The old row's ImageView has been reset to the default_video drawable.
        assertTrue(new DrawableImageViewTarget(thumb).getRequest().toString().contains("model=" + R.drawable.default_video));
        ImageView newThumb = all.getChildAt(0).findViewById(R.id.iv_video_thumb);
        // The new row for c loads from the file again.
        assertTrue(new DrawableImageViewTarget(newThumb).getRequest().toString().contains(Uri.fromFile(c).toString()));
    }
}
