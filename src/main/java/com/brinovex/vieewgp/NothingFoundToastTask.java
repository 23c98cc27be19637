/*
 * Shows the "nothing found" toast if the card list of the owning SearchQueryTask's activity is
 * empty when this runs, so it has to run after the results are stored.
 */
package com.brinovex.vieewgp;

import android.widget.Toast;

final class NothingFoundToastTask implements Runnable {
    final SearchQueryTask owner;

    @Override
    public final void run() {
        if (SearchActivity.getCards(owner.listener.activity).size() == 0) {
            SearchActivity activity = owner.listener.activity;
            Toast.makeText(activity, activity.getString(R.string.nothing_found), Toast.LENGTH_SHORT).show();
        }
    }

    NothingFoundToastTask(SearchQueryTask owner) {
        this.owner = owner;
    }
}
