/*
 * Drives MainActivity and its CardListFragment under Robolectric against the pages Site serves,
 * checking the first page of cards, a card tap, loading more on scroll, refresh, a failed fetch
 * and the startup version check. Each test calls Host.start first and waits through Host.waitFor,
 * which runs the main looper while the fragment's background fetches finish. The counter read
 * through getPage names the next page to fetch, so it is 2 after the first load.
 */
package com.brinovex.vieewgp

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import site.Site

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    @Before
    fun start() = Host.start()

    /**
     * Waits for 18 cards, one page, and for the spinner to stop, so each test starts after the
     * first load has fully settled.
     */
    private fun launch(): Pair<MainActivity, CardListFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as CardListFragment
        Host.waitFor { CardListFragment.getCards(fragment).size == 18 && !refreshing(fragment) }
        return activity to fragment
    }

    private fun refreshing(fragment: CardListFragment) = (fragment.findCachedViewById(R.id.swiperefresh) as SwipeRefreshLayout).isRefreshing

    @Test
    fun showsFirstPageAndOpensATappedCard() {
        val (activity, fragment) = launch()
        val list = fragment.findCachedViewById(R.id.rvcards) as RecyclerView
        assertEquals(18, list.adapter!!.itemCount)
        assertEquals("Тихая гавань", CardListFragment.getCards(fragment)[0].title)
        assertEquals("http://lordfilms.tv/uploads/posters/1.png", CardListFragment.getCards(fragment)[0].image)
        assertEquals(2, CardListFragment.getPage(fragment))
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MediaActivity::class.java.name, started.component!!.className)
        assertEquals("http://lordfilms.tv/serialy/3.html", started.getStringExtra("link"))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val (_, fragment) = launch()
        val list = fragment.findCachedViewById(R.id.rvcards) as RecyclerView
        list.scrollToPosition(17)
        // Scrolling far past the last row reaches the list's end, which makes the fragment fetch
        // the next page and append it.
        list.scrollBy(0, 100000)
        Host.waitFor { CardListFragment.getCards(fragment).size == 36 && !refreshing(fragment) }
        // Index 18 is the first card of the second page; its id of 18 shows the new cards follow
        // the first 18 instead of replacing them.
        assertEquals(18, CardListFragment.getCards(fragment)[18].id)
        assertEquals(3, CardListFragment.getPage(fragment))
    }

    @Test
    fun refreshReloadsPageOne() {
        val (_, fragment) = launch()
        val layout = fragment.findCachedViewById(R.id.swiperefresh) as SwipeRefreshLayout
        RefreshListener(fragment, layout).onRefresh()
        Host.waitFor { CardListFragment.getCards(fragment).size == 18 && !layout.isRefreshing }
        // The counter returns to 2, not 3, so a refresh starts over from page one and leaves a
        // single page of cards.
        assertEquals(2, CardListFragment.getPage(fragment))
    }

    @Test
    fun aFailedFetchShowsTheErrorAndKeepsThePageForTheNextLoad() {
        val (_, fragment) = launch()
        val port = System.getProperty("http.proxyPort")
        // Pooled connections are dropped first; otherwise the fetch could reuse an open connection
        // and succeed despite the changed proxy port.
        CardListFragment.getClient(fragment).connectionPool().evictAll()
        System.setProperty("http.proxyPort", "1")
        try {
            fragment.loadCards(fragment.findCachedViewById(R.id.swiperefresh) as SwipeRefreshLayout)
            Host.waitFor { ShadowToast.getTextOfLatestToast() != null && !refreshing(fragment) }
        } finally {
            // The port is restored in finally so later tests reach the site even if the wait times
            // out.
            System.setProperty("http.proxyPort", port)
        }
        assertEquals("Не удалось загрузить страницу", ShadowToast.getTextOfLatestToast())
        // The failed load keeps the cards and the page counter, so the next load asks for page 2
        // again.
        assertEquals(18, CardListFragment.getCards(fragment).size)
        assertEquals(2, CardListFragment.getPage(fragment))
    }

    private fun versionCheck(version: String): MainActivity {
        Site.version = version
        // Requests are cleared so the wait below sees only this activity's version request.
        Site.requests.clear()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { Host.waitFor { Site.requests.any { it.contains("/apps/version") } } }
    }

    @Test
    fun aNewVersionOpensTheNoticeAndTheCurrentOneDoesNot() {
        val newer = versionCheck("2.3.0")
        Host.waitFor { shadowOf(newer).peekNextStartedActivity() != null }
        val notice = shadowOf(newer).nextStartedActivity
        assertEquals(NewVersionActivity::class.java.name, notice.component!!.className)
        assertEquals("2.3.0", notice.getStringExtra("version"))
        val current = versionCheck("2.2.6")
        // The sleep and one more looper pass give a notice time to be posted before asserting that
        // none was started; the version Host.start sets gives no notice.
        Thread.sleep(300)
        Host.waitFor { true }
        assertNull(shadowOf(current).nextStartedActivity)
    }
}
