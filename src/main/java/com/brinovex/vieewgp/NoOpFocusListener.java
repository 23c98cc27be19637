/*
 * Focus listener that does nothing on any focus change, shared through its single INSTANCE.
 */
package com.brinovex.vieewgp;

import android.view.View;

final class NoOpFocusListener implements View.OnFocusChangeListener {
   public static final NoOpFocusListener INSTANCE = new NoOpFocusListener();

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
   }
}
