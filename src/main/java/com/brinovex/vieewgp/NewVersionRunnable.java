/*
 * Opens NewVersionActivity with the server's version reply as the "version" extra;
 * VersionCheckTask hands it to runOnUiThread so the launch happens on the main thread.
 */
package com.brinovex.vieewgp;

import android.app.Activity;
import android.content.Intent;

final class NewVersionRunnable implements Runnable {
    final VersionCheckTask task;
    final String resp;

    @Override
    public final void run() {
        Activity activity = this.task.activity;
        activity.startActivity((new Intent(activity.getApplicationContext(), NewVersionActivity.class)).putExtra("version", this.resp));
    }

    NewVersionRunnable(VersionCheckTask task, String resp) {
        this.task = task;
        this.resp = resp;
    }
}
