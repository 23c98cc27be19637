/*
 * The database, the adapter and one shared Ref.BooleanRef go to the back, search-confirmed and
 * suggestion listeners, so all three read and change the same flag. LoadSuggestionsTask runs last,
 * on the main thread, after the listeners are set.
 */
package com.brinovex.vieewgp

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.paulrybitskyi.persistentsearchview.PersistentSearchView
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient

/**
 * Searches the site: a confirmed query or a picked suggestion lists the result cards, and every
 * query is kept in the suggestions table.
 */
class SearchActivity : AppCompatActivity() {
    val client = OkHttpClient()
    private val baseUrl = "http://lordfilms.tv"
    /**
     * The adapter reads this list directly, so results show by changing it in place and notifying
     * the adapter; getCards hands it to the listener classes.
     */
    private val cards = ArrayList<Card>()
    lateinit var adapter: CardAdapter
    private val viewCache = HashMap<Int, View?>()

    class Card(val id: Int, val poster: String, val link: String, val title: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        val database = openOrCreateDatabase("suggestions", MODE_PRIVATE, null)
        // UNIQUE(suggestion) keeps each query text only once.
        database.execSQL("CREATE TABLE IF NOT EXISTS suggestions (suggestion TEXT, UNIQUE(suggestion))")
        adapter = CardAdapter()
        findViewById<RecyclerView>(R.id.rvcards).apply {
            layoutManager = WrapContentGridLayoutManager(this@SearchActivity, 3)
            // The qualified name is needed because, inside apply, a bare adapter means the
            // RecyclerView's own property.
            adapter = this@SearchActivity.adapter
        }
        val query = Ref.BooleanRef()
        val searchView = findCachedViewById(ViewIds.persistentSearchView) as PersistentSearchView
        searchView.setOnLeftBtnClickListener(BackClickListener(this, query, database, adapter))
        searchView.setOnSearchConfirmedListener(SearchQueryListener(searchView, this, query, database, adapter))
        searchView.setOnSuggestionChangeListener(SuggestionActionListener(this, query, database, adapter))
        LoadSuggestionsTask(this, database).run()
    }

    /**
     * Only non-null views are cached, and the cache is never cleared.
     */
    fun findCachedViewById(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    inner class CardAdapter : PosterCardAdapter<Card>(this, cards, { Triple(it.title, it.poster, it.link) })

    companion object {
        @JvmStatic fun getCards(activity: SearchActivity) = activity.cards
        @JvmStatic fun getBaseUrl(activity: SearchActivity) = activity.baseUrl
    }
}
