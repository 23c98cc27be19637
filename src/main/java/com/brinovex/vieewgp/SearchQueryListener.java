/*
 * Handles a confirmed search in the PersistentSearchView. It collapses the view, then runs a
 * SearchQueryTask with the typed text in the background through Anko's doAsync. The activity,
 * database and adapter are kept here so that the task and its UI steps can reach them through this
 * listener.
 */
package com.brinovex.vieewgp;

import android.database.sqlite.SQLiteDatabase;

import com.paulrybitskyi.persistentsearchview.PersistentSearchView;

public final class SearchQueryListener implements com.paulrybitskyi.persistentsearchview.listeners.OnSearchConfirmedListener {
    final PersistentSearchView searchView;
    final SearchActivity activity;
    final kotlin.jvm.internal.Ref.BooleanRef query;
    final SQLiteDatabase database;
    final SearchActivity.CardAdapter adapter;

    @Override
    public final void onSearchConfirmed(PersistentSearchView view, String text) {
        view.collapse();
        org.jetbrains.anko.AsyncKt.doAsync(searchView, null, new SearchQueryTask(this, text));
    }

    SearchQueryListener(PersistentSearchView searchView, SearchActivity activity, kotlin.jvm.internal.Ref.BooleanRef query,
            SQLiteDatabase database, SearchActivity.CardAdapter adapter) {
        this.searchView = searchView;
        this.activity = activity;
        this.query = query;
        this.database = database;
        this.adapter = adapter;
    }
}
