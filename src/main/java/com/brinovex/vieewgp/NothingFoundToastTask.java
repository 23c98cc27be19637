package com.brinovex.vieewgp;

import android.widget.Toast;

/**
 * Shows the nothing-found toast only when the search left the card list empty.
 */
final class NothingFoundToastTask implements Runnable {
    final SearchQueryTask owner;

    @Override
    public final void run() {
        if (SearchActivity.getCards(owner.listener.activity).size() == 0) {
            SearchActivity activity = owner.listener.activity;
            Toast.makeText(activity, (CharSequence) activity.getString(R.string.nothing_found), 0).show();
        }
    }

    NothingFoundToastTask(SearchQueryTask owner) {
        this.owner = owner;
    }
}
