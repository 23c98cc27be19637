package com.brinovex.vieewgp

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.paulrybitskyi.persistentsearchview.PersistentSearchView
import com.paulrybitskyi.persistentsearchview.adapters.model.SuggestionItem
import com.paulrybitskyi.persistentsearchview.model.Suggestion
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun start() = Host.start()

    /**
     * Seeds the table before the activity is built, so the screen can show these rows during setup
     * without any wait. The column is UNIQUE, so the same text given twice fails the second
     * insert.
     */
    private fun open(vararg suggestions: String): SearchActivity {
        val database = RuntimeEnvironment.getApplication().openOrCreateDatabase("suggestions", Context.MODE_PRIVATE, null)
        database.execSQL("CREATE TABLE IF NOT EXISTS suggestions (suggestion TEXT, UNIQUE(suggestion))")
        suggestions.forEach { database.execSQL("INSERT INTO suggestions VALUES (?)", arrayOf(it)) }
        return Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }

    private fun searchView(activity: SearchActivity) = activity.findViewById<PersistentSearchView>(R.id.persistentSearchView)

    /**
     * Collects column 0 row by row until moveToNext is false; an empty table gives an empty list.
     */
    private fun saved(activity: SearchActivity) =
        activity.openOrCreateDatabase("suggestions", Context.MODE_PRIVATE, null).rawQuery("SELECT suggestion FROM suggestions", null)
            .use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }

    private fun confirm(activity: SearchActivity, query: String) {
        searchView(activity).inputQuery.setText(query)
        searchView(activity).inputQuery.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aConfirmedQueryListsTheTitlesThatHoldIt() {
        val activity = open()
        confirm(activity, "Город")
        Host.waitFor { SearchActivity.getCards(activity).size == 2 }
        assertEquals(listOf("Ночной город", "Город у моря"), SearchActivity.getCards(activity).map { it.title })
        assertEquals(listOf("Город"), saved(activity))
        val list = activity.findViewById<RecyclerView>(R.id.rvcards)
        // Rows must be laid out before one can be clicked. The second card is expected to link to
        // the page that Site.link builds as BASE/category/id.html, here with category filmy and id
        // 4.
        Host.waitFor { list.childCount == 2 }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("http://lordfilms.tv/filmy/4.html", shadowOf(activity).nextStartedActivity.getStringExtra("link"))
    }

    @Test
    fun nothingFoundShowsTheToastAndAnEmptyList() {
        val activity = open()
        confirm(activity, "нет такого")
        Host.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Ничего не найдено", ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rvcards).adapter!!.itemCount)
    }

    @Test
    fun suggestionsAreShownPickedAndRemoved() {
        val activity = open("тихая", "ночной")
        val rows = searchView(activity).suggestionsView
        assertEquals(listOf("ночной", "тихая"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        rows.getChildAt(1).performLongClick()
        assertEquals(listOf("ночной"), saved(activity))
        // After the long press only ночной is left, at index 0. A click sets the field and calls
        // onSuggestionPicked with no search action, and that alone is expected to run the search.
        rows.getChildAt(0).performClick()
        Host.waitFor { SearchActivity.getCards(activity).size == 1 }
        // Site.search lowercases both sides, so the lowercase ночной matches the capitalised
        // title.
        assertEquals("Ночной город", SearchActivity.getCards(activity)[0].title)
        assertTrue(activity.findViewById<RecyclerView>(R.id.rvcards).adapter!!.itemCount == 1)
    }

    @Test
    fun aNewSearchReplacesTheShownCardsOnlyOnTheUiThread() {
        val activity = open()
        confirm(activity, "Город")
        Host.waitFor { activity.adapter.itemCount == 2 }
        val database = activity.openOrCreateDatabase("suggestions", Context.MODE_PRIVATE, null)
        val picked = SuggestionActionListener(activity, Ref.BooleanRef(), database, activity.adapter)
        val confirmed = SearchQueryListener(searchView(activity), activity, Ref.BooleanRef(), database, activity.adapter)
        // Each entry starts a search with a hand-built AnkoAsyncContext and names the count it
        // must end at. The order makes each step change the count, from 2 to 0 and then from 0 to
        // 2. An unchanged count right after the call therefore means the update is still pending.
        for ((search, count) in listOf<Pair<() -> Unit, Int>>(
            { SearchRequestLambda(picked, SuggestionItem(Suggestion("нет такого"))).search(AnkoAsyncContext(WeakReference(picked))) } to 0,
            { SearchQueryTask(confirmed, "Город").invoke(AnkoAsyncContext(WeakReference(searchView(activity)))) } to 2)) {
            val shown = activity.adapter.itemCount
            // join returns once the search call has finished on its own thread. The old count must
            // still hold at that point, and the new one is expected only later, through waitFor.
            thread { search() }.join()
            assertEquals(shown, activity.adapter.itemCount)
            Host.waitFor { activity.adapter.itemCount == count }
        }
    }

    @Test
    fun theLeftButtonClosesTheScreen() {
        val activity = open()
        searchView(activity).leftButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
