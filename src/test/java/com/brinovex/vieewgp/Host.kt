/*
 * Shared helpers for the Robolectric tests: start resets Site and registers Picasso's provider,
 * waitFor and settle pump the main looper while background work runs, and playPage feeds a title
 * page into MediaActivity's web and chrome clients. No real browser runs; page fetches the HTML
 * Site serves, and request, js and the callbacks turn it into the inputs a WebView would give the
 * clients.
 */
package com.brinovex.vieewgp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.WebResourceRequest
import com.squareup.picasso.PicassoProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import site.Site
import java.time.Duration

/** Plays the host's part for tests and the start: the site stand-in, Picasso's provider, the main looper. */
object Host {
    /**
     * Set after the first start so the provider is registered only once per Host object.
     */
    private var pictures = false

    fun start() {
        Site.start()
        // Resetting the version on every start undoes any value a previous test set.
        Site.version = "2.2.6"
        if (!pictures) {
            Robolectric.setupContentProvider(PicassoProvider::class.java)
            pictures = true
        }
    }

    /** Runs the main looper, with the clock, until the condition holds, while background loads go on; fails after 10 s. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // idleFor advances Robolectric's clock by 20 ms and runs the tasks that come due, so
            // delayed posts fire as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // Checked after the condition, so a condition that turns true on the last pass still
            // passes; past 10 s it throws IllegalStateException.
            check(System.currentTimeMillis() < end) { "timed out" }
            // A real sleep gives background threads time to post their results.
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until the screen's texts and the site's requests stay the same for a second. */
    fun settle(root: View) {
        var last = ""
        var since = System.currentTimeMillis()
        waitFor {
            // Appending the request count means a new request resets the timer even when no text
            // changes.
            val now = texts(root).joinToString("\n") + Site.requests.size
            if (now != last) {
                last = now
                since = System.currentTimeMillis()
            }
            System.currentTimeMillis() - since > 1000
        }
    }

    /** A page of the stand-in, as the browser would hold it. */
    fun page(url: String): Document = Jsoup.parse(OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string(), url)

    /** A string as evaluateJavascript hands it over: JSON-quoted. */
    fun js(text: String) = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""

    /** A request that the web view would make. */
    fun request(url: String, method: String = "GET", headers: Map<String, String> = emptyMap()) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = method
        override fun getRequestHeaders() = headers
    }

    /**
     * Plays the browser's part for a title page: the page's requests and scripts are answered from
     * what the stand-in's page holds, through the activity's own web and chrome clients.
     */
    fun playPage(activity: MediaActivity, link: String = activity.link!!) {
        val view = activity.findViewById<FixedWebView>(R.id.webview)
        val client = shadowOf(view).webViewClient as MediaWebViewClient
        val chrome = shadowOf(view).webChromeClient as MediaChromeClient
        val page = page(link)
        // The iframe is requested before onPageFinished, as a browser would, so the client knows
        // the player link when the page finishes.
        page.selectFirst("iframe")?.let { client.shouldInterceptRequest(view, request(it.absUrl("src"))) }
        client.onPageFinished(view, link)
        // A newline after each br lets wholeText keep the info lines apart.
        page.select("#s-list br").after("\n")
        // A missing element gives the text null, which is what evaluateJavascript delivers for a
        // null result.
        AdvertCallback(client).onReceiveValue(page.getElementById("episodes_selector")?.let { js(it.text()) } ?: "null")
        DescriptionCallback(client).onReceiveValue(page.getElementById("s-desc")?.let { js(it.text()) } ?: "null")
        InfoCallback(client).onReceiveValue(page.getElementById("s-list")?.let { js(it.wholeText()) } ?: "null")
        PosterCallback(client).onReceiveValue(page.selectFirst(".fposter img")?.let { js(it.attr("src")) } ?: "null")
        PlaybackStopCallback(client).onReceiveValue((page.getElementById("no-player") != null).toString())
        PlayerBlockCallback(client, view).onReceiveValue(if (page.getElementsByClass("block_country").isEmpty()) "null" else "1")
        chrome.onProgressChanged(view, 100)
        // The chrome client must ask for the voice, season and episode lists in that order; each
        // pass checks the last script named this id, then answers with a console message, and a
        // missing list ends the loop so later lists go unanswered.
        for (id in listOf(MediaChromeClient.VOICES, MediaChromeClient.SEASONS, MediaChromeClient.EPISODES)) {
            check(shadowOf(view).lastEvaluatedJavascript.contains("getElementById(\"$id\")"))
            // Each child becomes text-value plus a newline, so an option with text A and value 7
            // gives "A-7\n".
            val items = page.getElementById(id)?.children()?.joinToString("") { it.text() + "-" + it.attr("value") + "\n" } ?: break
            chrome.onConsoleMessage(ConsoleMessage("$id:$items", link, 1, ConsoleMessage.MessageLevel.LOG))
        }
    }

    /** The texts of the visible views, in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
