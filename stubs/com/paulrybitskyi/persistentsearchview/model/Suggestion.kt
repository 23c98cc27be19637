// Stand-in for PersistentSearchView's Suggestion (its AAR needs a library that no registry serves).
package com.paulrybitskyi.persistentsearchview.model

class Suggestion(val text: String)
