package com.brinovex.vieewgp

import android.webkit.ValueCallback
import android.widget.ImageView
import com.squareup.picasso.Picasso

class PosterCallback(private val detail: MediaWebViewClient) : ValueCallback<String> {
    override fun onReceiveValue(html: String?) {
        if (html != "null") {
            try {
                // Strip the JSON quotes and load the path from the site root. Errors are ignored
                // and the poster stays unchanged.
                Picasso.get().load("http://lordfilms.tv/${html!!.substring(1, html.length - 1)}")
                    .into(detail.activity.findViewById<ImageView>(ViewIds.image))
            } catch (e: Exception) {
            }
        }
    }
}
