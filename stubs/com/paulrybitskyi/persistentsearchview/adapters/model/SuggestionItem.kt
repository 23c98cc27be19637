// Stand-in for PersistentSearchView's SuggestionItem (its AAR needs a library that no registry
// serves): one row of the suggestion list.
package com.paulrybitskyi.persistentsearchview.adapters.model

import com.paulrybitskyi.persistentsearchview.model.Suggestion

class SuggestionItem(val itemModel: Suggestion)
