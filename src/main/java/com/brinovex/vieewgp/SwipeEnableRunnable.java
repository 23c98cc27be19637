/*
 * Re-enables the swipe refresh layout of the card fragment, reached from LoadFinishRunnable
 * through its task, wrapper and owner; a missing swiperefresh view throws IllegalStateException
 * from the null check.
 */
package com.brinovex.vieewgp;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

final class SwipeEnableRunnable implements Runnable {
    final LoadFinishRunnable finish;

    @Override
    public final void run() {
        SwipeRefreshLayout layout = (SwipeRefreshLayout)this.finish.task.wrapper.owner.findCachedViewById(ViewIds.swiperefresh);
        Intrinsics.checkExpressionValueIsNotNull(layout, "swiperefresh");
        layout.setEnabled(true);
    }

    SwipeEnableRunnable(LoadFinishRunnable finish) {
        this.finish = finish;
    }
}
