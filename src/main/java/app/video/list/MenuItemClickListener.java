/*
 * Handles the choice made in a row's popup menu, acting on the video at the position held by its
 * OptionsClickListener. Delete opens a confirmation dialog whose OK and cancel buttons are bound
 * to ConfirmDeleteListener and CancelDialogListener. Details opens a dialog filled from that
 * video's fields and closed by CloseDetailsListener. Each dialog's view is inflated fresh, stored
 * on the adapter's shared dialogView, and shown in a window with a transparent background.
 */
package app.video.list;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.magical.videoplayer.R;

public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final OptionsClickListener optionsListener;
    public MenuItemClickListener(OptionsClickListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.menu_delete )
        {

            // Inflated with no parent because the AlertDialog provides the container once setView
            // is called; this overwrites whatever dialog view the adapter held before.
            optionsListener.adapter.dialogView= LayoutInflater.from(optionsListener.adapter.context).inflate(R.layout.dialog_box_delete, null);

            TextView msg=optionsListener.adapter.dialogView.findViewById(R.id.message);
            TextView titleText=optionsListener.adapter.dialogView.findViewById(R.id.title_text);

            titleText.setText(optionsListener.adapter.context.getResources().getString(R.string.delete_video));
            msg.setText(optionsListener.adapter.context.getResources().getString(R.string.this_will_delete_video));

            TextView btOk = optionsListener.adapter.dialogView.findViewById(R.id.btn_ok);
            TextView btCancel = optionsListener.adapter.dialogView.findViewById(R.id.btn_cancel);

            AlertDialog.Builder builder = new AlertDialog.Builder(optionsListener.adapter.context);
            builder.setView(optionsListener.adapter.dialogView);

            final AlertDialog dialog=builder.create();

            // The window exists only after create(), so the background is set here; making it
            // transparent leaves only the inflated layout's own background visible.
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            // The buttons come from the inflated view, so binding them after show() still takes
            // effect; each listener receives this object to reach the adapter and the position.
            btOk.setOnClickListener(new ConfirmDeleteListener(this, dialog));

            btCancel.setOnClickListener(new CancelDialogListener(this, dialog));

        }

        // A separate if rather than else; the two ids differ, so at most one branch runs per
        // click.
        if (menuItem.getItemId() == R.id.menu_details )
        {

            optionsListener.adapter.dialogView= LayoutInflater.from(optionsListener.adapter.context).inflate(R.layout.dialog_box_details_video, null);

            TextView videoName=optionsListener.adapter.dialogView.findViewById(R.id.video_name);
            TextView videoPath=optionsListener.adapter.dialogView.findViewById(R.id.video_path);
            TextView videoDateAdded=optionsListener.adapter.dialogView.findViewById(R.id.video_date_added);
            TextView videoMime=optionsListener.adapter.dialogView.findViewById(R.id.video_mime);
            TextView videoResolution=optionsListener.adapter.dialogView.findViewById(R.id.video_resolution);
            TextView videoDuration=optionsListener.adapter.dialogView.findViewById(R.id.video_duration);
            TextView videoSize=optionsListener.adapter.dialogView.findViewById(R.id.video_size);

            Button btOk = optionsListener.adapter.dialogView.findViewById(R.id.btn_ok);

            TextView videoTitle=optionsListener.adapter.dialogView.findViewById(R.id.video_title);
            // All eight fields are read from the same item, looked up again by position each time;
            // that position was captured when the menu was opened.
            videoTitle.setText(optionsListener.adapter.videos.get(optionsListener.position).getTitle());
            videoName.setText(optionsListener.adapter.videos.get(optionsListener.position).getName());
            videoPath.setText(optionsListener.adapter.videos.get(optionsListener.position).getPath());
            videoDateAdded.setText(optionsListener.adapter.videos.get(optionsListener.position).getDateAdded());
            videoMime.setText(optionsListener.adapter.videos.get(optionsListener.position).getMimeType());
            videoResolution.setText(optionsListener.adapter.videos.get(optionsListener.position).getResolution());
            videoDuration.setText(optionsListener.adapter.videos.get(optionsListener.position).getDuration());
            videoSize.setText(optionsListener.adapter.videos.get(optionsListener.position).getSize());


            AlertDialog.Builder builder = new AlertDialog.Builder(optionsListener.adapter.context);

            builder.setView(optionsListener.adapter.dialogView);

            final AlertDialog dialog= builder.create();

            dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            btOk.setOnClickListener(new CloseDetailsListener(this, dialog));

        }
        // Returns true for every item, including ids matched by neither branch, so the click
        // always counts as handled.
        return true;
    }
}
