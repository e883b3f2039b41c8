/*
 * Binds a list of VideoItem entries to RecyclerView cards showing title, duration, resolution and
 * a thumbnail. Each bind turns the item's file into a Uri and hands it to a LoadThumbTask, which
 * resolves it back to a path off the main thread; Glide then draws the thumbnail into the holder's
 * image, and recycling resets that image to a placeholder. Tapping a row opens VideoPlayerActivity
 * with the whole list and the row's index, possibly after an interstitial ad, while the row's menu
 * opens an OptionsClickListener. The context, videos and dialogView fields are public and are read
 * and changed by the menu and delete listeners.
 */
package app.video.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.video.model.VideoItem;
import app.video.util.FileHelper;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.magical.videoplayer.GlobalClass;
import com.magical.videoplayer.R;
import com.magical.videoplayer.VideoPlayerActivity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    public Context context;
    public List<VideoItem> videos;
    public GlobalClass globalClass;
    /**
     * Holds the view of the dialog the menu listener inflated most recently; each menu action
     * overwrites it.
     */
    public View dialogView;


    /**
     * Selection flags keyed by adapter position; a missing key reads as not selected in
     * onBindViewHolder.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    // Constructor
    public VideoListAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Removes the item and notifies only that slot, so RecyclerView animates the removal and
     * renumbers the rows below it. An out-of-range position throws from List.remove.
     */
    public void removeItem(int position)
    {
        videos.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing first cancels any pending Glide request for this view, so a late thumbnail from
        // the old row cannot land in it; the default image then shows until the next bind.
        Glide.with(context).clear(holder.thumbView);
        Glide.with(context)
                .load(R.drawable.default_video)
                .into(holder.thumbView);

    }

    @Override
    public void onBindViewHolder(final VideoListAdapter.ViewHolder holder, final int position) {
        // Fetched on every bind; the click handler below reads this field, so it holds whatever
        // the most recent bind fetched.
        globalClass = GlobalClass.getGlobal();
        VideoItem video = videos.get(position);
        holder.titleView.setText(video.getTitle());
        holder.durationView.setText(video.getDuration());
        holder.resolutionView.setText(video.getResolution());

        File file = new File(video.getPath());
        Uri uri = FileHelper.getUri(context, file);
        LoadParams param = new LoadParams();
        param.uri = uri;
        param.target = holder.thumbView;

        // A recycled holder may still have a task running for its previous row. Cancelling it
        // makes that task's onPostExecute skip its Glide load, and a fresh task is needed because
        // an AsyncTask can execute only once.
        if (holder.loadTask == null) {
            holder.loadTask = new LoadThumbTask();
        } else {
            holder.loadTask.cancel(true);
            holder.loadTask = new LoadThumbTask();
        }

        // show the image
        holder.loadTask.execute(param);

        if (selectedItems.get(position, false)) {
            holder.showSelected();
        } else {
            holder.hideSelected();
        }

        // Only the last position gets replacement params; other rows get back the ones from the
        // inflated layout, which a recycled holder may have lost as the last row.
        if (position == videos.size() - 1) {
        // With five videos, only position 4 gets these MATCH_PARENT by WRAP_CONTENT params.
        ViewGroup.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        holder.cardView.setLayoutParams(params);
            } else {
        holder.cardView.setLayoutParams(holder.cardParams);
            }

        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position is read at the tap, as rows above it may have gone since it
                // was bound. It is pending (NO_POSITION) until the list lays out again, and a tap
                // then opens nothing.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                // Without a path, the intent carries no bundle and the player starts with no
                // extras.
                if (videos.get(currentPosition).getPath() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_index", currentPosition);
                    // The list object itself goes into the bundle, so its runtime class must be
                    // Serializable for this cast to succeed.
                    bundle.putSerializable("video_list", (Serializable) videos);
                    intent.putExtra("video_info", bundle);
                }
                try {
                    // show the interstitial ad when the flag allows it, otherwise open the player directly
                    if(globalClass.getFlag().equals("true")){
                        globalClass.setFlag("false");
                        globalClass.scheduleFlagSet();
                        // When the ad shows, the player is not started here; it starts from
                        // onAdClosed below.
                        if (globalClass.interstitialAd.isLoaded()) {
                            globalClass.interstitialAd.show();
                        } else {
                            context.startActivity(intent);
                        }
                    }else {
                        context.startActivity(intent);
                    }
                    // Set on every tap, replacing the earlier listener, so onAdClosed starts this
                    // tap's intent and requests a new ad for next time.
                    globalClass.interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            globalClass.interstitialAd.loadAd(adRequest);
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the ad calls or startActivity is logged, and the tap does
                    // nothing further.
                    Log.e("Error", String.valueOf(e));
                }

            }
        });

        // The menu, like a tap, acts on the row's position at the click.
        holder.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The position is read at the click, as for a row tap, and a new options
                    // listener is built for it.
                    new OptionsClickListener(VideoListAdapter.this, holder.getAdapterPosition()).onClick(v);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }



    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the inflater build layout params for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item1, parent, false);
        return new VideoListAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView, menuView;
        public TextView titleView;
        public TextView durationView;
        public TextView resolutionView;
        public CardView cardView;
        public LinearLayout videoLayout;
        public LoadThumbTask loadTask;
        /**
         * The card's params from the inflated layout, kept so onBindViewHolder can restore them
         * after a row stops being the last.
         */
        public ViewGroup.LayoutParams cardParams;

        public ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.video_item);
            cardParams = cardView.getLayoutParams();
            titleView = view.findViewById(R.id.tv_title);
            durationView = view.findViewById(R.id.tv_duration);
            resolutionView = view.findViewById(R.id.tv_resolution);
            thumbView = view.findViewById(R.id.iv_video_thumb);
            menuView = view.findViewById(R.id.img_menu);
            videoLayout = view.findViewById(R.id.llVideo);
        }

        public void showSelected() {
        }

        public void hideSelected() {
        }
    }

    /**
     * This class loads thumbnail for video
     * in background thread.
     */
    public class LoadThumbTask extends AsyncTask<LoadParams, Void, LoadParams> {
        @Override
        public final LoadParams doInBackground(LoadParams... params) {
            LoadParams param = params[0];
            param.path = FileHelper.getPath(context, param.uri);
            return param;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(LoadParams param) {
            // A task cancelled by a rebind draws nothing, so the image always belongs to the
            // holder's current row.
            if (!isCancelled()) {
                Uri uri = null;
                try {
                    // A null path makes the File constructor throw; the stack trace is printed and
                    // Glide receives a null uri.
                    uri = Uri.fromFile(new File(param.path));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Glide.with(context)
                        .load(uri)
                        .into(param.target);
            }
        }
    }

    /**
     * Shared between one bind and its task: uri and target are set before execute, and path is
     * filled in on the background thread.
     */
    public class LoadParams {
        public String path;
        public Uri uri;
        public ImageView target;
    }
}
