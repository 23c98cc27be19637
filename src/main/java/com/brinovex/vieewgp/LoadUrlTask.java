/*
 * Loads the activity's media page link into its WebView again; MediaWebViewClient posts this with
 * a one-second delay.
 */
package com.brinovex.vieewgp;

final class LoadUrlTask implements Runnable {
   final MediaWebViewClient webClient;

   @Override
   public final void run() {
      ((FixedWebView) webClient.activity.findCachedView(ViewIds.webview)).loadUrl(webClient.activity.getLink());
   }

   LoadUrlTask(MediaWebViewClient webClient) {
      this.webClient = webClient;
   }
}
