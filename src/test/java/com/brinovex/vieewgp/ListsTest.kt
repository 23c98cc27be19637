/*
 * Exercises MediaActivity's voice, season and episode lists after Host.playPage has replayed a
 * title page: each button opens the rvitems RecyclerView, and a picked row updates its label and
 * either reloads the web view or asks the page for a link. A season pick clears the episodes and
 * evaluates a script; the test answers it with a JSItem console message, which makes the activity
 * load that season's page, and replaying that page fills the episodes.
 */
package com.brinovex.vieewgp

import android.content.Intent
import android.webkit.ConsoleMessage
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The voice, season and episode lists of a title page, read by MediaChromeClient. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ListsTest {
    private val series = "http://lordfilms.tv/serialy/3.html"

    @Before
    fun start() = Host.start()

    private fun open(link: String) =
        Robolectric.buildActivity(MediaActivity::class.java, Intent().putExtra("link", link)).setup().get()

    private fun webView(activity: MediaActivity) = activity.findViewById<FixedWebView>(R.id.webview)
    private fun chrome(activity: MediaActivity) = shadowOf(webView(activity)).webChromeClient as MediaChromeClient

    /** Opens a list with its button and returns the titles of its cards. */
    private fun openList(activity: MediaActivity, button: Int): List<String> {
        activity.findViewById<Button>(button).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rvitems)
        // The list opens by gaining height; the extra pass lets it lay out its rows before they
        // are read.
        Host.waitFor { list.layoutParams.height > 0 }
        Host.waitFor { true }
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString()
        }
    }

    private fun pick(activity: MediaActivity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.rvitems).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun theButtonsListTheVoicesSeasonsAndEpisodesAndAVoiceIsPicked() {
        val activity = open(series)
        Host.playPage(activity)
        assertTrue(activity.loaded)
        assertEquals(listOf("Сезон 1", "Сезон 2"), openList(activity, R.id.button_season))
        assertEquals(listOf("Серия 1", "Серия 2", "Серия 3"), openList(activity, R.id.button_episode))
        assertEquals(listOf("Дубляж", "Субтитры"), openList(activity, R.id.button_voice))
        pick(activity, 1)
        assertEquals("Субтитры", activity.findViewById<TextView>(R.id.voice).text.toString())
        // The voice pick adds voice=2 to the page url and reloads the web view exactly once.
        assertEquals("$series?voice=2", MediaActivity.getUrl(activity))
        assertEquals(1, shadowOf(webView(activity)).reloadInvocations)
    }

    @Test
    fun aSeasonPickReadsThatSeasonsEpisodesAndAnEpisodePickLoadsIt() {
        val activity = open(series)
        Host.playPage(activity)
        openList(activity, R.id.button_season)
        pick(activity, 1)
        assertEquals("Сезон 2", activity.findViewById<TextView>(R.id.season).text.toString())
        // Episodes stay empty until the new season's page is read.
        assertTrue(activity.episodes.isEmpty())
        assertTrue(shadowOf(webView(activity)).lastEvaluatedJavascript.contains("options[1].value"))
        val season = Host.page(series).select(".przvk option")[1].attr("value")
        chrome(activity).onConsoleMessage(ConsoleMessage("JSItem:$season", series, 1, ConsoleMessage.MessageLevel.LOG))
        assertEquals(season, shadowOf(webView(activity)).lastLoadedUrl)
        Host.playPage(activity, season)
        // episodes[2][2] holds the season 2 page's third episode link, as its season=2&episode=3
        // query shows.
        assertEquals("http://moonwalk.cc/serial/s3/iframe?season=2&episode=3", activity.episodes[2][2])
        openList(activity, R.id.button_episode)
        pick(activity, 2)
        assertEquals("Серия 3", activity.findViewById<TextView>(R.id.episode).text.toString())
        // Answering with that episode link makes the web view load it.
        chrome(activity).onConsoleMessage(ConsoleMessage("JSItem:" + activity.episodes[2][2], series, 1, ConsoleMessage.MessageLevel.LOG))
        assertEquals("http://moonwalk.cc/serial/s3/iframe?season=2&episode=3", shadowOf(webView(activity)).lastLoadedUrl)
    }

    @Test
    fun aFilmPageFillsNoSeasonList() {
        val activity = open("http://lordfilms.tv/filmy/1.html")
        // Only the progress callback runs, with no page replayed, so no season list is read.
        chrome(activity).onProgressChanged(webView(activity), 100)
        assertTrue(activity.seasons.isEmpty())
        // Controls are enabled and view_adv shown by hand because a film keeps view_adv gone, so
        // the button can open the empty list.
        activity.setControlsEnabled(true)
        activity.findViewById<android.view.View>(R.id.view_adv).visibility = android.view.View.VISIBLE
        assertEquals(emptyList<String>(), openList(activity, R.id.button_season))
    }
}
