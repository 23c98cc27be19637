/*
 * Does the same next-episode step as NextEpisodeClickListener but reaches the activity and referer
 * through the EpisodeSetupRunnable that created it: raise the episode, load its page in the web
 * view with the setup url as referer header, then mark the player not ready and stop it.
 */
package com.brinovex.vieewgp;

import android.view.View;
import android.webkit.WebView;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

final class NextEpisodeListener implements View.OnClickListener {
    final EpisodeSetupRunnable setup;

    @Override
    public final void onClick(View it) {
        VideoPlayerActivity activity = this.setup.webClient.activity;
        // On the last episode (getEpisodeCount) nothing changes: the episode stays and the player
        // keeps playing.
        if (activity.getEpisode() >= activity.getEpisodeCount()) return;
        // The increment precedes the URL build, so season 2 episode 3 loads season 2 episode 4.
        activity.setEpisode(activity.getEpisode() + 1);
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

    NextEpisodeListener(EpisodeSetupRunnable setup) {
        this.setup = setup;
    }
}
