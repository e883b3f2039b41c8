/*
 * Robolectric tests of the rules behind the screens: object pools reset and reuse what they take
 * back, the loader yields null without a cursor and the app then starts with empty lists, and
 * sizes and paths are formatted for display. The class runs under RobolectricTestRunner and calls
 * AppTestBase's start and showTab statically rather than extending it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

import app.pool.FactoryPools;
import app.pool.StateVerifier;
import app.stubs.MediaStoreProvider;
import app.video.model.VideoItem;
import app.video.util.PathFormatter;
import app.video.util.VideoLoader;

import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * A minimal Poolable whose StateVerifier lets the pool mark it recycled on release and in use
     * again on acquire.
     */
    static class Pooled implements FactoryPools.Poolable {
        final StateVerifier state = new StateVerifier();

        @Override
        public StateVerifier getPoolState() {
            return state;
        }
    }

    @Test
    public void poolsHandOutResetAndTakeBackTheirObjects() {
        Pools.Pool<List<String>> lists = FactoryPools.createListPool();
        List<String> list = lists.acquire();
        list.add("x");
        // Releasing clears the list, which is why it is empty right after.
        assertTrue(lists.release(list));
        assertTrue(list.isEmpty());
        // The next acquire hands back the same released instance.
        assertSame(list, lists.acquire());

        // A pool of capacity 1 that starts empty, so both acquires below go to the factory.
        Pools.Pool<Pooled> pool = FactoryPools.createPool(1, new FactoryPools.Factory<Pooled>() {
            @Override
            public Pooled create() {
                return new Pooled();
            }
        });
        Pooled first = pool.acquire();
        Pooled second = pool.acquire();
        assertFalse(first.state.isRecycled());
        assertTrue(pool.release(first));
        assertTrue(first.state.isRecycled());
        // a full pool declines the object, which still reads as recycled
        assertFalse(pool.release(second));
        assertTrue(second.state.isRecycled());
        assertSame(first, pool.acquire());
        // Acquiring marks the object as in use again.
        assertFalse(first.state.isRecycled());
    }

    /** A media store whose resolver gives no cursor. */
    public static class NoCursorProvider extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No cursor for any query, while insert and delete are inherited unchanged.
            return null;
        }
    }

    @Test
    public void withoutACursorTheLoaderGivesNullAndTheAppStartsEmpty() {
        // Registers this provider for the "media" authority, so the loader's query gets null.
        Robolectric.setupContentProvider(NoCursorProvider.class, "media");
        List<VideoItem> kept = new ArrayList<>();
        VideoLoader.videos = kept;
        assertNull(VideoLoader.loadVideos(RuntimeEnvironment.getApplication()));
        // On null the loader leaves the static list as it was: the same instance, not a new list.
        assertSame(kept, VideoLoader.videos);

        FirstActivityNew activity = AppTestBase.start();
        assertEquals(Collections.emptyList(), FirstActivityNew.folderItems);
        RecyclerView all = AppTestBase.showTab(activity, 2).findViewById(R.id.rv_videos);
        // With no videos loaded, the All Videos adapter has no items.
        assertEquals(0, all.getAdapter().getItemCount());
    }

    @Test
    public void sizesAndPathsAreFormattedForDisplay() {
        // Sizes under 1024 stay in bytes. Above that, one decimal is shown with binary steps when
        // the flag is false.
        assertEquals("512 B", PathFormatter.formatSize(512, false));
        assertEquals("1.0 KB", PathFormatter.formatSize(1024, false));
        assertEquals("1.5 MB", PathFormatter.formatSize(1572864, false));
        // With true the step is 1000: 1500000 / 1000 / 1000 = 1.5.
        assertEquals("1.5 MB", PathFormatter.formatSize(1500000, true));
        // 2L << 30 = 2147483648 = 2 × 1024³, shown as 2.0 GB.
        assertEquals("2.0 GB", PathFormatter.formatSize(2L << 30, false));

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // With false, the external storage root and its slash are cut off. With true, the full
        // path is kept.
        assertEquals("Movies/Trip", PathFormatter.format(root + "/Movies/Trip", false));
        assertEquals(root + "/Movies/Trip", PathFormatter.format(root + "/Movies/Trip", true));
        assertEquals("/elsewhere/Movies", PathFormatter.format("/elsewhere/Movies", false));
        // Only a whole leading folder is stripped: root + "x" shares the text prefix but is left
        // as is.
        assertEquals(root + "x/Movies", PathFormatter.format(root + "x/Movies", false));
    }
}
