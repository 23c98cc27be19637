/*
 * Starts playback in MediaActivity; MediaWebViewClient posts it to the UI thread once it has saved
 * a stream URL.
 */
package com.brinovex.vieewgp;

final class RefreshTask implements Runnable {
   final MediaWebViewClient webClient;

   @Override
   public final void run() {
      webClient.activity.playVideo();
   }

   RefreshTask(MediaWebViewClient webClient) {
      this.webClient = webClient;
   }
}
