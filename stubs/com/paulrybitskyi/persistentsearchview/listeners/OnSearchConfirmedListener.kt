// Stand-in for PersistentSearchView's listener (its AAR needs a library that no registry serves).
package com.paulrybitskyi.persistentsearchview.listeners

import com.paulrybitskyi.persistentsearchview.PersistentSearchView

interface OnSearchConfirmedListener {
    fun onSearchConfirmed(searchView: PersistentSearchView, query: String)
}
