/*
 * Keeps the stored suggestions in step with the PersistentSearchView. Removing a suggestion
 * deletes its row from the suggestions table, and picking one starts a SearchRequestLambda in the
 * background. That lambda and its UI tasks read the activity, database and adapter through this
 * listener.
 */
package com.brinovex.vieewgp;

import android.database.sqlite.SQLiteDatabase;

public final class SuggestionActionListener implements com.paulrybitskyi.persistentsearchview.listeners.OnSuggestionChangeListener {
   final SearchActivity activity;
   final kotlin.jvm.internal.Ref.BooleanRef query;
   final SQLiteDatabase database;
   final SearchActivity.CardAdapter adapter;

   SuggestionActionListener(SearchActivity activity, kotlin.jvm.internal.Ref.BooleanRef query, SQLiteDatabase database, SearchActivity.CardAdapter adapter) {
      this.activity = activity;
      this.query = query;
      this.database = database;
      this.adapter = adapter;
   }

   @Override
   public void onSuggestionRemoved(com.paulrybitskyi.persistentsearchview.adapters.model.SuggestionItem item) {
      SQLiteDatabase database = this.database;
      com.paulrybitskyi.persistentsearchview.model.Suggestion suggestion;
      String text;
      // A missing item or model gives a null text, which String.valueOf turns into the four
      // letters "null" for the delete.
      if (item != null && (suggestion = item.getItemModel()) != null) {
         text = suggestion.getText();
      } else {
         text = null;
      }
      // The suggestion is bound as an argument so quotes in it cannot break the statement.
      database.execSQL("DELETE FROM suggestions WHERE suggestion = ?;", new Object[]{String.valueOf(text)});
   }

   @Override
   public void onSuggestionPicked(com.paulrybitskyi.persistentsearchview.adapters.model.SuggestionItem query) {
      // The search runs off the UI thread because SearchRequestLambda makes a blocking network
      // call.
      org.jetbrains.anko.AsyncKt.doAsync(this, null, new SearchRequestLambda(this, query));
   }
}
