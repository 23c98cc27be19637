/*
 * Applies the proxy behind a tapped card: maps the holder's adapter position to a card, uses that
 * card's id as an index into the activity's proxy list, splits the host:port entry and stores both
 * parts as JVM system properties.
 */
package com.brinovex.vieewgp;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class CardSelectTask extends Lambda implements Function1 {
    final CardClickListener listener;

    @Override
    public Object invoke(Object receiver) {
        this.invoke((org.jetbrains.anko.AnkoAsyncContext) receiver);
        return Unit.INSTANCE;
    }

    public final void invoke(org.jetbrains.anko.AnkoAsyncContext<ProxyActivity.CardAdapter> context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        List<String> proxies = this.listener.adapter.activity.getProxies();
        if (proxies != null) {
            // Split on ":" with no limit, so "host:8080" gives [host, 8080]; an entry without a
            // colon leaves one part and get(1) throws.
            List<String> hostPort = StringsKt.split(proxies.get(ProxyActivity.CardAdapter.getCards(this.listener.adapter).get(this.listener.holder.getAdapterPosition()).getId()), new String[]{":"}, false, 0);
            // The chosen proxy becomes the app's HTTP proxy, which its OkHttp clients use for new connections.
            System.setProperty("http.proxyHost", hostPort.get(0));
            System.setProperty("http.proxyPort", hostPort.get(1));
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    CardSelectTask(CardClickListener listener) {
        super(1);
        this.listener = listener;
    }
}
