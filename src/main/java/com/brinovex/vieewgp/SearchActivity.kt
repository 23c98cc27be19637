package com.brinovex.vieewgp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.paulrybitskyi.persistentsearchview.PersistentSearchView
import com.squareup.picasso.Picasso
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient

/**
 * Searches the site: a confirmed query or a picked suggestion lists the result cards, and every
 * query is kept in the suggestions table.
 */
class SearchActivity : AppCompatActivity() {
    val client = OkHttpClient()
    private val baseUrl = "http://lordfilms.tv"
    private val cards = ArrayList<Card>()
    lateinit var adapter: CardAdapter
    private val viewCache = HashMap<Int, View?>()

    class Card(val id: Int, val poster: String, val link: String, val title: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        val database = openOrCreateDatabase("suggestions", MODE_PRIVATE, null)
        database.execSQL("CREATE TABLE IF NOT EXISTS suggestions (suggestion TEXT, UNIQUE(suggestion))")
        adapter = CardAdapter()
        findViewById<RecyclerView>(R.id.rvcards).apply {
            layoutManager = WrapContentGridLayoutManager(this@SearchActivity, 3)
            adapter = this@SearchActivity.adapter
        }
        val query = Ref.BooleanRef()
        val searchView = findCachedViewById(ViewIds.persistentSearchView) as PersistentSearchView
        searchView.setOnLeftBtnClickListener(BackClickListener(this, query, database, adapter))
        searchView.setOnSearchConfirmedListener(SearchQueryListener(searchView, this, query, database, adapter))
        searchView.setOnSuggestionChangeListener(SuggestionActionListener(this, query, database, adapter))
        LoadSuggestionsTask(this, database).run()
    }

    fun findCachedViewById(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    inner class CardAdapter : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {
        inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val poster: ImageView = itemView.findViewById(R.id.poster)
            val title: TextView = itemView.findViewById(R.id.title)
        }

        override fun getItemCount() = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            val holder = CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card, parent, false))
            holder.itemView.setOnClickListener {
                startActivity(Intent(this@SearchActivity, MediaActivity::class.java).putExtra("link", cards[holder.adapterPosition].link))
            }
            return holder
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            holder.title.text = cards[position].title
            Picasso.get().load(cards[position].poster).into(holder.poster)
        }
    }

    companion object {
        @JvmStatic fun getCards(activity: SearchActivity) = activity.cards
        @JvmStatic fun getBaseUrl(activity: SearchActivity) = activity.baseUrl
    }
}
