/*
 * Carries out a confirmed delete for the row whose menu opened the dialog. It records that video's
 * id, removes the row from the adapter, calls VideoLoader and VideoDeleter with the adapter's
 * context, and then closes the dialog.
 */
package app.video.list;

import android.app.AlertDialog;
import android.view.View;

import app.video.util.VideoDeleter;
import app.video.util.VideoLoader;

import java.util.ArrayList;

public class ConfirmDeleteListener implements View.OnClickListener {
    public final MenuItemClickListener menuListener;
    public final AlertDialog dialog;

    public ConfirmDeleteListener(MenuItemClickListener menuListener, AlertDialog dialog) {
        this.menuListener = menuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // The id is read before removeItem because removal shifts later items into this index;
        // deleting index 2 of five videos moves the old item 3 to index 2.
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(this.menuListener.optionsListener.adapter.videos.get(this.menuListener.optionsListener.position).getId());

        this.menuListener.optionsListener.adapter.removeItem(this.menuListener.optionsListener.position);
        VideoLoader.deleteVideo(this.menuListener.optionsListener.adapter.context, this.menuListener.optionsListener.position);
        this.menuListener.optionsListener.adapter.notifyDataSetChanged();
        VideoDeleter vd = new VideoDeleter(this.menuListener.optionsListener.adapter.context);
        vd.delete(ids);
        dialog.dismiss();
    }
}
