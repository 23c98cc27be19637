/*
 * GridLayoutManager built with a column count supplied by the caller.
 */
package com.brinovex.vieewgp;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class WrapContentGridLayoutManager extends GridLayoutManager {
   public WrapContentGridLayoutManager(Context context, int columns) {
      super(context, columns);
   }

   // Layout errors are logged instead of crashing the list.
   @Override
   public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      try {
         // Only Exception is caught, so Errors such as OutOfMemoryError still leave this method.
         super.onLayoutChildren(recycler, state);
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }
}
