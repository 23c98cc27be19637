/*
 * Restarts the card list on swipe-to-refresh: page back to 1, cards cleared and the adapter
 * notified, then loadCards fetches the first page again.
 */
package com.brinovex.vieewgp;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CardListFragment owner;
    final SwipeRefreshLayout layout;

    @Override
    public final void onRefresh() {
        CardListFragment.setPage(this.owner, 1);
        // Clearing and notifying before the reload empties the visible list, so new page-1 cards,
        // with ids from 0, do not mix with old ones.
        CardListFragment.getCards(this.owner).clear();
        RecyclerView.Adapter adapter = CardListFragment.getAdapter(this.owner);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            this.owner.loadCards(this.layout);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    RefreshListener(CardListFragment owner, SwipeRefreshLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }
}
