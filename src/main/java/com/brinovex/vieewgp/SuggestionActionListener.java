package com.brinovex.vieewgp;

import android.database.sqlite.SQLiteDatabase;

/**
 * Handles search history actions. Removing a suggestion deletes its row, and choosing one starts a
 * search.
 */
public final class SuggestionActionListener implements com.paulrybitskyi.persistentsearchview.c.e_2 {
   final SearchActivity activity;
   final e.e.b.l query;
   final SQLiteDatabase database;
   final SearchActivity.CardAdapter adapter;

   SuggestionActionListener(SearchActivity activity, e.e.b.l query, SQLiteDatabase database, SearchActivity.CardAdapter adapter) {
      this.activity = activity;
      this.query = query;
      this.database = database;
      this.adapter = adapter;
   }

   @Override
   public void a(com.paulrybitskyi.persistentsearchview.a.a.a_2 item) {
      SQLiteDatabase database = this.database;
      com.paulrybitskyi.persistentsearchview.d.a_2 suggestion;
      String text;
      // A missing item or suggestion deletes rows holding the text "null", which matches what a
      // null search stored.
      if (item != null && (suggestion = item.d()) != null) {
         text = suggestion.f();
      } else {
         text = null;
      }
      // The suggestion is bound as an argument so quotes in it cannot break the statement.
      database.execSQL("DELETE FROM suggestions WHERE suggestion = ?;", new Object[]{String.valueOf(text)});
   }

   @Override
   public void b(com.paulrybitskyi.persistentsearchview.a.a.a_2 query) {
      // The search runs in the background through SearchRequestLambda, which touches views only
      // through runOnUiThread.
      h.a.a.g_2.a(this, null, (e.e.a.l) new SearchRequestLambda(this, query), 1, null);
   }
}
