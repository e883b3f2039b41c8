package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.stubs.MediaStoreProvider;
import app.video.util.VideoLoader;

import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would, over the media-store stand-in holding video files of the
 * test's own on the primary storage, and acts on it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void setUpMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FirstActivityNew.historyItems = new ArrayList<>();
        VideoLoader.videos = new ArrayList<>();
    }

    /** Writes a file of this size in the folder and adds its media-store row, added at this second. */
    public static File addVideo(String folder, String name, long size, long dateAdded) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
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

    /** The paths that the media store holds. */
    public static List<String> storedPaths() {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    public static FirstActivityNew start() {
        FirstActivityNew activity = Robolectric.buildActivity(FirstActivityNew.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this time pass a frame at a time, drawing each window as the display would. */
    public static void idleFor(long millis) {
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (long passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                window.draw(screen);
            }
        }
    }

    /** Taps the tab's title and returns the tab's view. */
    public static View showTab(FirstActivityNew activity, int tab) {
        activity.tabLayout.tabStrip.getChildAt(tab).performClick();
        idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
    }

    /** The text of each TextView in the view, in layout order. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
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

    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /** Touches the list at the middle of a row, pressing down and lifting after the pause. */
    public static void touch(RecyclerView list, int row, long pauseMillis) {
        press(list, row, SystemClock.uptimeMillis());
        idleFor(pauseMillis);
    }

    /** Presses the middle of a row and lifts, both at this time, letting nothing else run. */
    public static void press(RecyclerView list, int row, long down) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void tap(RecyclerView list, int row) {
        touch(list, row, 500);
    }

    public static void doubleTap(RecyclerView list, int row) {
        touch(list, row, 100);
        touch(list, row, 500);
    }

    /**
     * Drags down across a SwipeRefreshLayout from its top. Robolectric runs the spinner's animation
     * itself and never calls View.onAnimationEnd, where the spinner tells the layout that it is in
     * place and the refresh starts; so that call is made here, as the platform makes it.
     */
    public static void swipeDown(ViewGroup layout) throws Exception {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1500; y += 120) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y / 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 100, 1500, 0));
        idleFor(500);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof RecyclerView)) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
        idle();
    }

    public static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Opens the row's menu, if one opens, and picks the item with this title. */
    public static void chooseFromMenu(RecyclerView list, int row, String title) {
        list.getChildAt(row).findViewById(R.id.img_menu).performClick();
        idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; menu != null && i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getTitle().toString().equals(title)) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
        idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
