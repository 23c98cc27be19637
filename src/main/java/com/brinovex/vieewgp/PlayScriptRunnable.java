/*
 * Injects a script that checks every 200 ms for an element of class fp-toggle-animation; once one
 * exists it clears the timer, then focuses and clicks the first match. The result goes to
 * NoOpCallback.
 */
package com.brinovex.vieewgp;

final class PlayScriptRunnable implements Runnable {
    final PlayerWebClient webClient;

    @Override
    public final void run() {
        ((FixedWebView) this.webClient.activity.findCachedViewById(ViewIds.webview)).evaluateJavascript("\n                                var timer = setInterval(function(){\n\tif(document.getElementsByClassName(\"fp-toggle-animation\")[0] != undefined){\n\t\tclearInterval(timer);\ndocument.getElementsByClassName(\"fp-toggle-animation\")[0].focus()\n\t\tdocument.getElementsByClassName(\"fp-toggle-animation\")[0].click()\n\t}\n}, 200);", NoOpCallback.INSTANCE);
    }

    PlayScriptRunnable(PlayerWebClient webClient) {
        this.webClient = webClient;
    }
}
