package com.brinovex.vieewgp

import android.content.Context
import android.view.LayoutInflater
import android.webkit.ValueCallback

class PlaybackStopCallback(private val detail: MediaWebViewClient) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // Only a script result of true stops playback.
        if(value=="true") {
            MediaActivity.setBusy(detail.activity, true)
            // Swapping in the block layout replaces the play action.
            detail.activity.optionsMenu?.findItem(R.id.action_play)?.actionView =
                (detail.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.block_layout,
                    null
                )
            // Load a blank page first so the current media stops before the view is destroyed.
            detail.activity.findViewById<FixedWebView>(ViewIds.webview).loadUrl("about:blank")
            detail.activity.findViewById<FixedWebView>(ViewIds.webview).destroy()
        }
    }

}
