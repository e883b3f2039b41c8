/*
 * Drives the Folders tab as a user would, over four videos in three folders. The tests cover
 * opening a folder and going back, the row menu's Details and Delete, and the double-tap info
 * dialog whose delete asks for confirmation. Each test starts with the rows Camera, Movies and
 * Old.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

public class FolderTest extends AppTestBase {
    private File a;
    private File b;
    private File c;
    private FirstActivityNew activity;
    private RecyclerView folders;

    @Before
    public void startOnTheFolders() throws Exception {
        a = addVideo("Movies", "a.mp4", 1024, 1700000000);
        b = addVideo("Movies", "b.mp4", 2048, 1700000100);
        // This video sits in a subfolder of Movies, so it makes the separate Old row and must
        // survive when Movies is deleted.
        addVideo("Movies/Old", "old.mp4", 1024, 1699000000);
        c = addVideo("Camera", "c.mp4", 1024, 1700000200);
        activity = start();
        folders = showTab(activity, 0).findViewById(R.id.rv_folders);
        // Rows follow the newest video in each folder: Camera's c is newest, then Movies' b, then
        // Old.
        assertEquals(Arrays.asList("Camera|1 Files", "Movies|2 Files", "Old|1 Files"), rows(folders));
    }

    @Test
    public void tapOpensTheFoldersOwnVideosAndBackReturnsToTheFoldersThenLeaves() {
        tap(folders, 1);
        RecyclerView videos = activity.findViewById(R.id.rv_folders_video);
        assertEquals(View.GONE, folders.getVisibility());
        // b comes before a because it was added later. 1:23 comes from the 83000 ms duration that
        // addVideo writes.
        assertEquals(Arrays.asList("b|1:23|1280x720", "a|1:23|1280x720"), rows(videos));

        pressBack(activity);
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.GONE, videos.getVisibility());
        assertFalse(activity.isFinishing());
        // The first back only leaves the folder's video list; the second one closes the activity.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuDetailsShowsNamePathCountAndSize() {
        chooseFromMenu(folders, 1, "Details");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 2 is the count of Movies' direct videos, and 3.0 KB is 1024 + 2048 = 3072 bytes divided
        // by 1024.
        assertEquals("Movies|" + a.getParent() + "|2|3.0 KB|OK", text(dialog.findViewById(R.id.btn_ok).getRootView()));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuDeleteRemovesTheFolderAndDeletesItsVideosOnlyAfterOk() {
        chooseFromMenu(folders, 1, "Delete");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete video|This will delete the video from your device.|Cancel|OK",
                text(dialog.findViewById(R.id.btn_ok).getRootView()));
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancel leaves the rows and the files as they were.
        assertEquals(3, rows(folders).size());
        assertTrue(a.exists());

        chooseFromMenu(folders, 1, "Delete");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // The menu of a row below, in the frame of the delete, shows that row's folder.
        chooseFromMenu(folders, 2, "Details");
        View details = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        // Details for row 2 already describe Old, since the delete dropped Movies before this menu
        // opened.
        assertEquals("Old|" + new File(a.getParent(), "Old").getPath() + "|1|1.0 KB|OK", text(details.getRootView()));
        details.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Camera|1 Files", "Old|1 Files"), rows(folders));
        // Both of Movies' files are gone from disk.
        assertFalse(a.exists() || b.exists());
        // Only Movies' direct videos lose their media-store rows; old.mp4 in the subfolder and c
        // stay.
        assertEquals(Arrays.asList(new File(a.getParent(), "Old/old.mp4").getPath(), c.getPath()), storedPaths());
    }

    @Test
    public void doubleTapShowsFolderInfoWhoseDeleteAsksFirst() {
        doubleTap(folders, 1);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Name: Movies\nPath: " + a.getParent() + "\nTotal Videos: 2\nPath: Movies",
                text(info.findViewById(R.id.tvFolderinfo)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_folders).getVisibility());

        info.findViewById(R.id.tvDelete).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question dialog is fetched before idling, so it is the one the delete button opened.
        idle();
        assertEquals("Sure, you want to delete?", text(question.findViewById(android.R.id.message)));
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // No on the question keeps the info dialog open and deletes nothing.
        assertTrue(info.isShowing());
        assertTrue(a.exists());

        info.findViewById(R.id.tvDelete).performClick();
        question = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs a single main-looper task so the list has not yet been laid out again when the
        // presses below arrive.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // A double tap in the frame of the delete, before the rows are laid out again, shows nothing.
        press(folders, 1, SystemClock.uptimeMillis());
        press(folders, 1, SystemClock.uptimeMillis() + 100);
        // No new dialog appeared after the double press.
        assertSame(question, ShadowDialog.getLatestDialog());
        idle();
        assertFalse(info.isShowing());
        assertEquals(Arrays.asList("Camera|1 Files", "Old|1 Files"), rows(folders));
        assertFalse(a.exists() || b.exists());
        assertEquals(2, storedPaths().size());

        // Row 0 is now Camera; Exit closes its info dialog without deleting c or its media-store
        // row.
        doubleTap(folders, 0);
        info = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.tvExit).performClick();
        assertFalse(info.isShowing());
        assertTrue(c.exists());
        assertEquals(2, storedPaths().size());
    }
}
