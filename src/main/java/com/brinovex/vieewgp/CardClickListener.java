package com.brinovex.vieewgp;

import android.view.View;

/**
 * On click, runs a CardSelectTask that reads this adapter and holder to find the selected card.
 */
final class CardClickListener implements View.OnClickListener {
    final ProxyActivity.CardAdapter adapter;
    final ProxyActivity.CardAdapter.CardViewHolder holder;

    @Override
    public final void onClick(View it) {
        h.a.a.g_2.a(this.adapter, null, new CardSelectTask(this), 1, null);
    }

    CardClickListener(ProxyActivity.CardAdapter adapter, ProxyActivity.CardAdapter.CardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
