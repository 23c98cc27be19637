/*
 * Runs as one posted step of a CardLoadTask. getContext() is null once the fragment is detached,
 * and the toast is then skipped instead of failing on a null context.
 */
package com.brinovex.vieewgp;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that a page could not be loaded.
 */
final class LoadErrorRunnable implements Runnable {
    final CardLoadTask task;

    @Override
    public final void run() {
        Context context = this.task.wrapper.owner.getContext();
        if (context != null) {
            Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
        }
    }

    LoadErrorRunnable(CardLoadTask task) {
        this.task = task;
    }
}
