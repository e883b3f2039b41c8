package app.video.list;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.magical.videoplayer.R;

/**
 * Holds the row's position when its menu was clicked. The menu and the dialogs it opens act on
 * that index of adapter.videos.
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
        PopupMenu popupMenu = new PopupMenu(adapter.context,view);
        popupMenu.getMenuInflater().inflate(R.menu.list_item_option,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popupMenu.show();

    }
}
