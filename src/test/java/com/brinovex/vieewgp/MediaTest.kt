/*
 * Tests MediaActivity by calling its web and chrome clients and its JavaScript callbacks directly
 * with values taken from Site's pages, then reading views, menu items, toasts, started activities
 * and the favorites and history databases. A title becomes ready once its iframe is requested and
 * the page finishes; play then waits for loaded, runs the play script, and an intercepted stream
 * starts VideoPlayerActivity. Pages with no player or with a country block stop playback
 * altogether.
 */
package com.brinovex.vieewgp

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val film = "http://lordfilms.tv/filmy/1.html"
    private val series = "http://lordfilms.tv/serialy/3.html"
    private val stream = "http://kino50.org/hls/v1/index.m3u8?cdn=kino50.top"

    @Before
    fun start() = Host.start()

    /**
     * Waits until optionsMenu is set so tests can find the play item.
     */
    private fun open(link: String): MediaActivity =
        Robolectric.buildActivity(MediaActivity::class.java, android.content.Intent().putExtra("link", link)).setup().get()
            .also { Host.waitFor { it.optionsMenu != null } }

    private fun webView(activity: MediaActivity) = activity.findViewById<FixedWebView>(R.id.webview)
    private fun client(activity: MediaActivity) = shadowOf(webView(activity)).webViewClient as MediaWebViewClient

    /** The page's iframe is requested and the page finishes: the title becomes ready. */
    private fun makeReady(activity: MediaActivity, link: String) {
        // absUrl resolves the iframe src against the page url, so a relative src still gives a
        // full link.
        val iframe = Host.page(link).selectFirst("iframe")!!.absUrl("src")
        client(activity).shouldInterceptRequest(webView(activity), Host.request(iframe))
        client(activity).onPageFinished(webView(activity), link)
    }

    @Test
    fun showsTheDetailsOfAFilm() {
        val activity = open(film)
        Host.playPage(activity)
        assertTrue(MediaActivity.isFilm(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_adv).visibility)
        assertEquals("Смотритель маяка находит в шторм лодку без экипажа.", activity.findViewById<TextView>(R.id.description).text.toString())
        assertEquals("Тихая гавань", activity.title.toString().trim())
        assertTrue(activity.findViewById<TextView>(R.id.info).text.toString().contains("Год: 2012"))
        // The genre line comes last in the info text.
        assertEquals("Жанр: драма", activity.findViewById<TextView>(R.id.info).text.toString().trim().lines().last())
        // The poster arrives through Picasso in the background, so the test waits for the
        // drawable.
        Host.waitFor { activity.findViewById<ImageView>(R.id.image).drawable != null }
    }

    @Test
    fun aSeriesShowsItsControlsAndAMissingDescriptionSaysSo() {
        val activity = open(series)
        // Feeding the episodes_selector text marks the page as a series, which shows view_adv and
        // enables the season button.
        AdvertCallback(client(activity)).onReceiveValue(Host.js(Host.page(series).getElementById("episodes_selector")!!.text()))
        // A null description makes the activity show its placeholder text instead.
        DescriptionCallback(client(activity)).onReceiveValue("null")
        assertFalse(MediaActivity.isFilm(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_adv).visibility)
        assertTrue(activity.findViewById<Button>(R.id.button_season).isEnabled)
        assertEquals("Описание отсутствует", activity.findViewById<TextView>(R.id.description).text.toString())
    }

    private fun favorites(activity: MediaActivity) =
        activity.openOrCreateDatabase("favorites", Context.MODE_PRIVATE, null).rawQuery("SELECT url FROM favorites", null).count

    /**
     * createdFromResId names the resource of the button's left compound drawable.
     */
    private fun icon(activity: MediaActivity) = shadowOf(activity.findViewById<Button>(R.id.favorite).compoundDrawables[0]).createdFromResId

    @Test
    fun favoriteAddsAndRemovesTheTitle() {
        val activity = open(film)
        // Favorite stays disabled until the title is ready.
        assertFalse(activity.findViewById<Button>(R.id.favorite).isEnabled)
        makeReady(activity, film)
        assertTrue(MediaActivity.isReady(activity))
        // Once ready, the web view loads the iframe link.
        assertEquals("http://moonwalk.cc/video/v1/iframe?n=1", shadowOf(webView(activity)).lastLoadedUrl)
        activity.findViewById<Button>(R.id.favorite).performClick()
        // The wait covers a database write that may finish after the click returns.
        Host.waitFor { favorites(activity) == 1 }
        assertEquals(R.drawable.ic_done, icon(activity))
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast())
        // A fresh activity for the same link reads the stored row and starts with the done icon.
        assertEquals(R.drawable.ic_done, icon(open(film)))
        activity.findViewById<Button>(R.id.favorite).performClick()
        Host.waitFor { favorites(activity) == 0 }
        assertEquals(R.drawable.ic_star, icon(activity))
    }

    @Test
    fun historyKeepsOneRowATitleWithTheLatestVisit() {
        val activity = open(film)
        activity.title = "Тихая гавань"
        // Each PlayerBlockCallback with null records a visit; two visits under different titles
        // still leave one row, holding the later title.
        PlayerBlockCallback(client(activity), webView(activity)).onReceiveValue("null")
        Host.waitFor { true }
        activity.title = "Тихая гавань (2012)"
        PlayerBlockCallback(client(activity), webView(activity)).onReceiveValue("null")
        Host.waitFor { true }
        val rows = activity.openOrCreateDatabase("history", Context.MODE_PRIVATE, null).rawQuery("SELECT url, date, title FROM history", null)
        assertEquals(1, rows.count)
        rows.moveToFirst()
        assertEquals(film, rows.getString(0))
        // The date is stored as hours:minutes day.month.year.
        assertTrue(rows.getString(1).matches(Regex("\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d{4}")))
        assertEquals("Тихая гавань (2012)", rows.getString(2))
    }

    @Test
    fun pageRequestsAreBlockedProxiedOrPassed() {
        val activity = open(film)
        val client = client(activity)
        val view = webView(activity)
        // A blocked request gets a response with no data, so nothing is loaded.
        val blocked = client.shouldInterceptRequest(view, Host.request("http://mc.yandex.ru/metrika.js"))!!
        assertNull(blocked.data)
        // Null lets the web view fetch the title's own page itself.
        assertNull(client.shouldInterceptRequest(view, Host.request(film)))
        client.shouldInterceptRequest(view, Host.request("http://moonwalk.cc/video/v1/iframe?ref=lordfilms&n=1"))
        // The ref parameter is dropped when the iframe link is stored as the url base.
        assertEquals("http://moonwalk.cc/video/v1/iframe?n=1", MediaActivity.getUrlBase(activity))
        assertTrue(MediaActivity.isBusy(activity))
        // The stream request itself passes through, but playPending is set.
        assertNull(client.shouldInterceptRequest(view, Host.request(stream)))
        assertTrue(activity.playPending)
        // A later request, with the looper run, starts VideoPlayerActivity with the stream url and
        // the url base.
        client.shouldInterceptRequest(view, Host.request("http://mc.yandex.ru/watch.js"))
        Host.waitFor { true }
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(stream, player.getStringExtra("url"))
        assertEquals("http://moonwalk.cc/video/v1/iframe?n=1", player.getStringExtra("urlBase"))
        activity.playPending = true
        // With playPending set again and a Referer header, the client answers the stream request
        // itself with an HLS playlist.
        val proxied = client.shouldInterceptRequest(view, Host.request(stream, headers = mapOf("Referer" to film)))!!
        assertEquals("application/vnd.apple.mpegurl", proxied.mimeType)
        assertTrue(proxied.data.reader().readText().startsWith("#EXTM3U"))
    }

    @Test
    fun playWaitsForThePageThenRunsThePlayScriptOrThePlayer() {
        val activity = open(film)
        val play = activity.optionsMenu!!.findItem(R.id.action_play)
        // Key presses before the page is loaded show exactly one toast for the whole sequence.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(1, ShadowToast.shownToastCount())
        activity.onOptionsItemSelected(play)
        assertEquals("Информация ещё загружается", ShadowToast.getTextOfLatestToast())
        // No action view is put on the play item while it waits.
        assertNull(play.actionView)
        makeReady(activity, film)
        shadowOf(webView(activity)).webChromeClient!!.onProgressChanged(webView(activity), 100)
        assertTrue(activity.loaded)
        activity.onOptionsItemSelected(play)
        // Once loaded, play runs a script that clicks the page's play button.
        assertTrue(shadowOf(webView(activity)).lastEvaluatedJavascript.contains("play_button.click()"))
        activity.playPending = true
        // With a play pending, the same keys start the player and clear playPending.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(activity.playPending)
    }

    @Test
    fun aPageWithoutPlayerOrFromABlockedCountryBlocksPlay() {
        // Either a no-player answer or a country block must stop playback the same way.
        for (block in listOf<(MediaActivity) -> Unit>(
            { PlaybackStopCallback(client(it)).onReceiveValue("true") },
            { PlayerBlockCallback(client(it), webView(it)).onReceiveValue("1") })) {
            val activity = open(film)
            block(activity)
            assertNotNull(activity.optionsMenu!!.findItem(R.id.action_play).actionView as? ImageView)
            // The web view is sent to about:blank and destroyed, and the play item shows an image
            // instead.
            assertEquals("about:blank", shadowOf(webView(activity)).lastLoadedUrl)
            assertTrue(shadowOf(webView(activity)).wasDestroyCalled())
        }
    }
}
