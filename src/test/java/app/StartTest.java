package app;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.R;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTestBase {
    @Test
    public void mainScreenShowsThreeTabsAndTheFolders() throws Exception {
        addVideo("Movies", "a.mp4", 2048, 1700000000);
        addVideo("Movies", "b.mp4", 2048, 1700000100);
        addVideo("Camera", "c.mp4", 1024, 1700000200);
        FirstActivityNew activity = start();
        assertEquals("Folders|History|All Videos", text(activity.tabLayout.tabStrip));
        RecyclerView folders = showTab(activity, 0).findViewById(R.id.rv_folders);
        assertEquals(Arrays.asList("Camera|1 Files", "Movies|2 Files"), rows(folders));
        RecyclerView all = showTab(activity, 2).findViewById(R.id.rv_videos);
        System.out.println(rows(all));
    }
}
