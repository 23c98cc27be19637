package com.brinovex.vieewgp;

import android.content.Intent;
import android.view.View;

/**
 * Opens ResetActivity from the login screen. The clicked view is ignored.
 */
final class OpenResetListener implements View.OnClickListener {
    final LoginActivity this$0;

    @Override
    public final void onClick(View it) {
        LoginActivity settings = this.this$0;
        settings.startActivity(new Intent(settings, ResetActivity.class));
    }

    OpenResetListener(LoginActivity schedule) {
        this.this$0 = schedule;
    }
}
