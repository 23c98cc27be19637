package com.brinovex.vieewgp;

/**
 * Hides MainActivity's controls when run and changes nothing else.
 */
final class HideControlsRunnable implements Runnable {
    final MainActivity this$0;

    @Override
    public final void run() {
        MainActivity.setControlsVisible(this.this$0, false);
    }

    HideControlsRunnable(MainActivity tvshow) {
        this.this$0 = tvshow;
    }
}
