/*
 * A JavaScript result of 1 swaps the play action for the block layout and tears down the web view.
 * Either way, the visit is then saved to history.
 */
package com.brinovex.vieewgp

import android.content.Context
import android.view.LayoutInflater
import android.webkit.ValueCallback
import android.webkit.WebView

class PlayerBlockCallback(
    val webClient: MediaWebViewClient,
    private val webView: WebView?
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        if (value == "1") {
            webClient.activity.optionsMenu?.findItem(R.id.action_play)?.actionView =
                (webClient.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.block_layout,
                    null
                )
            webClient.activity.findViewById<FixedWebView>(ViewIds.webview).loadUrl("about:blank")
            webClient.activity.findViewById<FixedWebView>(ViewIds.webview).destroy()
        }
        // Posting to the given web view runs the history write on its thread. webView must not be
        // null, or !! throws.
        webView!!.post(SaveHistoryTask(this))
    }
}
