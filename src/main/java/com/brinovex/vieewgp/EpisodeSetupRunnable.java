/*
 * Prepares the player screen for the current episode: shows the season and episode numbers from
 * string resources, binds the prev and next buttons to listeners that read this runnable's url as
 * their referer, and records that url as the activity's referer. It touches views, so it must run
 * on the main thread.
 */
package com.brinovex.vieewgp;

import android.widget.ImageButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

final class EpisodeSetupRunnable implements Runnable {
    final PlayerWebClient webClient;
    final String url;

    @Override
    public final void run() {
        TextView episodeText = (TextView)this.webClient.activity.findCachedViewById(ViewIds.episode_media);
        Intrinsics.checkExpressionValueIsNotNull(episodeText, "episode_media");
        episodeText.setText(this.webClient.context.getText(R.string.season).toString() + " " + this.webClient.activity.getSeason() + " " + this.webClient.context.getText(R.string.episode).toString() + " " + this.webClient.activity.getEpisode());
        ((ImageButton) this.webClient.activity.findCachedViewById(ViewIds.prev)).setOnClickListener(new PrevEpisodeClickListener(this));
        ((ImageButton) this.webClient.activity.findCachedViewById(ViewIds.next)).setOnClickListener(new NextEpisodeListener(this));
        this.webClient.activity.setReferer(this.url);
    }

    EpisodeSetupRunnable(PlayerWebClient webClient, String url) {
        this.webClient = webClient;
        this.url = url;
    }
}
