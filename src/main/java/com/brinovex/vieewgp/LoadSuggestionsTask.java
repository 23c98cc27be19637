/*
 * Reads every row of the suggestions table and shows the texts as recent-search suggestions in the
 * activity's PersistentSearchView, in reverse of the order the query returned them.
 */
package com.brinovex.vieewgp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.paulrybitskyi.persistentsearchview.PersistentSearchView;

import java.util.ArrayList;

final class LoadSuggestionsTask implements Runnable {
   final SearchActivity activity;
   final SQLiteDatabase database;

   @Override
   public final void run() {
      ArrayList suggestions = new ArrayList<>();
      Cursor cursor = this.database.rawQuery("SELECT * FROM suggestions;", null);
      if (cursor.moveToFirst()) {
         do {
            // Only the first column of each row is read. For example, rows returned as a, b, c are
            // shown as c, b, a.
            suggestions.add(cursor.getString(0));
         } while (cursor.moveToNext());
      }
      // The cursor is closed before the view is touched, so it is released even when the table is
      // empty and moveToFirst fails.
      cursor.close();

      ((PersistentSearchView) this.activity.findCachedViewById(ViewIds.persistentSearchView))
              .setSuggestions(com.paulrybitskyi.persistentsearchview.utils.SuggestionCreationUtil.asRecentSearchSuggestions(kotlin.collections.CollectionsKt.reversed(suggestions)));
   }

   LoadSuggestionsTask(SearchActivity activity, SQLiteDatabase database) {
      this.activity = activity;
      this.database = database;
   }
}
