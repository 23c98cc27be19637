package com.brinovex.vieewgp;

/**
 * Posted to the UI thread once the results are parsed: they replace the card list, and the adapter
 * redraws it.
 */
final class NotifyAdapterTask implements Runnable {
   final SearchRequestLambda owner;
   final java.util.List<SearchActivity.Card> cards;

   @Override
   public final void run() {
      SearchActivity.getCards(this.owner.suggestionListener.activity).clear();
      SearchActivity.getCards(this.owner.suggestionListener.activity).addAll(this.cards);
      this.owner.suggestionListener.adapter.notifyDataSetChanged();
   }

   NotifyAdapterTask(SearchRequestLambda owner, java.util.List<SearchActivity.Card> cards) {
      this.owner = owner;
      this.cards = cards;
   }
}
