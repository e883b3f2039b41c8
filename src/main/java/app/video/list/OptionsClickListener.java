package app.video.list;

import android.view.View;

import b.b.q.u;

import com.magical.videoplayer.R;

/**
 * Holds the position given at bind time. The menu and the dialogs it opens act on that index of
 * adapter.videos.
 */
public class OptionsClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;
    public OptionsClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        u popupMenu = new u(adapter.context,view);
        popupMenu.b().inflate(R.menu.list_item_option,popupMenu.a());
        popupMenu.a(new MenuItemClickListener(this));
        popupMenu.c();

    }
}
