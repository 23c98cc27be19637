/*
 * Runs a script in the player web view that calls click() on the page's play_button; the null
 * callback means the result is not read.
 */
package com.brinovex.vieewgp;

final class PlayClickRunnable implements Runnable {
    final PlayerWebClient webClient;

    @Override
    public final void run() {
        ((FixedWebView) this.webClient.activity.findCachedViewById(ViewIds.webview)).evaluateJavascript("(function(){play_button.click();})(); ", null);
    }

    PlayClickRunnable(PlayerWebClient webClient) {
        this.webClient = webClient;
    }
}
