// Stand-in for PersistentSearchView's SuggestionCreationUtil (its AAR needs a library that no
// registry serves): turns texts into recent-search rows, in the given order.
package com.paulrybitskyi.persistentsearchview.utils

import com.paulrybitskyi.persistentsearchview.adapters.model.SuggestionItem
import com.paulrybitskyi.persistentsearchview.model.Suggestion

object SuggestionCreationUtil {
    /**
     * Sets no recent-search type, unlike the real util.
     */
    @JvmStatic
    fun asRecentSearchSuggestions(texts: List<String>): List<SuggestionItem> = texts.map { SuggestionItem(Suggestion(it)) }
}
