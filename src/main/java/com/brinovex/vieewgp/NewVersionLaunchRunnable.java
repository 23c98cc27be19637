package com.brinovex.vieewgp;

import android.app.Activity;
import android.content.Intent;

/**
 * Same launch as NewVersionRunnable, reached through UpdateCheckTask's parent. The reply is passed
 * as "version".
 */
final class NewVersionLaunchRunnable implements Runnable {
    final UpdateCheckTask wrapper;
    final String $resp;

    @Override
    public final void run() {
        Activity activity = this.wrapper.parent.activity;
        activity.startActivity((new Intent(activity.getApplicationContext(), NewVersionActivity.class)).putExtra("version", this.$resp));
    }

    NewVersionLaunchRunnable(UpdateCheckTask wrapper, String string) {
        this.wrapper = wrapper;
        this.$resp = string;
    }
}
