/*
 * Every finished page posts three runnables to the web view's queue, so they run on the main
 * thread, in that order, after onPageFinished returns.
 */
package com.brinovex.vieewgp

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The player's hidden episode page: when it finishes, the episode controls are set up and the
 * page's play button is pressed; the stream it then requests goes to the player.
 */
class PlayerWebClient(@JvmField val activity: VideoPlayerActivity, @JvmField val context: Context) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        view.post(EpisodeSetupRunnable(this, url))
        view.post(PlayScriptRunnable(this))
        view.post(PlayClickRunnable(this))
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        // This callback runs off the main thread, hence runOnUiThread. Returning null lets the web
        // view load every request itself, and playStream ignores urls while ready is set.
        if (url.contains("index.m3u8") || url.contains("mp4.json")) activity.runOnUiThread { activity.playStream(url) }
        return null
    }
}
