package com.brinovex.vieewgp;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the owner fragment and a new CardLoadTask to UI. The task reaches the owner
 * and the layout through this wrapper.
 */
final class CardLoadWrapper extends Lambda implements Function1 {
    final CardListFragment owner;
    final SwipeRefreshLayout layout;

    @Override
    public Object invoke(Object receiver) {
        this.invoke((org.jetbrains.anko.AnkoAsyncContext) receiver);
        return Unit.INSTANCE;
    }

    public final void invoke(org.jetbrains.anko.AnkoAsyncContext<CardListFragment> context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        org.jetbrains.anko.support.v4.UiKt.UI(this.owner, new CardLoadTask(this));
    }

    CardLoadWrapper(CardListFragment owner, SwipeRefreshLayout layout) {
        super(1);
        this.owner = owner;
        this.layout = layout;
    }
}
