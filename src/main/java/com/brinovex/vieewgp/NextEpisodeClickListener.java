/*
 * Steps the player to the next episode: raises the activity's episode number, loads that episode's
 * page in the web view with request headers carrying the referer it was given, then marks the
 * player not ready and stops it.
 */
package com.brinovex.vieewgp;

import android.view.View;
import android.webkit.WebView;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class NextEpisodeClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    final String referer;

    @Override
    public final void onClick(View it) {
        // On the last episode (getEpisodeCount) nothing changes: the episode stays and the player
        // keeps playing.
        if (this.activity.getEpisode() >= this.activity.getEpisodeCount()) return;
        // The episode is raised first because buildEpisodeUrl below reads getEpisode; on episode 4
        // the page for episode 5 is loaded.
        this.activity.setEpisode(this.activity.getEpisode() + 1);
        WebView webView = (FixedWebView) this.activity.findCachedViewById(ViewIds.webview);
        webView.loadUrl(this.activity.buildEpisodeUrl(this.activity.getSerialId(), this.activity.getSeason(), this.activity.getEpisode()), MapsKt.mapOf(TuplesKt.to("authority", "moonwalk.cc"), TuplesKt.to("referer", this.referer)));

        // A null player throws only after the new page load has already started.
        this.activity.setReady(false);
        com.google.android.exoplayer2.ExoPlayer player = this.activity.getPlayer();
        if (player != null) {
            player.stop();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    NextEpisodeClickListener(VideoPlayerActivity activity, String referer) {
        this.activity = activity;
        this.referer = referer;
    }
}
