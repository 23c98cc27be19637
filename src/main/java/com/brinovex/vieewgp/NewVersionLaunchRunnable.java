package com.brinovex.vieewgp;

import android.app.Activity;
import android.content.Intent;

/**
 * Same launch as NewVersionRunnable, reached through VersionCheckTask. The reply is passed
 * as "version".
 */
final class NewVersionLaunchRunnable implements Runnable {
    final VersionCheckTask task;
    final String resp;

    @Override
    public final void run() {
        Activity activity = this.task.activity;
        activity.startActivity((new Intent(activity.getApplicationContext(), NewVersionActivity.class)).putExtra("version", this.resp));
    }

    NewVersionLaunchRunnable(VersionCheckTask task, String resp) {
        this.task = task;
        this.resp = resp;
    }
}
