/*
 * Handles the result of the episodes-selector script that MediaWebViewClient runs after each page
 * load. It decides whether the page is a film or a series, and for a series it shows the advert
 * panel and enables the controls.
 */
package com.brinovex.vieewgp;

import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

final class AdvertCallback implements ValueCallback<String> {
    final MediaWebViewClient webClient;

    @Override
    public final void onReceiveValue(String value) {
        Log.e("", value);
        // A result that is the literal string "null" means no selector text came back, so the page
        // is treated as a film.
        MediaActivity.setFilm(webClient.activity, kotlin.jvm.internal.Intrinsics.areEqual(value, "null"));
        if (!MediaActivity.isFilm(webClient.activity)) {
            LinearLayout layout = (LinearLayout) webClient.activity.findCachedView(ViewIds.view_adv);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(layout, "view_adv");
            layout.setVisibility(View.VISIBLE);
            webClient.activity.setControlsEnabled(true);
        }
    }

    AdvertCallback(MediaWebViewClient webClient) {
        this.webClient = webClient;
    }
}
