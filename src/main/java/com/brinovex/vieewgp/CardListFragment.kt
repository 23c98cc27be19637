package com.brinovex.vieewgp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.squareup.picasso.Picasso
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
        adapter = CardAdapter()
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !layout.isRefreshing) loadCards(layout)
            }
        })
        layout.setOnRefreshListener(RefreshListener(this, layout))
        loadCards(layout)
    }

    /** Loads the current page in the background; the spinner shows until LoadFinishRunnable. */
    fun loadCards(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        doAsync { CardLoadWrapper(this@CardListFragment, layout).invoke(this) }
    }

    fun findCachedViewById(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    inner class CardAdapter : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {
        inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val poster: ImageView = itemView.findViewById(R.id.poster)
            val title: TextView = itemView.findViewById(R.id.title)
        }

        override fun getItemCount() = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            val holder = CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card, parent, false))
            holder.itemView.setOnClickListener {
                startActivity(Intent(requireContext(), MediaActivity::class.java).putExtra("link", cards[holder.adapterPosition].link))
            }
            return holder
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            holder.title.text = cards[position].title
            Picasso.get().load(cards[position].image).into(holder.poster)
        }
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
