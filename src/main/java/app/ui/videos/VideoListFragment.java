/*
 * Lists the videos held in FirstActivityNew.historyItems in a pull-to-refresh RecyclerView. The
 * first adapter is given that shared list itself. Each swipe calls reloadVideos, which copies the
 * list's current contents into a new ArrayList and binds a new adapter to it. A toast shown on
 * each view creation prompts the user to swipe down.
 */
package app.ui.videos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.video.list.VideoListAdapter;
import app.video.model.VideoItem;

import com.magical.videoplayer.FirstActivityNew;
import com.magical.videoplayer.GlobalClass;
import com.magical.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment implements RecyclerView.OnItemTouchListener {
    public SharedPreferences prefs;
    public Context context;
    public List<VideoItem> videos = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView videoList;
    public GestureDetectorCompat gestureDetector;

    public VideoListAdapter adapter;
    public VideoListFragment() {
    }

    public static VideoListFragment newInstance(int sectionNumber, String title) {
        VideoListFragment fragment = new VideoListFragment();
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

    /**
     * Only feeds the event to the gesture detector; returning false lets the RecyclerView keep
     * handling scrolls and taps itself.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
        return false;
    }
    /**
     * Rebuilds the list from whatever historyItems holds now. The new adapter is given this copy,
     * so later changes to historyItems do not reach it until the next refresh.
     */
    public void reloadVideos() {
        List<VideoItem> videoList = new ArrayList<VideoItem>();
        videoList.clear();
        adapter.notifyDataSetChanged();
        videoList.addAll( FirstActivityNew.historyItems);
        adapter = new VideoListAdapter(context, videoList);
        this.videoList.setAdapter(adapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_2, container, false);
        prefs = getActivity().getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        int ads_time = prefs.getInt("ads_const", 0);

        // This is a plain assignment, so videos and historyItems are the same list object, and the
        // initial adapter receives the shared list.
        videos = FirstActivityNew.historyItems;
        context=getActivity();
        adapter = new VideoListAdapter(context,videos);
        videoList = rootView.findViewById(R.id.rv_videos);
        refreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoList.setHasFixedSize(true);

        videoList.setAdapter(adapter);
        // Sets a default LinearLayoutManager, which lays out rows vertically.
        videoList.setLayoutManager(new LinearLayoutManager(context));

        GlobalClass.getGlobal();
        Toast.makeText(context, "Swipe Down to Load Videos",Toast.LENGTH_SHORT).show();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reloadVideos works synchronously, so the refresh spinner is cleared as soon as
                // it returns.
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

    @Override
    public void onResume() {
        super.onResume();
    }
}
