package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.stubs.MediaStoreProvider;
import app.video.util.VideoLoader;

import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Starts the app as Android would, over the media-store stand-in holding video files of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUpMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        FirstActivityNew.historyItems = new ArrayList<>();
        VideoLoader.videos = new ArrayList<>();
    }

    /** Writes a file of this size in the folder and adds its media-store row, added at this second. */
    public File addVideo(String folder, String name, long size, long dateAdded) throws Exception {
        File file = new File(storage.getRoot(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DURATION, 83000);
        row.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        insertRow(file, dateAdded, "video/mp4", row);
        return file;
    }

    /** Adds the media-store row of a video file, with what the row already holds. */
    public static void insertRow(File file, long dateAdded, String mimeType, ContentValues row) {
        String name = file.getName();
        row.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        row.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        row.put(MediaStore.Video.Media.SIZE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    public FirstActivityNew start() {
        FirstActivityNew activity = Robolectric.buildActivity(FirstActivityNew.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the tab and lays its lists out at a phone's size. */
    public static View showTab(FirstActivityNew activity, int tab) {
        activity.tabLayout.tabStrip.getChildAt(tab).performClick();
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
    }

    /** The text of each TextView in the row, in layout order. */
    public static String text(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    texts.append(texts.length() == 0 ? "" : "|").append(child);
                }
            }
        }
        return texts.toString();
    }

    public static ArrayList<String> rows(RecyclerView list) {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }
}
