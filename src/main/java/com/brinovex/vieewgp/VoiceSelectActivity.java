/*
 * Dialog-style screen that reads the "voices" extra from its intent and loads it in the background
 * through VoicesLoadTask. Touches outside it do not close it. findCachedViewById keeps looked-up
 * views in a map keyed by id.
 */
package com.brinovex.vieewgp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class VoiceSelectActivity extends AppCompatActivity {
   private HashMap viewCache;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_voice_select);
      this.setFinishOnTouchOutside(false);
      Intent intent = this.getIntent();
      Bundle extras;
      Object voices;
      if (intent != null) {
         extras = intent.getExtras();
         if (extras != null) {
            voices = extras.get("voices");
         } else {
            voices = null;
         }
      } else {
         voices = null;
      }

      // String.valueOf turns a missing extra into the text "null", which is not empty, so only an
      // empty string stops the load.
      String voicesText = String.valueOf(voices);
      if (voicesText.length() == 0) {
         return;
      }

      org.jetbrains.anko.AsyncKt.doAsync(this, null, new VoicesLoadTask(this, voicesText));
   }

   public View findCachedViewById(int id) {
      // The map is created on the first lookup.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      View cached = (View) this.viewCache.get(id);
      // A lookup that finds no view stores null, so that id is searched again on the next call.
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      } else {
         view = cached;
      }

      return view;
   }
}
