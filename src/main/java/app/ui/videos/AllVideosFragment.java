/*
 * Shows every video returned by VideoLoader in a vertical RecyclerView inside a pull-to-refresh
 * layout. onCreateView loads once and binds an adapter. A swipe calls reloadVideos, which loads
 * again and swaps in a new adapter over a fresh copy of the result. Reloads use the context field
 * set in onCreateView, so reloadVideos depends on onCreateView having run first.
 */
package app.ui.videos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.video.util.VideoLoader;
import app.video.list.VideoListAdapter2;
import app.video.model.VideoItem;

import com.magical.videoplayer.GlobalClass;
import com.magical.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class AllVideosFragment extends Fragment implements RecyclerView.OnItemTouchListener {
    public List<VideoItem> scannedVideos;
    public SharedPreferences prefs;
    public Context context;
    public List<VideoItem> videos = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView videoList;
    public GestureDetectorCompat gestureDetector;

    public VideoListAdapter2 adapter;
    public AllVideosFragment() {
    }

    public static AllVideosFragment newInstance(int sectionNumber, String title) {
        AllVideosFragment fragment = new AllVideosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * Loads again and, when the loader returns a list, binds a new adapter to a new ArrayList
     * holding those items. A null result leaves the current adapter and its list on screen.
     */
    public void reloadVideos() {
        scannedVideos = VideoLoader.loadVideos(context);
        List<VideoItem> videoList = new ArrayList<VideoItem>();
        videoList.clear();
        if (scannedVideos != null) {
            adapter.notifyDataSetChanged();
            // Copying into a new list gives the adapter this list rather than the one the loader
            // returned.
            videoList.addAll(scannedVideos);
            adapter = new VideoListAdapter2(context, videoList);
            this.videoList.setAdapter(adapter);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_3, container, false);
        prefs = getActivity().getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        int ads_time = prefs.getInt("ads_const", 0);
        context=getActivity();
        List<VideoItem> loadedVideos = VideoLoader.loadVideos(context);
        // A null result keeps the empty list from the field initializer, so the adapter always
        // receives a non-null list.
        if (loadedVideos != null) {
            videos = loadedVideos;

        }
        adapter = new VideoListAdapter2(context,videos);
        videoList = rootView.findViewById(R.id.rv_videos);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoList.setLayoutManager(mLayoutManager);
        videoList.setHasFixedSize(true);

        videoList.setAdapter(adapter);
        videoList.setLayoutManager(new LinearLayoutManager(context));

        GlobalClass.getGlobal();
        refreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs synchronously on the main thread, so the spinner can be stopped
                // as soon as it returns.
                reloadVideos();
                refreshLayout.setRefreshing(false);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
