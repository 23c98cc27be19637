/*
 * Moves MainActivity back to item 0 through setCurrentItem when run.
 */
package com.brinovex.vieewgp;

final class ResetEpisodeRunnable implements Runnable {
    final MainActivity activity;

    @Override
    public final void run() {
        this.activity.setCurrentItem(0);
    }

    ResetEpisodeRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
