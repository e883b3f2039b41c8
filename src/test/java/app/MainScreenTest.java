/*
 * Robolectric tests of the main screen: the three-title tab strip and the indicator it draws, plus
 * what the Folders, History and All Videos lists show. Each test adds videos through the base
 * class helpers and then calls start(). The last test shows that a video added after start appears
 * only after a swipe down. The indicator is checked by drawing the strip onto a recording Canvas.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.tabs.TabIndicatorStrip;
import app.video.util.VideoLoader;

import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainScreenTest extends AppTestBase {

    /** The indicator's rectangle and color as the strip draws them: left, right, color. */
    private static int[] drawIndicator(TabIndicatorStrip strip) {
        // Records every drawRect call and returns only the first, so the indicator must be the
        // first rectangle onDraw paints; if nothing is drawn, get(0) throws. The int casts
        // truncate the float edges.
        final List<int[]> rects = new ArrayList<>();
        strip.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new int[]{(int) left, (int) right, paint.getColor()});
            }
        });
        return rects.get(0);
    }

    @Test
    public void startShowsThreeTabsAndTappingATitleSelectsItsPageUnderTheIndicator() throws Exception {
        addVideo("Movies", "a.mp4", 1024, 1700000000);
        FirstActivityNew activity = start();
        TabIndicatorStrip strip = activity.tabLayout.tabStrip;
        assertEquals("Folders|History|All Videos", text(strip));
        // Before any page change, the indicator starts at x = 0, the left edge of the first title.
        assertEquals(0, drawIndicator(strip)[0]);

        showTab(activity, 2);
        // The helper runs for 1000 ms so the page change settles before the pager and strip are
        // read.
        idleFor(1000);
        assertEquals(2, activity.viewPager.getCurrentItem());
        View title = strip.getChildAt(2);
        // Each drawIndicator call draws afresh. The expected color is the one drawn when this test
        // has set no colors.
        assertEquals(Arrays.asList(title.getLeft(), title.getRight(), 0xff33b5e5),
                Arrays.asList(drawIndicator(strip)[0], drawIndicator(strip)[1], drawIndicator(strip)[2]));
    }

    @Test
    public void indicatorSlidesAndBlendsBetweenTabsAsThePagerScrolls() {
        FirstActivityNew activity = start();
        TabIndicatorStrip strip = activity.tabLayout.tabStrip;
        activity.viewPager.beginFakeDrag();
        // A drag of a quarter page width to the left moves toward page 1. The strip reports that
        // as position 0 with offset about 0.25, and the 0.02 tolerance absorbs pixel rounding.
        activity.viewPager.fakeDragBy(-activity.viewPager.getWidth() / 4f);
        assertEquals(0, strip.selectedPosition);
        assertEquals(0.25f, strip.positionOffset, 0.02f);
        // Ends the fake drag that beginFakeDrag opened, so the pager is not left in a drag.
        activity.viewPager.endFakeDrag();

        strip.setSelectedIndicatorColors(Color.RED, Color.BLUE);
        // Setting the position directly gives an exact offset, which the interpolation checks
        // below need.
        strip.setScrollPosition(0, 0.25f);
        View first = strip.getChildAt(0);
        View second = strip.getChildAt(1);
        int[] indicator = drawIndicator(strip);
        // The left edge is interpolated by offset. For example, with first.left 0 and second.left
        // 200 this gives (int)(50 + 0) = 50.
        assertEquals((int) (0.25f * second.getLeft() + 0.75f * first.getLeft()), indicator[0]);
        assertEquals((int) (0.25f * second.getRight() + 0.75f * first.getRight()), indicator[1]);
        // The color is blended per channel by the same 0.25. Red is 0.75 × 255 = 191.25 → 191 and
        // blue is 0.25 × 255 = 63.75 → 63, both truncated.
        assertEquals(Color.rgb(191, 0, 63), indicator[2]);

        // the last tab has no neighbour: its offset is ignored, and the colors repeat by position
        strip.setScrollPosition(2, 0.5f);
        View last = strip.getChildAt(2);
        // Two colors and position 2 give index 2 % 2 = 0, so the color is RED.
        assertEquals(Arrays.asList(last.getLeft(), last.getRight(), Color.RED),
                Arrays.asList(drawIndicator(strip)[0], drawIndicator(strip)[1], drawIndicator(strip)[2]));
    }

    @Test
    public void foldersTabListsEachFolderWithItsVideoCount() throws Exception {
        addVideo("Movies", "a.mp4", 1024, 1700000000);
        addVideo("Movies", "b.mp4", 1024, 1700000100);
        addVideo("Camera", "c.mp4", 1024, 1700000200);
        RecyclerView folders = showTab(start(), 0).findViewById(R.id.rv_folders);
        // Camera, whose single video was added last, lists before Movies. Counts are per folder.
        assertEquals(Arrays.asList("Camera|1 Files", "Movies|2 Files"), rows(folders));
    }

    @Test
    public void historyTabShowsTheHintAndASwipeDownShowsTheCurrentHistory() throws Exception {
        addVideo("Movies", "a.mp4", 1024, 1700000000);
        addVideo("Movies", "b.mp4", 1024, 1700000100);
        FirstActivityNew activity = start();
        // Start shows this toast once the loader has run.
        assertEquals("Swipe Down to Load Videos", ShadowToast.getTextOfLatestToast());
        View tab = showTab(activity, 1);
        RecyclerView history = tab.findViewById(R.id.rv_videos);
        // The history list starts empty even though two videos exist.
        assertEquals(Collections.emptyList(), rows(history));

        // VideoLoader.videos is newest first (b, then a), so index 1 is a.
        FirstActivityNew.historyItems.add(VideoLoader.videos.get(1));
        swipeDown((ViewGroup) tab);
        // The history list reflects historyItems only after the swipe down. A row reads title
        // without extension, duration and resolution.
        assertEquals(Arrays.asList("a|1:23|1280x720"), rows(history));
    }

    @Test
    public void allVideosTabListsEveryVideoNewestFirstAndASwipeDownRescans() throws Exception {
        addVideo("Movies", "a.mp4", 1024, 1700000000);
        addVideo("Camera", "b.mp4", 1024, 1700000100);
        FirstActivityNew activity = start();
        View tab = showTab(activity, 2);
        RecyclerView all = tab.findViewById(R.id.rv_videos);
        // b has the larger date added, so it is listed first.
        assertEquals(Arrays.asList("b|1:23|1280x720", "a|1:23|1280x720"), rows(all));

        addVideo("Camera", "c.mp4", 1024, 1700000200);
        swipeDown((ViewGroup) tab);
        // The swipe down rescans the media store, so c, added after start, now heads the list.
        assertEquals(Arrays.asList("c|1:23|1280x720", "b|1:23|1280x720", "a|1:23|1280x720"), rows(all));
        // The tab view is itself the SwipeRefreshLayout, and its spinner is cleared once the
        // rescan is done.
        assertTrue(!((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) tab).isRefreshing());
    }
}
