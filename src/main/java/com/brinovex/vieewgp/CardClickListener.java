/*
 * Handles a tap on a proxy card by running a CardSelectTask through Anko's doAsync, keeping the
 * proxy choice out of the click callback.
 */
package com.brinovex.vieewgp;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
    final ProxyActivity.CardAdapter adapter;
    final ProxyActivity.CardAdapter.CardViewHolder holder;

    @Override
    public final void onClick(View it) {
        org.jetbrains.anko.AsyncKt.doAsync(this.adapter, null, new CardSelectTask(this));
    }

    CardClickListener(ProxyActivity.CardAdapter adapter, ProxyActivity.CardAdapter.CardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
