/*
 * Opens MediaActivity for the favourite card whose view holder was clicked, passing that card's
 * link as the "link" extra. A short toast is shown if any step fails.
 */
package com.brinovex.vieewgp;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class MediaClickListener implements View.OnClickListener {
   final FavoritesActivity.CardAdapter adapter;
   final FavoritesActivity.CardAdapter.CardViewHolder holder;

   @Override
   public final void onClick(View it) {
      try {
         // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the screen even when that
         // context is not an activity.
         Intent intent = (new Intent(FavoritesActivity.CardAdapter.getContext(this.adapter), MediaActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // The position is read at click time; a holder with no current position gives -1, get
         // throws, and the catch shows the toast.
         intent.putExtra("link", ((FavoritesActivity.Card) FavoritesActivity.CardAdapter.getCards(this.adapter).get(this.holder.getAdapterPosition())).getLink());
         FavoritesActivity.CardAdapter.getContext(this.adapter).startActivity(intent);
      } catch (Exception exception) {
         Toast.makeText(FavoritesActivity.CardAdapter.getContext(this.adapter), "failed to load media", Toast.LENGTH_SHORT).show();
      }
   }

   MediaClickListener(FavoritesActivity.CardAdapter adapter, FavoritesActivity.CardAdapter.CardViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }
}
