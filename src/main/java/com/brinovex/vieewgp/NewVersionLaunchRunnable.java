package com.brinovex.vieewgp;

import android.app.Activity;
import android.content.Intent;

/**
 * Same launch as NewVersionRunnable, reached through VersionCheckTask. The reply is passed
 * as "version".
 */
final class NewVersionLaunchRunnable implements Runnable {
    final VersionCheckTask wrapper;
    final String $resp;

    @Override
    public final void run() {
        Activity activity = this.wrapper.activity;
        activity.startActivity((new Intent(activity.getApplicationContext(), NewVersionActivity.class)).putExtra("version", this.$resp));
    }

    NewVersionLaunchRunnable(VersionCheckTask wrapper, String string) {
        this.wrapper = wrapper;
        this.$resp = string;
    }
}
