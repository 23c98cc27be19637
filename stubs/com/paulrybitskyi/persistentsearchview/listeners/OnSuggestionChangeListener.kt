// Stand-in for PersistentSearchView's listener (its AAR needs a library that no registry serves).
package com.paulrybitskyi.persistentsearchview.listeners

import com.paulrybitskyi.persistentsearchview.adapters.model.SuggestionItem

interface OnSuggestionChangeListener {
    fun onSuggestionPicked(suggestion: SuggestionItem)
    fun onSuggestionRemoved(suggestion: SuggestionItem)
}
