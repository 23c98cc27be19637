// Stand-in for PersistentSearchView (its AAR needs com.arthurivanets.adapster, which no registry
// serves): a back button and a text field over the suggestion rows. The keyboard's search action
// confirms the text; tapping a row picks it, a long press removes it; collapse hides the rows until
// the field is tapped.
package com.paulrybitskyi.persistentsearchview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.paulrybitskyi.persistentsearchview.adapters.model.SuggestionItem
import com.paulrybitskyi.persistentsearchview.listeners.OnSearchConfirmedListener
import com.paulrybitskyi.persistentsearchview.listeners.OnSuggestionChangeListener

class PersistentSearchView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val leftButton = Button(context).apply { text = "←" }
    val inputQuery = EditText(context).apply { setSingleLine(); imeOptions = EditorInfo.IME_ACTION_SEARCH }
    val suggestionsView = LinearLayout(context).apply { orientation = VERTICAL }
    private var suggestionChangeListener: OnSuggestionChangeListener? = null

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            addView(leftButton)
            addView(inputQuery, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        })
        addView(suggestionsView)
        inputQuery.setOnClickListener { suggestionsView.visibility = View.VISIBLE }
    }

    fun setOnLeftBtnClickListener(listener: View.OnClickListener) = leftButton.setOnClickListener(listener)

    fun setOnSearchConfirmedListener(listener: OnSearchConfirmedListener) {
        inputQuery.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_SEARCH) listener.onSearchConfirmed(this, inputQuery.text.toString())
            action == EditorInfo.IME_ACTION_SEARCH
        }
    }

    fun setOnSuggestionChangeListener(listener: OnSuggestionChangeListener) {
        suggestionChangeListener = listener
    }

    fun setSuggestions(suggestions: List<SuggestionItem>) {
        suggestionsView.removeAllViews()
        for (item in suggestions) {
            suggestionsView.addView(TextView(context).apply {
                text = item.itemModel.text
                setPadding(24, 16, 24, 16)
                setOnClickListener { inputQuery.setText(item.itemModel.text); suggestionChangeListener?.onSuggestionPicked(item) }
                setOnLongClickListener { suggestionsView.removeView(it); suggestionChangeListener?.onSuggestionRemoved(item); true }
            })
        }
    }

    /** Hides the suggestion rows; the query stays in the field. */
    fun collapse() {
        suggestionsView.visibility = View.GONE
    }
}
