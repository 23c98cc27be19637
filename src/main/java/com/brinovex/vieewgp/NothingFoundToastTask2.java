/*
 * Shows the "nothing found" toast if the activity's card list is empty. SearchRequestLambda queues
 * this on the UI thread right after NotifyAdapterTask, so the list it checks already holds the new
 * results.
 */
package com.brinovex.vieewgp;

import android.widget.Toast;

final class NothingFoundToastTask2 implements Runnable {
   final SearchRequestLambda owner;

   @Override
   public final void run() {
      if (SearchActivity.getCards(owner.suggestionListener.activity).size() == 0) {
         SearchActivity activity = owner.suggestionListener.activity;
         Toast.makeText(activity, activity.getString(R.string.nothing_found), Toast.LENGTH_SHORT).show();
      }
   }

   NothingFoundToastTask2(SearchRequestLambda owner) {
      this.owner = owner;
   }
}
