/*
 * Closes the dialog it was given when clicked, without touching the list; the menu listener
 * attaches it to the delete dialog's cancel button.
 */
package app.video.list;

import android.app.AlertDialog;
import android.view.View;

public class CancelDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDialogListener(MenuItemClickListener menuListener, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
