/*
 * Runs three scripts as a chain, each started only when the previous one's console line arrives:
 * loaded page, voices script, voices line, seasons script, seasons line, episodes script. webView
 * keeps the view from the last progress event, because onConsoleMessage gets no view but must
 * start the next script on it.
 */
package com.brinovex.vieewgp

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import kotlin.jvm.internal.Ref

/**
 * Watches the title page's progress and console. At 100 % the page counts as loaded and its voice,
 * season and episode lists are read one after the other with MediaActivity.buildScript; each
 * "<id>:" line fills one of MediaActivity's lists. A "JSItem:" line, logged by a season or episode
 * card click, loads that item's page. The list height, cards and adapter that MediaActivity hands
 * over are not kept: its own button and card handlers build and show the cards.
 */
class MediaChromeClient(
    private val activity: MediaActivity,
    maxListHeight: Int,
    listHeight: Ref.IntRef,
    cards: ArrayList<MediaActivity.Card>,
    adapter: MediaActivity.CardAdapter
) : WebChromeClient() {
    private var webView: WebView? = null

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        webView = view
        // A JSItem load also reaches 100, so the chain runs again and the three lists are replaced
        // by the new page's.
        if (newProgress == 100) {
            activity.loaded = true
            activity.clearProgressAction()
            view.evaluateJavascript(activity.buildScript(VOICES), null)
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val message = consoleMessage.message()
        when {
            message.startsWith("$VOICES:") -> {
                activity.voices = readItems(message) { label, value, _ -> arrayListOf(label, value) }
                webView?.evaluateJavascript(activity.buildScript(SEASONS), null)
            }
            message.startsWith("$SEASONS:") -> {
                activity.seasons = readItems(message) { label, value, _ -> arrayListOf(label, value) }
                webView?.evaluateJavascript(activity.buildScript(EPISODES), null)
            }
            // [0] the label, [1] the card title, [2] the value, [3] the episode's number.
            message.startsWith("$EPISODES:") ->
                activity.episodes = readItems(message) { label, value, i -> arrayListOf(label, label, value, (i + 1).toString()) }
            message.startsWith("JSItem:") -> {
                val value = message.removePrefix("JSItem:")
                // Values that do not start with "http" are ignored.
                if (value.startsWith("http")) webView?.loadUrl(value)
            }
        }
        // Returning true marks every console message as handled, so none goes on to the default
        // logging.
        return true
    }

    /** Each "innerText-value" line of the message becomes one item; the value follows the last "-". */
    private fun readItems(message: String, item: (String, String, Int) -> ArrayList<String>): ArrayList<ArrayList<String>> {
        val items = ArrayList<ArrayList<String>>()
        // Example: "seasons:Season 1-101\nSeason 2-102" gives [["Season 1", "101"], ["Season 2",
        // "102"]]. A label holding "-" keeps it, since only the last "-" splits. Lines without "-"
        // are dropped before numbering, so i counts only the kept lines.
        message.substringAfter(":").split("\n").filter { it.contains("-") }.forEachIndexed { i, line ->
            items.add(item(line.substringBeforeLast("-"), line.substringAfterLast("-"), i))
        }
        return items
    }

    companion object {
        const val VOICES = "translators"
        const val SEASONS = "seasons"
        const val EPISODES = "episodes"
    }
}
