/*
 * Shows a list of videos as cards with title, duration, resolution and a thumbnail, and lets each
 * row be played, deleted or inspected. Binding a row starts a background task that turns the
 * video's file into a local path for Glide, and cancels any task still running on that holder. A
 * tap starts the player with the whole list and the row's index, sometimes only after an
 * interstitial ad closes, depending on a flag in GlobalClass. The row menu passes the adapter and
 * the row's position down a chain of listeners: popup, menu item, then dialog buttons. Deleting
 * removes the video from this list, from FirstActivityNew.historyItems, and through VideoLoader
 * and VideoDeleter.
 */
package app.video.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.video.model.VideoItem;
import app.video.util.FileHelper;
import app.video.util.VideoDeleter;
import app.video.util.VideoLoader;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.GlobalClass;
import com.magical.videoplayer.R;
import com.magical.videoplayer.VideoPlayerActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter2 extends RecyclerView.Adapter<VideoListAdapter2.VideoViewHolder> {
    /**
     * Holds the dialog layout inflated most recently by the row menu; each delete or details
     * action replaces it.
     */
    public View dialogView;

    /**
     * Kept by reference from the constructor, so removeItem shrinks the caller's list as well.
     */
    public List<VideoItem> videos;
    public Context context;
    /**
     * Keyed by adapter position; a position with no entry counts as not selected when a row is
     * bound.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Refreshed on every bind; the tap listeners read the ad flag and the interstitial through it.
     */
    public GlobalClass globalClass;

    public VideoListAdapter2(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;

    }

    /**
     * Only the removed row is notified, and every later item's position drops by one. For example,
     * removing position 2 from five items leaves four, and the item that was at 3 is now at 2.
     */
    public void removeItem(int position) {
        videos.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the card the parent's layout params,
        // while RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item1, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears any pending Glide load first, so a late result cannot land on a view that now
        // shows another row, then shows the default image until the new thumbnail arrives.
        Glide.with(context).clear(holder.thumbnailView);
        Glide.with(context).load(R.drawable.default_video).into(holder.thumbnailView);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        globalClass = GlobalClass.getGlobal();
        final VideoItem video = videos.get(position);

        holder.titleView.setText(video.getTitle());
        holder.durationView.setText(video.getDuration());
        holder.resolutionView.setText(video.getResolution());

        Uri uri = FileHelper.getUri(context, new File(video.getPath()));
        ThumbnailRequest request = new ThumbnailRequest();
        request.uri = uri;
        request.thumbnail = holder.thumbnailView;

        // An AsyncTask runs only once, so each bind needs a new task. A task still running from an
        // earlier bind of this holder is cancelled, so its result is not drawn over the new row's
        // thumbnail.
        if (holder.thumbnailTask == null) {
            holder.thumbnailTask = new ThumbnailTask();
        } else {
            holder.thumbnailTask.cancel(true);
            holder.thumbnailTask = new ThumbnailTask();
        }

        holder.thumbnailTask.execute(request);

        // get with a default of false means a missing entry deselects the row.
        if (selectedItems.get(position, false)) {
            holder.select();
        } else {
            holder.deselect();
        }

        // Only the last row has its card params replaced with MATCH_PARENT by WRAP_CONTENT. Other
        // rows get back the inflated ones, which a recycled holder may have lost as the last row.
        if (position == videos.size() - 1) {
            holder.cardView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            holder.cardView.setLayoutParams(holder.cardParams);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's position is read at the tap, as rows above it may have gone since it
                // was bound. It is pending (NO_POSITION) until the list lays out again, and a tap
                // then opens nothing.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // When the video has no path, the intent carries no extras and the player starts
                // without a list or index.
                final Intent intent = new Intent(context, VideoPlayerActivity.class);

                if (videos.get(currentPosition).getPath() != null) {
                    Bundle bundle = new Bundle();
                    // The player receives the tapped index together with the whole list, both
                    // inside the "video_info" bundle.
                    bundle.putInt("video_index", currentPosition);
                    bundle.putSerializable("video_list", (Serializable) videos);

                    intent.putExtra("video_info", bundle);

                }

                try {
                    // A "true" flag allows one ad. It is set to "false" before scheduleFlagSet is
                    // called. If the interstitial has loaded, it is shown and the player waits for
                    // onAdClosed; otherwise the player starts at once.
                    if (globalClass.getFlag().equals("true")) {
                        globalClass.setFlag("false");
                        globalClass.scheduleFlagSet();
                        if (globalClass.interstitialAd.isLoaded()) {
                            globalClass.interstitialAd.show();
                        } else {
                            context.startActivity(intent);

                        }
                    } else {
                        context.startActivity(intent);

                    }


                    // The listener is replaced on every tap, so closing the ad starts the intent
                    // from the most recent tap and requests a fresh ad for the next one.
                    globalClass.interstitialAd
                            .setAdListener(new AdListener() {

                                @Override
                                public void onAdClosed() {

                                    AdRequest ad = new AdRequest.Builder().build();

                                    globalClass.interstitialAd.loadAd(ad);

                                    context.startActivity(intent);

                                }

                            });

                } catch (Exception e) {
                    // Any exception here, such as a null flag, is only logged, and the tap then
                    // starts nothing more.
                    Log.e("Error", String.valueOf(e));

                }

            }
        });

        // The menu, like a tap, acts on the row's position at the click.
        holder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    new ItemOptionsClickListener(VideoListAdapter2.this, holder.getAdapterPosition()).onClick(view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Tracks the list size, so it is one lower after each removeItem.
        return videos.size();
    }

    /**
     * Carries the content Uri and target view into the task, and the resolved local path back out.
     */
    public class ThumbnailRequest {
        public Uri uri;
        public ImageView thumbnail;
        public String localPath;
    }

    /**
     * An inner class, so it can use the adapter's context both for resolving the path and for
     * Glide.
     */
    public class ThumbnailTask extends AsyncTask<ThumbnailRequest, Void, ThumbnailRequest> {
        @Override
        public void onPreExecute() {

        }

        @Override
        public final ThumbnailRequest doInBackground(ThumbnailRequest... requests) {
            ThumbnailRequest thumbnailRequest = requests[0];

            // Runs off the main thread; the path may come back null.
            thumbnailRequest.localPath = FileHelper.getPath(context, thumbnailRequest.uri);

            return thumbnailRequest;
        }

        @Override
        public void onPostExecute(ThumbnailRequest thumbnailRequest) {
            if (!isCancelled()) {
                Uri fUri = null;
                // A null localPath makes the File constructor throw; fUri then stays null and
                // Glide is given a null model instead of a file.
                try {
                    File f = new File(thumbnailRequest.localPath);

                    fUri = Uri.fromFile(f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(context).load(fUri).into(thumbnailRequest.thumbnail);

            }
        }
    }

    /**
     * Caches the row's views. It also caches the card's layout params as inflated, so they can be
     * restored after the holder has served as the last row.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public TextView durationView;
        public TextView resolutionView;
        public ImageView thumbnailView;
        public ImageView menuView;
        public LinearLayout itemLayout;
        /**
         * The task currently loading this holder's thumbnail; null until the holder's first bind.
         */
        public ThumbnailTask thumbnailTask;
        public ViewGroup.LayoutParams cardParams;

        public VideoViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.video_item);
            cardParams = cardView.getLayoutParams();
            titleView = itemView.findViewById(R.id.tv_title);
            durationView = itemView.findViewById(R.id.tv_duration);
            resolutionView = itemView.findViewById(R.id.tv_resolution);
            thumbnailView = itemView.findViewById(R.id.iv_video_thumb);
            menuView = itemView.findViewById(R.id.img_menu);
            itemLayout = itemView.findViewById(R.id.llVideo);
        }

        public void select() {
        }

        public void deselect() {
        }
    }

    /**
     * Shows the per-row options menu for the row's position when its menu was clicked.
     */
    public static class ItemOptionsClickListener implements View.OnClickListener {
        public final VideoListAdapter2 adapter;
        /**
         * The adapter position at the menu click. It stays fixed for the popup and for every
         * dialog opened from it, even if the list changes meanwhile.
         */
        public final int position;

        public ItemOptionsClickListener(VideoListAdapter2 adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            PopupMenu popupMenu = new PopupMenu(adapter.context, view);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.list_item_option, popupMenu.getMenu());
            // Passes itself down so the menu handler can reach the adapter and this fixed
            // position.
            popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
            popupMenu.show();
        }
    }

    public static class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        public final ItemOptionsClickListener optionsListener;

        public MenuItemClickListener(ItemOptionsClickListener optionsListener) {
            this.optionsListener = optionsListener;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            // Delete first asks for confirmation; the video is removed only when OK is pressed in
            // DeleteConfirmListener.
            if (id == R.id.menu_delete) {

                optionsListener.adapter.dialogView = LayoutInflater.from(optionsListener.adapter.context)
                        .inflate(R.layout.dialog_box_delete, null);

                TextView messageText = optionsListener.adapter.dialogView.findViewById(R.id.message);
                TextView titleText = optionsListener.adapter.dialogView.findViewById(R.id.title_text);
                titleText.setText(optionsListener.adapter.context.getResources().getString(R.string.delete_video));
                messageText.setText(optionsListener.adapter.context.getResources().getString(R.string.this_will_delete_video));
                TextView btn_ok = optionsListener.adapter.dialogView.findViewById(R.id.btn_ok);
                TextView btn_cancel = optionsListener.adapter.dialogView.findViewById(R.id.btn_cancel);

                AlertDialog.Builder builder = new AlertDialog.Builder(optionsListener.adapter.context);

                builder.setView(optionsListener.adapter.dialogView);

                AlertDialog dialog = builder.create();
                // A transparent window background lets only the custom layout's own background
                // show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                // The buttons belong to the inflated view, so their listeners work even though
                // they are set after show().
                btn_ok.setOnClickListener(new DeleteConfirmListener(this, dialog));

                btn_cancel.setOnClickListener(new CancelDialogListener(this, dialog));

            }
            // A separate if, not else-if; the item ids differ, so at most one branch runs.
            if (id == R.id.menu_details) {

                optionsListener.adapter.dialogView = LayoutInflater.from(optionsListener.adapter.context)
                        .inflate(R.layout.dialog_box_details_video, null);

                TextView video_name = optionsListener.adapter.dialogView.findViewById(R.id.video_name);
                TextView video_path = optionsListener.adapter.dialogView.findViewById(R.id.video_path);
                TextView video_date_added = optionsListener.adapter.dialogView.findViewById(R.id.video_date_added);
                TextView video_mime = optionsListener.adapter.dialogView.findViewById(R.id.video_mime);
                TextView video_resolution = optionsListener.adapter.dialogView.findViewById(R.id.video_resolution);
                TextView video_duration = optionsListener.adapter.dialogView.findViewById(R.id.video_duration);
                TextView video_size = optionsListener.adapter.dialogView.findViewById(R.id.video_size);
                Button btn_ok = optionsListener.adapter.dialogView.findViewById(R.id.btn_ok);

                TextView video_title = optionsListener.adapter.dialogView.findViewById(R.id.video_title);
                // Every field is read from the video at the fixed position captured when the menu
                // was clicked.
                video_title.setText(optionsListener.adapter.videos.get(optionsListener.position).getTitle());
                video_name.setText(optionsListener.adapter.videos.get(optionsListener.position).getName());
                video_path.setText(optionsListener.adapter.videos.get(optionsListener.position).getPath());
                video_date_added.setText(optionsListener.adapter.videos.get(optionsListener.position).getDateAdded());
                video_mime.setText(optionsListener.adapter.videos.get(optionsListener.position).getMimeType());
                video_resolution.setText(optionsListener.adapter.videos.get(optionsListener.position).getResolution());
                video_duration.setText(optionsListener.adapter.videos.get(optionsListener.position).getDuration());
                video_size.setText(optionsListener.adapter.videos.get(optionsListener.position).getSize());

                AlertDialog.Builder builder = new AlertDialog.Builder(optionsListener.adapter.context);

                builder.setView(optionsListener.adapter.dialogView);

                AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                btn_ok.setOnClickListener(new CloseDialogListener(this, dialog));

            }
            // Returns true for every item, so the click counts as handled even for an id neither
            // branch matches.
            return true;

        }

    }

    public static class CloseDialogListener implements View.OnClickListener {
        public final AlertDialog dialog;

        public CloseDialogListener(MenuItemClickListener menuItemClickListener, AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Only closes the details dialog; nothing else changes.
            dialog.dismiss();
        }

    }

    public static class CancelDialogListener implements View.OnClickListener {
        public final AlertDialog dialog;

        public CancelDialogListener(MenuItemClickListener menuItemClickListener, AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Cancelling closes the dialog and leaves the list, history and files untouched.
            dialog.dismiss();
        }

    }

    public static class DeleteConfirmListener implements View.OnClickListener {
        public final AlertDialog dialog;
        public final MenuItemClickListener menuListener;

        public DeleteConfirmListener(MenuItemClickListener menuItemClickListener, AlertDialog dialog) {
            this.menuListener = menuItemClickListener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // delete the video item

            ArrayList<Long> selections = new ArrayList<>();

            // The id is captured first, since after removal this index names the next video, or
            // is out of range for the last one.
            selections.add(menuListener.optionsListener.adapter.videos.get(menuListener.optionsListener.position).getId());

            // Runs before removeItem because it looks the video up by the same index.
            // List.remove(Object) drops the first entry equal to that video.
            FirstActivityNew.historyItems.remove(menuListener.optionsListener.adapter.videos.get(menuListener.optionsListener.position));

            // From here on the index names the next video, or no video at all if the last row was
            // removed.
            menuListener.optionsListener.adapter.removeItem(menuListener.optionsListener.position);

            // Receives the index of the row just removed.
            VideoLoader.deleteVideo(menuListener.optionsListener.adapter.context, menuListener.optionsListener.position);

            // A full rebind shows every row again at its current position.
            menuListener.optionsListener.adapter.notifyDataSetChanged();

            // The id list holds just the one id captured before removal.
            VideoDeleter videoDeleter = new VideoDeleter(
                    menuListener.optionsListener.adapter.context);
            videoDeleter.delete(selections);

            // Dismissed last, so the dialog stays open if any step above throws.
            dialog.dismiss();

        }
    }
}
