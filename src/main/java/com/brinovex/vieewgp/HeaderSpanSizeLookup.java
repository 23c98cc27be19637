/*
 * Span-size rule for the grid of an AutofitRecyclerView, which GridLayoutManager asks for each
 * position as it lays items out.
 */
package com.brinovex.vieewgp;

import androidx.recyclerview.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
   final AutofitRecyclerView recyclerView;

   HeaderSpanSizeLookup(AutofitRecyclerView recyclerView) {
      this.recyclerView = recyclerView;
   }

   // The first item takes the whole row.
   @Override
   public int getSpanSize(int position) {
      if (position == 0) {
         // spanCount is read on each call, so with 3 columns position 0 spans 3 and every later
         // position spans 1.
         return this.recyclerView.spanCount;
      }
      return 1;
   }
}
