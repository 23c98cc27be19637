/*
 * Steps the player back one episode: lowers the episode number, loads that episode's page in the
 * web view with the setup url as referer header, then marks the player not ready and stops it. It
 * mirrors NextEpisodeListener in the other direction.
 */
package com.brinovex.vieewgp;

import android.view.View;
import android.webkit.WebView;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class PrevEpisodeClickListener implements View.OnClickListener {
    final EpisodeSetupRunnable setup;

    @Override
    public final void onClick(View it) {
        VideoPlayerActivity activity = this.setup.webClient.activity;
        // On the first episode nothing changes: the episode stays and the player keeps playing.
        if (activity.getEpisode() <= 1) return;
        // The decrement precedes the URL build, so episode 2 loads episode 1; 1 is the lowest
        // episode reached.
        activity.setEpisode(activity.getEpisode() - 1);
        WebView webView = (FixedWebView) this.setup.webClient.activity.findCachedViewById(ViewIds.webview);
        webView.loadUrl(activity.buildEpisodeUrl(activity.getSerialId(), this.setup.webClient.activity.getSeason(), this.setup.webClient.activity.getEpisode()), MapsKt.mapOf(TuplesKt.to("authority", "moonwalk.cc"), TuplesKt.to("referer", this.setup.url)));

        this.setup.webClient.activity.setReady(false);
        com.google.android.exoplayer2.ExoPlayer player = this.setup.webClient.activity.getPlayer();
        if (player != null) {
            player.stop();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    PrevEpisodeClickListener(EpisodeSetupRunnable setup) {
        this.setup = setup;
    }
}
