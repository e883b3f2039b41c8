/*
 * Binds a list of VideoFolder rows into a RecyclerView, showing each folder's name and video
 * count, with a menu button per row. Tapping the button records the row's current adapter position
 * in a new PopupMenuClickListener. A chain of static listeners then passes the adapter and that
 * position down, from popup to menu item to dialog buttons. The delete path removes the row
 * through removeItem and passes the folder's path to VideoDeleter, while the details path only
 * reads the folder. The shared folders list is the state that every listener indexes with its
 * stored position.
 */
package app.video.list;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import com.magical.videoplayer.R;

import app.video.model.VideoFolder;
import app.video.util.PathFormatter;
import app.video.util.VideoDeleter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class to display list of folders
 */

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Per-position flag read at bind time to pick expand or collapse, where a missing key counts
     * as collapsed; keys are positions, so entries stay put when rows shift.
     */
    public SparseBooleanArray expandedState = new SparseBooleanArray();
    /**
     * Held by reference, not copied; removeItem changes this list directly, and every stored
     * position indexes into it.
     */
    public List<VideoFolder> folders;
    public Context context;
    /**
     * Holds the most recently inflated dialog layout; each menu action replaces it before looking
     * up its own views.
     */
    public View dialogView;

    public FolderAdapter(Context context, List<VideoFolder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        final View view = inflater.inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Expects a position from 0 to size-1, since List.remove throws otherwise; for example,
     * removing position 2 of 5 leaves 4 items and marks positions 2 and 3 changed.
     */
    public void removeItem(int position) {
        folders.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        // rebind the following items so they show their shifted positions
        notifyItemRangeChanged(position, folders.size() - position);
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, final int position) {
        final VideoFolder folder = folders.get(position);
        holder.nameView.setText(folder.getName());
        // Shows the count followed by " Files", so a count of 12 reads "12 Files".
        holder.countView.setText(folder.getVideoCount() + " Files");
        // Looks up the flag by the position being bound, defaulting to false.
        if (expandedState.get(position, false)) {
            holder.expand();
        } else {
            holder.collapse();
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
            }
        });

        // The menu acts on the row's position at the click, which is pending (NO_POSITION) from a
        // change until the list lays out again.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is built on each tap, so it captures the position at that moment
                // rather than the one from bind time.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    new PopupMenuClickListener(FolderAdapter.this, holder.getAdapterPosition()).onClick(v);
                }
            }
        });
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView nameView;
        public TextView countView;
        public ImageView menuButton;

        public FolderViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.llVideo);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            countView = itemView.findViewById(R.id.tv_total_videos);
            menuButton = itemView.findViewById(R.id.img_menu);
        }

        public void expand() {
        }

        public void collapse() {
        }
    }

    /**
     * Opens a popup menu and interacts with its click.
     */
    private static class PopupMenuClickListener implements View.OnClickListener {

        private final FolderAdapter adapter;
        /**
         * Fixed when the listener is built; it does not follow later changes to the list.
         */
        private final int position;

        PopupMenuClickListener(FolderAdapter adapter, final int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Anchors the popup to the tapped menu button and fills it from the list_item_option
            // menu resource.
            PopupMenu popup = new PopupMenu(adapter.context, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.list_item_option, popup.getMenu());
            // Passes this listener along so the menu handler can reach the adapter and the stored
            // position.
            popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
            popup.show();
        }

        /**
         * Click listener for popup menu items.
         */
        private static class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

            private final PopupMenuClickListener popupListener;

            MenuItemClickListener(final PopupMenuClickListener popupListener) {
                this.popupListener = popupListener;
            }


            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                /*
                  delete shows a confirmation dialog that removes the folder from the list
                  and hands its path to the deleter; details shows the folder's
                  name, path, video count and size
                 */

                if (menuItem.getItemId() == R.id.menu_delete) {
                    // Inflated with no parent because the AlertDialog provides the container for
                    // the layout.
                    popupListener.adapter.dialogView = LayoutInflater.from(popupListener.adapter.context).inflate(R.layout.dialog_box_delete, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(popupListener.adapter.context);
                    builder.setView(popupListener.adapter.dialogView);
                    final AlertDialog mDialog = builder.create();

                    TextView mDialogMessage = popupListener.adapter.dialogView.findViewById(R.id.message);
                    TextView mDialogTitle = popupListener.adapter.dialogView.findViewById(R.id.title_text);
                    mDialogTitle.setText(popupListener.adapter.context.getResources().getString(R.string.delete_video));
                    mDialogMessage.setText(popupListener.adapter.context.getResources().getString(R.string.this_will_delete_video));

                    TextView mDialogConfirmButton = popupListener.adapter.dialogView.findViewById(R.id.btn_ok);
                    TextView mDialogCancelButton = popupListener.adapter.dialogView.findViewById(R.id.btn_cancel);
                    // A transparent window background lets only the inflated layout's own
                    // background show.
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                    mDialogConfirmButton.setOnClickListener(new ConfirmDeleteListener(this, mDialog));
                    mDialogCancelButton.setOnClickListener(new CancelDialogListener(this, mDialog));
                }

                // A separate if rather than else; the two ids differ, so at most one branch runs
                // for a given item.
                if (menuItem.getItemId() == R.id.menu_details) {
                    popupListener.adapter.dialogView = LayoutInflater.from(popupListener.adapter.context).inflate(R.layout.dialog_box_details_folder, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(popupListener.adapter.context);
                    builder.setView(popupListener.adapter.dialogView);
                    final AlertDialog mDialog = builder.create();

                    TextView mFolderPath = popupListener.adapter.dialogView.findViewById(R.id.folder_path);
                    TextView mTotalVideos = popupListener.adapter.dialogView.findViewById(R.id.total_videos);
                    TextView mFolderSize = popupListener.adapter.dialogView.findViewById(R.id.size);
                    TextView mDialogOKButton = popupListener.adapter.dialogView.findViewById(R.id.btn_ok);
                    TextView mFolderName = popupListener.adapter.dialogView.findViewById(R.id.folder_name);


                    // Every field reads the folder at the position captured when the menu button
                    // was tapped.
                    mFolderName.setText(popupListener.adapter.folders.get(popupListener.position).getName());
                    mFolderPath.setText(popupListener.adapter
                            .folders
                            .get(popupListener.position)
                            .getPath());
                    // Locale.US keeps the count in ASCII digits whatever the device locale is.
                    mTotalVideos.setText(String.format(Locale.US, "%d", popupListener.adapter
                            .folders
                            .get(popupListener.position)
                            .getVideoCount()));
                    // The folder's raw size goes through PathFormatter.formatSize before display.
                    mFolderSize.setText(PathFormatter.formatSize(popupListener.adapter
                            .folders
                            .get(popupListener.position)
                            .getSize(), false));

                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                    mDialogOKButton.setOnClickListener(new CloseDetailsListener(this, mDialog));
                }

                // Returns true for every item, including ones matched by neither branch, so the
                // popup treats any click as handled.
                return true;
            }


            /**
             * Keeps the menu listener only to reach the adapter and position when the user
             * confirms.
             */
            private static class ConfirmDeleteListener implements View.OnClickListener {
                private final MenuItemClickListener menuItemClickListener;
                private final AlertDialog mDialog;

                ConfirmDeleteListener(MenuItemClickListener menuItemClickListener, final AlertDialog mDialog) {
                    this.menuItemClickListener = menuItemClickListener;
                    this.mDialog = mDialog;
                }

                @Override
                public void onClick(View v) {
                    // The path is read before removeItem, because after removal the same position
                    // refers to the next folder or is out of range.
                    ArrayList<String> folderPaths = new ArrayList<>();
                    folderPaths.add(this.menuItemClickListener.popupListener.adapter
                            .folders
                            .get(this.menuItemClickListener.popupListener.position)
                            .getPath());

                    // remove the folder at this position from the list
                    this.menuItemClickListener.popupListener.adapter.removeItem(this.menuItemClickListener.popupListener.position);
                    // The deleter receives a one-element list holding the path of the removed
                    // folder, after the row has already left the adapter.
                    new VideoDeleter(this.menuItemClickListener.popupListener.adapter.context).deleteVideos(folderPaths);
                    mDialog.dismiss();
                }
            }

            /**
             * Cancel only closes the dialog; the list and the files stay untouched.
             */
            private static class CancelDialogListener implements View.OnClickListener {
                private final AlertDialog mDialog;

                CancelDialogListener(MenuItemClickListener menuItemClickListener, final AlertDialog mDialog) {
                    this.mDialog = mDialog;
                }

                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            }

            /**
             * The details dialog only shows information, so its OK button just closes it.
             */
            private static class CloseDetailsListener implements View.OnClickListener {
                private final AlertDialog mDialog;

                CloseDetailsListener(MenuItemClickListener menuItemClickListener, final AlertDialog mDialog) {
                    this.mDialog = mDialog;
                }

                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }


            }


        }
    }
}
