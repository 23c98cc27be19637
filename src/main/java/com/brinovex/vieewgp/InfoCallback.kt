/*
 * Fills the info view from a JavaScript string of "key:value" lines. Each line becomes HTML with a
 * bold key, except one line whose value becomes the title.
 */
package com.brinovex.vieewgp

import android.os.Build
import android.text.Html
import android.webkit.ValueCallback
import android.widget.TextView

class InfoCallback(private val webClient: MediaWebViewClient) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        if (value != "null")
            try {
                // This drops both quotes, and the string is split on the two characters \n.
                val lines = value!!.substring(1, value.length - 1).split("\\n")
                var result = ""
                lines.forEach {
                    // Lines without a colon are skipped. The line whose key equals the label below
                    // sets the activity title instead of being shown.
                    val parts = it.split(":")
                    if (parts.size > 1) {
                        if (parts[0]=="Название") webClient.activity.title = parts[1]
                        else result += "<b>${parts[0]}:</b> ${parts[1]}<br>"
                    }
                }
                // The overload of Html.fromHtml that takes flags exists only from Android N, so
                // older versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    webClient.activity.findViewById<TextView>(ViewIds.info).text =
                        Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY)
                else
                    webClient.activity.findViewById<TextView>(ViewIds.info).text = Html.fromHtml(result)

            } catch (e: Exception) {
                e.printStackTrace()
            }
    }
}
