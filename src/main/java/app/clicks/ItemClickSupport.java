package app.clicks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.magical.videoplayer.R;

/**
 * Puts one click and one long-click handler on each child view of a RecyclerView and reports the
 * child's adapter position to the registered listeners.
 */
public class ItemClickSupport {

    public final RecyclerView recyclerView;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition can return RecyclerView.NO_POSITION while adapter changes are
                // pending, so listeners may receive -1.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    public View.OnLongClickListener internalLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }
            // With no long-click listener the event is not consumed, so the view's default
            // handling continues.
            return false;
        }
    };


    public RecyclerView.OnChildAttachStateChangeListener attachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Handlers are installed only when a child attaches. A listener set later reaches
            // already attached children only after they attach again.
            if (itemClickListener != null) {
                view.setOnClickListener(internalClickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(internalLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {

        this.recyclerView = recyclerView;
        // Storing this instance in the tag lets from() return the same helper instead of
        // registering a second attach listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);

    }

    /**
     * Returns the helper stored on the view, and creates and tags one on first use.
     */
    public static ItemClickSupport from(RecyclerView view) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(view);
        }
        return itemClickSupport;
    }

    /**
     * <p>Register a callback to be invoked when an item in this RecyclerView has
     * been clicked.</p>
     *
     * @param listener The callback that will be invoked.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in the RecyclerView
         * has been clicked.
         *
         * @param recyclerView The RecyclerView obtained from the view parameter
         * @param position     The position of the view in the adapter.
         * @param v            The view within the RecyclerView that was clicked
         */
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        /**
         * Callback method to be invoked when an item in the RecyclerView
         * has been long-clicked.
         *
         * @param recyclerView The RecyclerView obtained from the view parameter
         * @param position     The position of the view in the adapter.
         * @param v            The view within the RecyclerView that was long-clicked
         */
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }

}
