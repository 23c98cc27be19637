package com.brinovex.vieewgp;

/**
 * Posted to the UI thread after each parsed result, so the adapter redraws the growing card list.
 */
final class NotifyAdapterTask implements Runnable {
   final SearchRequestLambda owner;

   @Override
   public final void run() {
      this.owner.suggestionListener.adapter.notifyDataSetChanged();
   }

   NotifyAdapterTask(SearchRequestLambda owner) {
      this.owner = owner;
   }
}
