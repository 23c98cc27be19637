/*
 * Keeps one growing card list, shown by one adapter in a three-column grid. loadCards turns the
 * spinner on and runs CardLoadWrapper on a background thread, which works on page, cards and
 * adapter through the companion's static accessors. The scroll listener starts a load only while
 * isRefreshing is false, so that flag is what keeps two loads from running at once.
 */
package com.brinovex.vieewgp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import okhttp3.OkHttpClient
import org.jetbrains.anko.doAsync

/**
 * The catalogue: a grid of the section's cards, page by page. The next page loads when the list is
 * scrolled to its end; pulling down reloads page 1.
 */
class CardListFragment : Fragment() {
    private val client = OkHttpClient()
    private val baseUrl = "http://lordfilms.tv"
    private var section = ""
    private var page = 1
    /**
     * The adapter is built on this list object, so loads must add to it in place for the grid to
     * see new cards.
     */
    private val cards = ArrayList<Card>()
    private var adapter: RecyclerView.Adapter<*>? = null
    private val viewCache = HashMap<Int, View?>()

    class Card(val id: Int, val title: String, val image: String, val link: String)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        section = getString(R.string.section)
        val layout = view.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh)
        val list = view.findViewById<RecyclerView>(R.id.rvcards)
        list.layoutManager = WrapContentGridLayoutManager(requireContext(), 3)
        adapter = PosterCardAdapter(requireActivity(), cards) { Triple(it.title, it.image, it.link) }
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 ignores upward scrolls, and canScrollVertically(1) being false means the
                // last row is in view.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !layout.isRefreshing) loadCards(layout)
            }
        })
        layout.setOnRefreshListener(RefreshListener(this, layout))
        loadCards(layout)
    }

    /** Loads the current page in the background; the spinner shows until LoadFinishRunnable. */
    fun loadCards(layout: SwipeRefreshLayout) {
        // Set on the main thread before the background work starts, so the scroll listener sees
        // the load as busy at once.
        layout.isRefreshing = true
        doAsync { CardLoadWrapper(this@CardListFragment, layout).invoke(this) }
    }

    /**
     * Only non-null views are cached, so a missing id is looked up again on every call. The result
     * is null when the fragment has no view.
     */
    fun findCachedViewById(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a recreated view is not served views of the old one.
        viewCache.clear()
    }

    companion object {
        @JvmStatic fun getClient(fragment: CardListFragment) = fragment.client
        @JvmStatic fun getBaseUrl(fragment: CardListFragment) = fragment.baseUrl
        @JvmStatic fun getSection(fragment: CardListFragment) = fragment.section
        @JvmStatic fun getPage(fragment: CardListFragment) = fragment.page
        @JvmStatic fun setPage(fragment: CardListFragment, page: Int) { fragment.page = page }
        @JvmStatic fun getCards(fragment: CardListFragment) = fragment.cards
        @JvmStatic fun getAdapter(fragment: CardListFragment) = fragment.adapter
    }
}
