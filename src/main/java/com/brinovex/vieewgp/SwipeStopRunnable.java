/*
 * Stops the refresh spinner on the card fragment's swipe refresh layout, found through the task's
 * wrapper and owner; a missing view throws from the null check.
 */
package com.brinovex.vieewgp;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

final class SwipeStopRunnable implements Runnable {
    final CardLoadTask task;

    @Override
    public final void run() {
        SwipeRefreshLayout layout = (SwipeRefreshLayout)this.task.wrapper.owner.findCachedViewById(ViewIds.swiperefresh);
        Intrinsics.checkExpressionValueIsNotNull(layout, "swiperefresh");
        layout.setRefreshing(false);
    }

    SwipeStopRunnable(CardLoadTask task) {
        this.task = task;
    }
}
