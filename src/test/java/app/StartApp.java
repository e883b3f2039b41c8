package app;

import android.content.ContentValues;

import androidx.recyclerview.widget.RecyclerView;

import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.R;

import org.junit.Test;

import java.io.File;
import java.util.Locale;

/**
 * The start, left out of the plain test run: puts one media-store row for each video file below
 * the folder given as -Dvideos, starts the app as Android would and prints what each tab lists,
 * every row, bringing each on screen in turn: a list holds only the rows that are on screen.
 */
public class StartApp extends AppTestBase {
    private static final String[][] TYPES = {
            {".mp4", "video/mp4"}, {".m4v", "video/mp4"}, {".mkv", "video/x-matroska"},
            {".webm", "video/webm"}, {".3gp", "video/3gpp"}, {".avi", "video/avi"}, {".mov", "video/quicktime"},
    };

    @Test
    public void run() {
        String folder = System.getProperty("videos");
        if (folder == null) {
            throw new IllegalArgumentException("name the folder of videos with -Dvideos=FOLDER");
        }
        addFolder(new File(folder).getAbsoluteFile());
        FirstActivityNew activity = start();
        String[] titles = activity.getResources().getStringArray(R.array.tab_titles);
        int[] lists = {R.id.rv_folders, R.id.rv_videos, R.id.rv_videos};
        for (int tab = 0; tab < titles.length; tab++) {
            RecyclerView list = showTab(activity, tab).findViewById(lists[tab]);
            System.out.println("== " + titles[tab]);
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                idle();
                System.out.println("  " + text(list.findViewHolderForAdapterPosition(position).itemView));
            }
        }
    }

    private static void addFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            throw new IllegalArgumentException("not a folder: " + folder);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFolder(file);
            }
            for (String[] type : TYPES) {
                if (file.getName().toLowerCase(Locale.US).endsWith(type[0])) {
                    insertRow(file, file.lastModified() / 1000, type[1], new ContentValues());
                }
            }
        }
    }
}
