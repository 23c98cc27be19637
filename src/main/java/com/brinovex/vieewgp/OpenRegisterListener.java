package com.brinovex.vieewgp;

import android.content.Intent;
import android.view.View;

/**
 * Opens RegisterActivity from the login screen. The clicked view is not used.
 */
final class OpenRegisterListener implements View.OnClickListener {
    final LoginActivity this$0;

    @Override
    public final void onClick(View it) {
        LoginActivity settings = this.this$0;
        settings.startActivity(new Intent(settings, RegisterActivity.class));
    }

    OpenRegisterListener(LoginActivity episode) {
        this.this$0 = episode;
    }
}
