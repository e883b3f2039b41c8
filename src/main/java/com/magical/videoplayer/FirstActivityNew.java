/*
 * Builds the main screen at start. It scans the videos once through VideoLoader, groups them by
 * parent folder into the static folderItems list, then fills a ViewPager with one tab per title
 * and hands that pager to the SlidingTabLayout. Both folderItems and historyItems are static so
 * other screens can share them; VideoPlayerActivity, for one, adds to historyItems. The adapter
 * must be set before setViewPager, because setViewPager reads the adapter's page count and titles.
 */
package com.magical.videoplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.videos.AllVideosFragment;
import app.ui.videos.VideoFolderFragment;
import app.ui.videos.VideoListFragment;
import app.video.model.VideoFolder;
import app.video.model.VideoItem;
import app.video.util.VideoLoader;

import com.magical.videoplayer.sliding.SlidingTabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: the Folders, History and All Videos tabs in a ViewPager under a
 * SlidingTabLayout.
 */
public class FirstActivityNew extends AppCompatActivity {
    /** The folders that hold videos, built from the scan at start. */
    public static ArrayList<VideoFolder> folderItems = new ArrayList<>();
    /** The videos played so far, each once. */
    public static ArrayList<VideoItem> historyItems = new ArrayList<>();

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // loadVideos returns null when the resolver gives no cursor; an empty list is used then,
        // so folderItems ends up empty instead of failing.
        List<VideoItem> videos = VideoLoader.loadVideos(this);
        folderItems = groupByFolder(videos != null ? videos : new ArrayList<VideoItem>());

        viewPager = findViewById(R.id.view_pager);
        // The length of the tab_titles array sets how many tabs there are.
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.tab_titles)));
        tabLayout = findViewById(R.id.sliding_tabs);
        // setViewPager calls getAdapter().getCount(), so it has to come after setAdapter above.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * One folder for each parent folder of the videos, in the order first met, with its video
     * count and the total size of their files.
     */
    public static ArrayList<VideoFolder> groupByFolder(List<VideoItem> videos) {
        // A LinkedHashMap keeps folders in the order they are first met. The scan is newest first,
        // so the folder of the newest video leads: Camera (added at 1700000200) comes before
        // Movies and Old in the tests.
        Map<String, List<File>> filesByFolder = new LinkedHashMap<>();
        for (VideoItem video : videos) {
            File file = new File(video.getPath());
            if (!filesByFolder.containsKey(file.getParent())) {
                filesByFolder.put(file.getParent(), new ArrayList<File>());
            }
            // Grouping is by direct parent only, so Movies/Old becomes its own folder and its
            // videos are not counted in Movies.
            filesByFolder.get(file.getParent()).add(file);
        }
        ArrayList<VideoFolder> folders = new ArrayList<>();
        for (Map.Entry<String, List<File>> entry : filesByFolder.entrySet()) {
            long size = 0;
            for (File file : entry.getValue()) {
                // Sizes are read from the files on disk, not from the media-store size column.
                // Movies' 1024 and 2048 bytes add up to 3072, which shows as 3.0 KB.
                size += file.length();
            }
            folders.add(new VideoFolder(new File(entry.getKey()).getName(), entry.getKey(),
                    entry.getValue().size(), size));
        }
        return folders;
    }

    /**
     * The three tabs, in the order of their layouts tab_1, tab_2 and tab_3.
     */
    public static class TabsAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        public TabsAdapter(FragmentManager fragmentManager, String[] titles) {
            // Only the tab on screen is resumed; the other tabs' fragments stay started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The number passed is one-based, so tab 0 gets 1.
                    return VideoFolderFragment.newInstance(position + 1, titles[position]);
                case 1:
                    return VideoListFragment.newInstance(position + 1, titles[position]);
                // Position 2, and any later position if there are more titles, gets an
                // AllVideosFragment.
                default:
                    return AllVideosFragment.newInstance(position + 1, titles[position]);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
