/*
 * Drives VideoPlayerActivity with the extras MediaActivity.playVideo sends for a two-season,
 * three-episode series, then checks the played stream, the quality menu, episode stepping and the
 * controls' auto-hide. Beside the ExoPlayer, the activity keeps a hidden web view on the episode
 * page; when that page finishes it runs the play script, and the stream request the web view then
 * makes switches the player to the new episode. Stepping past the first or last episode is
 * ignored.
 */
package com.brinovex.vieewgp

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import site.Site

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * The quality goes after the episode segment, so stream(1, "/720") puts /720 just before
     * /index.m3u8.
     */
    private fun stream(episode: Int, quality: String = "") = "http://kino50.org/hls/s3s1e$episode$quality/index.m3u8?cdn=kino50.top"

    @Before
    fun start() = Host.start()

    /** The player as MediaActivity.playVideo starts it for the stand-in's series, season 1, episode 1. */
    private fun open(): VideoPlayerActivity {
        val intent = Intent().putExtra("urlBase", "http://moonwalk.cc/serial/s3/iframe?n=1").putExtra("isfilm", false)
            .putExtra("seasons", 2).putExtra("episodes", 3).putExtra("season", "1").putExtra("episode", "1")
            .putExtra("url", stream(1)).putExtra("title", "Ночной город")
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        // open returns only once the quality menu exists.
        Host.waitFor { activity.qualityMenu != null }
        return activity
    }

    private fun playing(activity: VideoPlayerActivity) = activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
    private fun webView(activity: VideoPlayerActivity) = activity.findViewById<FixedWebView>(R.id.webview)

    /** The hidden episode page finishes loading. */
    private fun pageFinished(activity: VideoPlayerActivity) {
        val view = webView(activity)
        shadowOf(view).webViewClient.onPageFinished(view, shadowOf(view).lastLoadedUrl)
        Host.waitFor { true }
    }

    @Test
    fun playsTheStreamAndMovesToTheNextEpisode() {
        Site.requests.clear()
        val activity = open()
        assertEquals(stream(1), playing(activity))
        // The stream is requested at least twice before the quality menu is checked.
        Host.waitFor { Site.requests.count { it == stream(1) } >= 2 }
        // Four qualities are listed and the first starts checked.
        assertEquals(4, activity.qualityMenu!!.size())
        assertTrue(activity.qualityMenu!!.getItem(0).isChecked)
        // The episode page url is built from urlBase with the season and episode queries.
        assertEquals("http://moonwalk.cc/serial/s3/iframe?season=1&episode=1", shadowOf(webView(activity)).lastLoadedUrl)
        pageFinished(activity)
        assertEquals("Сезон 1 Серия 1", activity.findViewById<TextView>(R.id.episode_media).text.toString())
        assertTrue(shadowOf(webView(activity)).lastEvaluatedJavascript.contains("play_button.click()"))
        activity.findViewById<ImageButton>(R.id.next).performClick()
        assertEquals(2, activity.episode)
        assertEquals("http://moonwalk.cc/serial/s3/iframe?season=1&episode=2", shadowOf(webView(activity)).lastLoadedUrl)
        // The next episode's page is loaded with the previous episode's page as its referer.
        assertEquals("http://moonwalk.cc/serial/s3/iframe?season=1&episode=1", shadowOf(webView(activity)).lastAdditionalHttpHeaders["referer"])
        // Intercepting the new stream is what switches the player to episode 2.
        shadowOf(webView(activity)).webViewClient.shouldInterceptRequest(webView(activity), Host.request(stream(2)))
        Host.waitFor { true }
        assertEquals(stream(2), playing(activity))
        // The controls hide by themselves; a touch brings them back.
        Host.waitFor { activity.findViewById<View>(R.id.controls).visibility == View.GONE }
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.controls).visibility)
    }

    @Test
    fun qualitySwitchesToAnotherIndexButNotToTheCurrentOne() {
        val activity = open()
        // Item id 2 is the third entry: it sets qualityIndex 2 and plays the /720 stream, and only
        // that item is checked.
        assertTrue(activity.qualityMenu!!.performIdentifierAction(2, 0))
        assertEquals(2, activity.qualityIndex)
        assertEquals(stream(1, "/720"), playing(activity))
        assertEquals(listOf(false, false, true, false), (0..3).map { activity.qualityMenu!!.getItem(it).isChecked })
        // Picking the current index again returns false and keeps the same stream.
        assertFalse(activity.qualityMenu!!.performIdentifierAction(2, 0))
        assertEquals(stream(1, "/720"), playing(activity))
    }

    @Test
    fun nextOnTheLastAndPrevOnTheFirstChangeNothing() {
        val activity = open()
        pageFinished(activity)
        val loaded = shadowOf(webView(activity)).lastLoadedUrl
        activity.findViewById<ImageButton>(R.id.prev).performClick()
        assertEquals(1, activity.episode)
        // Episode 3 is the last of the three, so next keeps it and loads no new page; prev on
        // episode 1 also stays put.
        activity.episode = 3
        activity.findViewById<ImageButton>(R.id.next).performClick()
        assertEquals(3, activity.episode)
        assertEquals(loaded, shadowOf(webView(activity)).lastLoadedUrl)
        // The player keeps its media instead of dropping to idle.
        assertNotEquals(Player.STATE_IDLE, activity.player!!.playbackState)
    }
}
