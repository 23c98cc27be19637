/*
 * Returns the clicked season to the caller. The row position indexes seasonLinks, the link goes
 * back as the "season" extra with RESULT_OK, and the chooser closes.
 */
package com.brinovex.vieewgp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SeasonClickListener implements AdapterView.OnItemClickListener {
   final SeasonListTask task;

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent();
      intent.putExtra("season", (String) this.task.seasonLinks.get(position));
      this.task.loader.activity.setResult(Activity.RESULT_OK, intent);
      this.task.loader.activity.finish();
   }

   SeasonClickListener(SeasonListTask task) {
      this.task = task;
   }
}
