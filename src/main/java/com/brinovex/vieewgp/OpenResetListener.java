/*
 * Click handler that starts ResetActivity, using the LoginActivity it holds as the Intent's
 * context.
 */
package com.brinovex.vieewgp;

import android.content.Intent;
import android.view.View;

final class OpenResetListener implements View.OnClickListener {
    final LoginActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.startActivity(new Intent(this.activity, ResetActivity.class));
    }

    OpenResetListener(LoginActivity activity) {
        this.activity = activity;
    }
}
