package com.brinovex.vieewgp;

import android.database.sqlite.SQLiteDatabase;

import com.paulrybitskyi.persistentsearchview.PersistentSearchView;

/**
 * Starts a search for submitted text in the background through SearchQueryTask.
 */
final class SearchQueryListener implements com.paulrybitskyi.persistentsearchview.c.c_2 {
    final PersistentSearchView searchView;
    final SearchActivity activity;
    final e.e.b.l query;
    final SQLiteDatabase database;
    final SearchActivity.CardAdapter adapter;

    @Override
    public final void a(PersistentSearchView view, String text) {
        view.b();
        // The task gets this listener so it can reach the activity, the database and the adapter.
        h.a.a.g_2.a(searchView, null, (e.e.a.l) new SearchQueryTask(this, text), 1, null);
    }

    SearchQueryListener(PersistentSearchView searchView, SearchActivity activity, e.e.b.l query,
            SQLiteDatabase database, SearchActivity.CardAdapter adapter) {
        this.searchView = searchView;
        this.activity = activity;
        this.query = query;
        this.database = database;
        this.adapter = adapter;
    }
}
