/*
 * Covers FavoritesActivity, which shows rows of the favorites database as cards, and the season
 * and voice pickers, which load a page in the background and return a tapped option's value. The
 * favorites test writes a row straight into the database the app reads, with the poster stored as
 * Base64 text, then waits for the card to appear. The pickers are started with their url extra,
 * and pick waits for the adapter, which the voice task sets only after its background load.
 */
package com.brinovex.vieewgp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The favorites list and the season and voice pickers. */
@RunWith(RobolectricTestRunner::class)
class PickersTest {
    private val series = "http://lordfilms.tv/serialy/3.html"

    @Before
    fun start() = Host.start()

    @Test
    fun favoritesListsTheRowsAndOpensATappedTitle() {
        // The poster bytes are fetched from the site, then stored as Base64 text in the image
        // column.
        val poster = OkHttpClient().newCall(Request.Builder().url("http://lordfilms.tv/uploads/posters/3.png").build()).execute().body()!!.bytes()
        RuntimeEnvironment.getApplication().openOrCreateDatabase("favorites", Context.MODE_PRIVATE, null).apply {
            // IF NOT EXISTS keeps an existing table; UNIQUE(url) allows one row per title.
            execSQL("CREATE TABLE IF NOT EXISTS favorites (url TEXT, image TEXT, date TEXT, title TEXT, UNIQUE(url))")
            execSQL("INSERT INTO favorites VALUES (?, ?, ?, ?)", arrayOf(series, Base64.encodeToString(poster, Base64.DEFAULT), "21:05 15.12.2026", "Ночной город"))
        }
        val activity = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvcards)
        // The wait lets the rows be read and laid out after setup.
        Host.waitFor { list.childCount == 1 }
        val card = list.getChildAt(0)
        assertEquals("Ночной город", card.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("21:05 15.12.2026", card.findViewById<TextView>(R.id.date).text.toString())
        card.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MediaActivity::class.java.name, opened.component!!.className)
        assertEquals(series, opened.getStringExtra("link"))
    }

    @Test
    fun noFavoritesGiveAnEmptyList() {
        val activity = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        // With no stored rows the adapter is still set, with no items.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rvcards).adapter!!.itemCount)
    }

    /** Starts a picker with its extra, waits for its list and returns the list's rows. */
    private fun <T : Activity> pick(type: Class<T>, extra: String, value: String?, list: Int): Pair<T, ListView> {
        val activity = Robolectric.buildActivity(type, Intent().putExtra(extra, value)).setup().get()
        val view = activity.findViewById<ListView>(list)
        Host.waitFor { view.adapter != null }
        return activity to view
    }

    /**
     * The adapter's items are the row texts as Strings.
     */
    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it) as String }

    @Test
    fun theSeasonPickerReturnsTheTappedSeasonsLink() {
        val (activity, list) = pick(SeriesSelectActivity::class.java, "series", series, R.id.seasons)
        assertEquals(listOf("Сезон 1", "Сезон 2"), rows(list))
        // Clicking position 1 picks the second season, whose link ends in season=2.
        list.performItemClick(null, 1, 1)
        assertEquals("$series?season=2", shadowOf(activity).resultIntent.getStringExtra("season"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPageWithoutSeasonsOrTheNullExtraGivesAnEmptyList() {
        // A page without seasons and a null extra both end with an empty list rather than an
        // exception.
        assertEquals(emptyList<String>(), rows(pick(SeriesSelectActivity::class.java, "series", "http://lordfilms.tv/filmy/1.html", R.id.seasons).second))
        assertEquals(emptyList<String>(), rows(pick(SeriesSelectActivity::class.java, "series", null, R.id.seasons).second))
        assertEquals(emptyList<String>(), rows(pick(VoiceSelectActivity::class.java, "voices", null, R.id.voices).second))
    }

    @Test
    fun theVoicePickerReturnsTheTappedVoicesLink() {
        val (activity, list) = pick(VoiceSelectActivity::class.java, "voices", series, R.id.voices)
        assertEquals(listOf("Дубляж", "Субтитры"), rows(list))
        list.performItemClick(null, 0, 0)
        // Position 0 returns the first voice's link.
        assertEquals("$series?voice=1", shadowOf(activity).resultIntent.getStringExtra("voice"))
        assertTrue(activity.isFinishing)
    }
}
