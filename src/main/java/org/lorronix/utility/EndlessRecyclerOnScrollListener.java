package org.lorronix.utility;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the user scrolls a list down to its last item.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    // Whether the last scroll moved the list down
    private boolean isScrollingDown = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Once the scroll stops with the last item (the footer) in view
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollingDown
                && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        isScrollingDown = dy > 0;
    }

    /**
     * Loads the next items.
     */
    public abstract void onLoadMore();
}
