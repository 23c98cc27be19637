/*
 * Fills the seasons ListView with a SeasonAdapter over the season names and sends row clicks to
 * SeasonClickListener. It touches views, so it must run on the UI thread after SeriesLoadTask has
 * gathered both lists.
 */
package com.brinovex.vieewgp;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

final class SeasonListTask implements Runnable {
   final ArrayList seasonNames;
   /**
    * Indexed in step with seasonNames: entry i is the link for the name shown in row i, which
    * SeasonClickListener relies on.
    */
   final ArrayList seasonLinks;
   final SeriesLoadTask loader;

   @Override
   public final void run() {
      ListView listView = (ListView) loader.activity.findCachedViewById(ViewIds.seasons);
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(listView, "lvm");
      Context applicationContext = loader.activity.getApplicationContext();
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
      listView.setAdapter(new SeasonAdapter(applicationContext, seasonNames));
      listView.setClickable(true);
      listView.setOnItemClickListener(new SeasonClickListener(this));
   }

   SeasonListTask(ArrayList seasonNames, ArrayList seasonLinks, SeriesLoadTask loader) {
      this.seasonNames = seasonNames;
      this.seasonLinks = seasonLinks;
      this.loader = loader;
   }
}
