/*
 * Redraws the whole grid after a load has added cards. The fragment is reached through the task's
 * wrapper, and nothing happens while its adapter is still null, before the view is created.
 */
package com.brinovex.vieewgp;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a card that the load has just added.
 */
final class CardAddedRunnable implements Runnable {
    final CardLoadTask task;

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = CardListFragment.getAdapter(this.task.wrapper.owner);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    CardAddedRunnable(CardLoadTask task) {
        this.task = task;
    }
}
