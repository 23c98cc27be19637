/*
 * Strips the JSON quotes from the poster path that JavaScript returns and loads it from the site
 * root into the image view with Picasso. A "null" result leaves the image as it is.
 */
package com.brinovex.vieewgp

import android.webkit.ValueCallback
import android.widget.ImageView
import com.squareup.picasso.Picasso

class PosterCallback(private val webClient: MediaWebViewClient) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        if (value != "null") {
            try {
                Picasso.get().load("http://lordfilms.tv/${value!!.substring(1, value.length - 1)}")
                    .into(webClient.activity.findViewById<ImageView>(ViewIds.image))
            } catch (e: Exception) {
            }
        }
    }
}
