/*
 * Puts a JavaScript string result into the description view, or the no-description text when the
 * result is "null".
 */
package com.brinovex.vieewgp

import android.webkit.ValueCallback
import android.widget.TextView

class DescriptionCallback(private val webClient: MediaWebViewClient) : ValueCallback<String> {
    override fun onReceiveValue(value: String) {
        // evaluateJavascript returns JSON, so strings arrive quoted; the quotes are cut and
        // escaped newlines and quotes are unescaped.
        if (value != "null")
            webClient.activity.findViewById<TextView>(ViewIds.description)
            .setText(value.substring(1, value.length - 1).replace("\\n", "\n").replace("\n\n", "\n").replace("\\\"","\""))
        else
            webClient.activity.findViewById<TextView>(ViewIds.description).setText(webClient.activity.getString(R.string.no_description))
    }
}
