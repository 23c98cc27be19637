package com.brinovex.vieewgp;

import android.view.View;
import android.webkit.WebView;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class PrevEpisodeClickListener implements View.OnClickListener {
    final EpisodeSetupRunnable wrapper;

    @Override
    public final void onClick(View it) {
        VideoPlayerActivity activity = this.wrapper.episode.activity;
        // On the first episode nothing changes: the episode stays and the player keeps playing.
        if (activity.getEpisode() <= 1) return;
        activity.setEpisode(activity.getEpisode() - 1);
        WebView webView = (FixedWebView) this.wrapper.episode.activity.findCachedViewById(ViewIds.webview);
        VideoPlayerActivity target = this.wrapper.episode.activity;
        // Sends the same fixed headers as the next-episode handlers. The referer is the url
        // held by the EpisodeSetupRunnable.
        webView.loadUrl(target.buildEpisodeUrl(target.getSerialId(), this.wrapper.episode.activity.getSeason(), this.wrapper.episode.activity.getEpisode()), MapsKt.mapOf(TuplesKt.to("authority", "moonwalk.cc"), TuplesKt.to("referer", this.wrapper.url)));

        this.wrapper.episode.activity.setReady(false);
        com.google.android.exoplayer2.ExoPlayer player = this.wrapper.episode.activity.getPlayer();
        if (player != null) {
            player.stop();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    PrevEpisodeClickListener(EpisodeSetupRunnable setup) {
        this.wrapper = setup;
    }
}
