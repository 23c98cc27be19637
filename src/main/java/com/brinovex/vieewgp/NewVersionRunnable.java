package com.brinovex.vieewgp;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens NewVersionActivity with the server reply as the "version" extra. The intent is built from
 * the application context.
 */
final class NewVersionRunnable implements Runnable {
    final VersionCheckTask owner;
    final String $resp;

    @Override
    public final void run() {
        Activity activity = this.owner.activity;
        activity.startActivity((new Intent(activity.getApplicationContext(), NewVersionActivity.class)).putExtra("version", this.$resp));
    }

    NewVersionRunnable(VersionCheckTask wrapper, String resp) {
        this.owner = wrapper;
        this.$resp = resp;
    }
}
