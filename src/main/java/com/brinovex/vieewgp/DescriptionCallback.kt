package com.brinovex.vieewgp

import android.webkit.ValueCallback
import android.widget.TextView

class DescriptionCallback(private val detail: MediaWebViewClient) : ValueCallback<String> {
    override fun onReceiveValue(html: String) {
        // evaluateJavascript reports a null script result as the text "null". Anything else is a
        // quoted JSON string.
        if (html != "null")
            detail.activity.findViewById<TextView>(ViewIds.description)
            .setText(html.substring(1, html.length - 1).replace("\\n", "\n").replace("\n\n", "\n").replace("\\\"","\""))
        else
            detail.activity.findViewById<TextView>(ViewIds.description).setText(detail.activity.getString(R.string.no_description))
    }
}
