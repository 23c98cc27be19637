/*
 * Closes the search screen when the back control is clicked; the query flag, database and adapter
 * passed in are kept in fields, but onClick uses only the activity.
 */
package com.brinovex.vieewgp;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
   final SearchActivity activity;
   final kotlin.jvm.internal.Ref.BooleanRef query;
   final SQLiteDatabase database;
   final SearchActivity.CardAdapter adapter;

   @Override
   public final void onClick(View it) {
      this.activity.finish();
   }

   BackClickListener(SearchActivity activity, kotlin.jvm.internal.Ref.BooleanRef query, SQLiteDatabase database, SearchActivity.CardAdapter adapter) {
      this.activity = activity;
      this.query = query;
      this.database = database;
      this.adapter = adapter;
   }
}
