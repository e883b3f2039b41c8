/*
 * Browses videos by folder using two RecyclerViews in one layout, only one of them visible at a
 * time. The folder list comes from FirstActivityNew.folderItems, and touches on it pass through a
 * gesture detector. A confirmed single tap loads that folder's videos into the second list and
 * shows it; a double tap stores selectedFolderIndex and opens an info dialog that can delete the
 * folder. Tapping a video starts VideoPlayerActivity with the folder's video list and the tapped
 * index. The back key returns from the videos to the folders, and from the folders it hands over
 * to the activity's own back handling.
 */
package app.ui.videos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.ItemClickSupport;
import app.video.util.PathFormatter;
import app.video.util.VideoDeleter;
import app.video.list.FolderAdapter;
import app.video.list.VideoListAdapter;
import app.video.model.VideoFolder;
import app.video.model.VideoItem;

import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.GlobalClass;
import com.magical.videoplayer.R;
import com.magical.videoplayer.VideoPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoFolderFragment extends Fragment implements RecyclerView.OnItemTouchListener {
    public int clickedVideoPosition;
    public List<VideoFolder> folders = new ArrayList<>();
    public List<VideoItem> videos = new ArrayList<>();
    public Context context;
    public RecyclerView videoList;
    public RecyclerView folderList;
    public GestureDetectorCompat gestureDetector;
    public FolderAdapter folderAdapter;
    public VideoListAdapter videoAdapter;
    /**
     * The folder that the info dialog reads and deletes; onFolderDoubleTapped sets it just before
     * the dialog opens.
     */
    public int selectedFolderIndex = 0;

    public VideoFolderFragment() {
    }

    public static VideoFolderFragment newInstance(int sectionNumber, String title) {
        VideoFolderFragment fragment = new VideoFolderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sends the whole current videos list plus the tapped index, wrapped in one bundle under
     * "video_info", so the player can move between the folder's videos. Negative positions such as
     * NO_POSITION (-1) open nothing, and neither does an item without a path.
     */
    public void openVideo(int position) {
        if (position >= 0) {
            Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
            if (videos.get(position).getPath() != null) {
                Bundle extras = new Bundle();
                extras.putInt("video_index", position);
                // The cast throws if the list object is not Serializable.
                extras.putSerializable("video_list", (Serializable) videos);
                i.putExtra("video_info", extras);
                startActivity(i);
            }
        }
    }
    public void onFolderClicked(View view) {
        // findChildViewUnder returns null when the tap misses every row.
        // The row's position is pending (NO_POSITION) from a change until the list lays out again;
        // a tap on it then opens nothing.
        if (view != null && view.getId() == R.id.folder_item
                && folderList.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
            // The adapter position is used directly as an index into folders.
            int position = folderList.getChildAdapterPosition(view);
            Bundle bundle = new Bundle();
            bundle.putString("folder_path", folders.get(position).getPath());
            bundle.putString("folder_name", folders.get(position).getName());
            // Swaps the lists: the folder list hides and the video list shows. The back key
            // reverses this.
            folderList.setVisibility(View.GONE);
            videoList.setVisibility(View.VISIBLE);
            // videos is replaced here, so openVideo later sends this folder's list.
            videos = new VideoDeleter(getActivity()).getVideosInFolder(folders.get(position).getPath());

            videoAdapter = new VideoListAdapter(getActivity(),videos);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            videoList.setLayoutManager(mLayoutManager);
            videoList.setHasFixedSize(true);
            videoList.setAdapter(videoAdapter);
            videoList.setLayoutManager(new LinearLayoutManager(context));
            // onItemClick re-reads the adapter position from the row view. While that position is
            // pending it is -1, and openVideo ignores it.
            ItemClickSupport.from(videoList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View v) {
                    clickedVideoPosition = videoList.getChildAdapterPosition(v);
                    openVideo(clickedVideoPosition);
                }
            });

        }
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument
     * (BUTTON_POSITIVE for OK).
     */
    public final void showMessageDialog(final String msg, final DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(
                context, R.style.CustomDialogTheme)
                .setMessage(msg)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create();
        alertDialog.show();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only observes; returning false leaves scrolling and row handling to the
        // RecyclerView.
        this.gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * Requires selectedFolderIndex to be a valid index into folders. onFolderDoubleTapped sets it
     * from a laid-out row just before calling this.
     */
    public void showVideoInfoDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.delete_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        TextView folder_info_tv, exit_tv, delete_tv;
        final AlertDialog dialog = builder.create();

        folder_info_tv = view.findViewById(R.id.tvFolderinfo);
        exit_tv = view.findViewById(R.id.tvExit);
        delete_tv = view.findViewById(R.id.tvDelete);
        // Builds four lines: the name, the raw path, the video count formatted in the US locale so
        // its digits stay ASCII, and the path again as rendered by PathFormatter.
        final String folder_video_info = String.format("%s\n%s\n%s\n%s", "Name: " + folders.get(selectedFolderIndex).getName(), "Path: " + folders.get(selectedFolderIndex).getPath(), "Total Videos: " + String.format(Locale.US, "%d", folders.get(selectedFolderIndex).getVideoCount()), "Path: " + PathFormatter.format(folders.get(selectedFolderIndex).getPath(), false));
        folder_info_tv.setText(folder_video_info);

        exit_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        delete_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showMessageDialog("Sure, you want to delete?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {

                                    ArrayList<String> aryToDelete = new ArrayList<>();

                                    // Takes the path before the row leaves the adapter, while
                                    // selectedFolderIndex still points at this folder.
                                    aryToDelete.add(folders.get(selectedFolderIndex).getPath());
                                    folderAdapter.removeItem(selectedFolderIndex);

                                    VideoDeleter videoDeleter = new VideoDeleter(context);
                                    videoDeleter.deleteVideos(aryToDelete);

                                    folderAdapter.notifyDataSetChanged();
                                    dialogInterface.dismiss();
                                    // On confirm, both the confirmation and the info dialog close.
                                    // On cancel only the confirmation closes, leaving the info
                                    // dialog open.
                                    dialog.dismiss();
                                } else {
                                    dialogInterface.dismiss();
                                }
                            }
                        });

            }
        });
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starts from the shown dialog's current attributes and overrides only gravity and size.
        // For example, a 1080 x 1920 display gives a 972 x 1344 pixel dialog pinned to the bottom.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        int dialogWindowWidth = (int) (displayWidth * 0.9f);
        int dialogWindowHeight = (int) (displayHeight * 0.7f);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = dialogWindowWidth;
        layoutParams.height = dialogWindowHeight;
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Double-tap counterpart of onFolderClicked, with the same null, id and pending-position
     * checks; it records the folder and then opens the info dialog.
     */
    public void onFolderDoubleTapped(View view) {
        if (view != null && view.getId() == R.id.folder_item
                && folderList.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
            int position = folderList.getChildAdapterPosition(view);
            selectedFolderIndex = position;
            showVideoInfoDialog();
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_1, container, false);
        context=getActivity();
        // This is a plain assignment, so folders is the same list object as
        // FirstActivityNew.folderItems.
        folders = FirstActivityNew.folderItems;
        folderAdapter = new FolderAdapter(getActivity(),folders);

        folderList = rootView.findViewById(R.id.rv_folders);
        videoList = rootView.findViewById(R.id.rv_folders_video);

        folderList.setVisibility(View.VISIBLE);
        videoList.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        folderList.setLayoutManager(mLayoutManager);
        folderList.setHasFixedSize(true);
        folderList.setAdapter(folderAdapter);
        // Routes folder-list touches through onInterceptTouchEvent and so through gestureDetector;
        // the video list uses ItemClickSupport instead.
        folderList.addOnItemTouchListener(this);

        GlobalClass.getGlobal();

        // Created before the view is returned, so it exists before any touch reaches
        // onInterceptTouchEvent.
        gestureDetector = new GestureDetectorCompat(context, new GestureHandler());

        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                folderList.setVisibility(View.VISIBLE);
                videoList.setVisibility(View.GONE);

                return true;
            }
        });

        // The root view must hold focus to receive key events such as Back.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one Back press acts once. Key-up and all other keys
                // return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            // From the folder list, Back goes to the activity; from the video list
                            // it only switches back to the folders. The visibility lines below run
                            // in both cases, and the event is consumed.
                            if (folderList.getVisibility() == View.VISIBLE) {
                               getActivity().onBackPressed();
                            }
                            folderList.setVisibility(View.VISIBLE);
                            videoList.setVisibility(View.GONE);

                            return true;
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The event's coordinates are relative to folderList because events arrive through its
            // item touch listener. A tap that misses every row yields null, which
            // onFolderDoubleTapped ignores.
            onFolderDoubleTapped(folderList.findChildViewUnder(e.getX(), e.getY()));
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap window passes without a second tap, so a double tap
            // never also opens the folder.
            onFolderClicked(folderList.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }
}
