package com.brinovex.vieewgp;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class CardSelectTask extends Lambda implements Function1 {
    final CardClickListener wrapper;

    @Override
    public Object invoke(Object receiver) {
        this.invoke((h.a.a.a_2) receiver);
        return Unit.INSTANCE;
    }

    /**
     * The card's id, not its list position, is the index into getProxies(), so card ids must stay
     * within the proxy list.
     */
    public final void invoke(h.a.a.a_2<ProxyActivity.CardAdapter> wrapper) {
        Intrinsics.checkParameterIsNotNull(wrapper, "receiver$0");
        ProxyActivity activity = this.wrapper.adapter.this$0;
        h.a.a.a.a_2 companion = h.a.a.a.a_2.a;
        // Anko context is created but not used further
        h.a.a.b_2 ctx = (h.a.a.b_2) new h.a.a.c_2<>(activity, activity, false);
        List<String> proxies = this.wrapper.adapter.this$0.getProxies();
        // A null proxy list throws NullPointerException.
        if (proxies != null) {
            StringsKt.split((CharSequence) proxies.get(((ProxyActivity.Card) ProxyActivity.CardAdapter.getCards(this.wrapper.adapter).get(this.wrapper.holder.f())).getId()), new String[]{":"}, false, 0);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    CardSelectTask(CardClickListener listener) {
        super(1);
        this.wrapper = listener;
    }
}
