package com.brinovex.vieewgp;

import android.view.View;
import android.webkit.WebView;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class NextEpisodeListener implements View.OnClickListener {
    final EpisodeSetupRunnable wrapper;

    @Override
    public final void onClick(View it) {
        VideoPlayerActivity activity = this.wrapper.episode.activity;
        // On the last episode (getEpisodeCount) nothing changes: the episode stays and the player
        // keeps playing.
        if (activity.getEpisode() >= activity.getEpisodeCount()) return;
        activity.setEpisode(activity.getEpisode() + 1);
        WebView webView = (FixedWebView) this.wrapper.episode.activity.findCachedViewById(ViewIds.webview);
        VideoPlayerActivity target = this.wrapper.episode.activity;
        // The referer is the url of the EpisodeSetupRunnable that installed this listener.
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

    NextEpisodeListener(EpisodeSetupRunnable setup) {
        this.wrapper = setup;
    }
}
