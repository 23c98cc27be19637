/*
 * Hides the VideoPlayerActivity controls when run, via setControlsVisible with false.
 */
package com.brinovex.vieewgp;

final class ControlsRunnable implements Runnable {
    final VideoPlayerActivity activity;

    @Override
    public final void run() {
        VideoPlayerActivity.setControlsVisible(this.activity, false);
    }

    ControlsRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }
}
