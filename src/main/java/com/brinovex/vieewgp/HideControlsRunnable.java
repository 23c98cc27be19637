/*
 * Hides MainActivity's controls when run, by calling its setControlsVisible with false.
 */
package com.brinovex.vieewgp;

final class HideControlsRunnable implements Runnable {
    final MainActivity activity;

    @Override
    public final void run() {
        MainActivity.setControlsVisible(this.activity, false);
    }

    HideControlsRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
