package com.brinovex.vieewgp;

import android.view.View;
import android.webkit.WebView;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class NextEpisodeClickListener implements View.OnClickListener {
    final VideoPlayerActivity this$0;
    final String $referer;

    @Override
    public final void onClick(View it) {
        // On the last episode (getEpisodeCount) nothing changes: the episode stays and the player
        // keeps playing.
        if (this.this$0.getEpisode() >= this.this$0.getEpisodeCount()) return;
        this.this$0.setEpisode(this.this$0.getEpisode() + 1);
        WebView webView = (FixedWebView) this.this$0.findCachedViewById(ViewIds.webview);
        VideoPlayerActivity activity = this.this$0;
        // Sends fixed authority and referer headers. The referer is the string given at
        // construction.
        webView.loadUrl(activity.buildEpisodeUrl(activity.getSerialId(), this.this$0.getSeason(), this.this$0.getEpisode()), MapsKt.mapOf(TuplesKt.to("authority", "moonwalk.cc"), TuplesKt.to("referer", this.$referer)));

        this.this$0.setReady(false);
        com.google.android.exoplayer2.ExoPlayer player = this.this$0.getPlayer();
        if (player != null) {
            player.stop();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    NextEpisodeClickListener(VideoPlayerActivity casting, String string) {
        this.this$0 = casting;
        this.$referer = string;
    }
}
