/*
 * Finds the layout through the fragment's view cache, so nothing happens when the fragment has no
 * view. It only turns the spinner on; LoadFinishRunnable turns it off.
 */
package com.brinovex.vieewgp;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Shows the refresh spinner while a page loads.
 */
final class LoadStartRunnable implements Runnable {
    final CardLoadTask task;

    @Override
    public final void run() {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) this.task.wrapper.owner.findCachedViewById(ViewIds.swiperefresh);
        if (layout != null) {
            layout.setRefreshing(true);
        }
    }

    LoadStartRunnable(CardLoadTask task) {
        this.task = task;
    }
}
