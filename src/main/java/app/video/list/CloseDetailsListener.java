/*
 * Closes the video details dialog it was given when its OK button is clicked; nothing else is
 * changed.
 */
package app.video.list;

import android.app.AlertDialog;
import android.view.View;

public class CloseDetailsListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public CloseDetailsListener( MenuItemClickListener menuListener, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();

    }
}
