/*
 * When the JavaScript check returns "true", marks the activity busy, puts the block layout in
 * place of the play action, then blanks and destroys the web view.
 */
package com.brinovex.vieewgp

import android.content.Context
import android.view.LayoutInflater
import android.webkit.ValueCallback

class PlaybackStopCallback(private val webClient: MediaWebViewClient) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        if(value=="true") {
            MediaActivity.setBusy(webClient.activity, true)
            webClient.activity.optionsMenu?.findItem(R.id.action_play)?.actionView =
                (webClient.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.block_layout,
                    null
                )
            // Loads a blank page before destroy. After destroy the view must not be used again.
            webClient.activity.findViewById<FixedWebView>(ViewIds.webview).loadUrl("about:blank")
            webClient.activity.findViewById<FixedWebView>(ViewIds.webview).destroy()
        }
    }

}
