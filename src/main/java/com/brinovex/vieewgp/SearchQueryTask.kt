/*
 * Runs a site search inside an Anko async context, off the UI thread. The query is first saved as
 * a suggestion and then posted as a form. The returned HTML is parsed into cards, and the UI
 * thread swaps them into SearchActivity's list, showing a toast when nothing matched.
 */
package com.brinovex.vieewgp

import android.widget.Toast
import com.paulrybitskyi.persistentsearchview.PersistentSearchView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jetbrains.anko.AnkoAsyncContext
import org.jsoup.Jsoup

class SearchQueryTask(@JvmField val listener: SearchQueryListener, private val query: String) : Function1<AnkoAsyncContext<PersistentSearchView>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<PersistentSearchView>) {
        asyncContext.runSearch()
    }

    private fun AnkoAsyncContext<PersistentSearchView>.runSearch() {
        // The suggestion is saved before the request, so it stays even if the search fails. A
        // repeated query is ignored on conflict.
        listener.database.execSQL("INSERT or IGNORE INTO suggestions VALUES (?);", arrayOf(query))
        var response = ""
        try {
            val formData = FormBody.Builder()
                .add("do", "search")
                .add("subaction", "search")
                .add("story", query.lowercase())
                .add("result_from", "1")
                .add("search_start", "0")
                .build()

            val request = Request.Builder()
                .url("http://lordfilms.tv/index.php?do=search")
                .post(formData)
                .build()

            val client: OkHttpClient = listener.activity.client
            // execute blocks, which is why this code runs in the async context. A failure or a
            // null body leaves response empty.
            response = client.newCall(request).execute().body()!!.string()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty response parses to a document with no results, so the list ends empty and the
        // toast below is shown. The results are gathered here and replace the adapter's list on the
        // UI thread, which reads it.
        val found = ArrayList<SearchActivity.Card>()
        // Each result block becomes a card numbered by position (0, 1, 2, ...). The card takes the
        // first img's src joined to the base URL, the block's href, and the decoded alt text as
        // its title.
        Jsoup.parse(response).getElementsByClass("sres-wrap clearfix").forEach { e ->
            val img = e.getElementsByTag("img")[0]
            found.add(
                SearchActivity.Card(
                    found.size,
                    SearchActivity.getBaseUrl(listener.activity) + img.attr("src"),
                    e.attr("href"),
                    Utility.htmlDecode(img.attr("alt"))
                )
            )
        }
        listener.activity.runOnUiThread {
            SearchActivity.getCards(listener.activity).clear()
            SearchActivity.getCards(listener.activity).addAll(found)
            listener.activity.adapter.notifyDataSetChanged()
            if (SearchActivity.getCards(listener.activity).isEmpty()) {
                Toast.makeText(
                    listener.activity,
                    listener.activity.getString(R.string.notfound),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
