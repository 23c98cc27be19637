/*
 * Downloads the page at url with a blocking OkHttp call on the calling background thread, parses
 * it with Jsoup and takes the option elements under the element whose id is
 * MediaChromeClient.VOICES. It then switches to the activity's UI thread, shows each option's text
 * in the voices ListView through SeasonAdapter, and makes a row tap finish the activity with
 * RESULT_OK.
 */
package com.brinovex.vieewgp

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jetbrains.anko.AnkoAsyncContext
import org.jsoup.Jsoup

/**
 * Fetches the "voices" page and lists the options of its voice select; a tap returns that voice's
 * link as "voice". A page that can't be read gives an empty list.
 */
class VoicesLoadTask(private val activity: VoiceSelectActivity, private val url: String) :
    (AnkoAsyncContext<VoiceSelectActivity>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<VoiceSelectActivity>) {
        val options = try {
            Jsoup.parse(OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string())
                .select("#${MediaChromeClient.VOICES} option")
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
        activity.runOnUiThread {
            val list = activity.findCachedViewById(R.id.voices) as ListView
            list.adapter = SeasonAdapter(activity.applicationContext, ArrayList(options.map { it.text() }))
            list.setOnItemClickListener { _, _, position, _ ->
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("voice", options[position].attr("value")))
                activity.finish()
            }
        }
    }
}
