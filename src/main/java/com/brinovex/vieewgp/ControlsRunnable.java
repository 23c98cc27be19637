package com.brinovex.vieewgp;

/**
 * Hides the video player's controls when run. It holds the activity until then.
 */
final class ControlsRunnable implements Runnable {
    final VideoPlayerActivity this$0;

    @Override
    public final void run() {
        VideoPlayerActivity.setControlsVisible(this.this$0, false);
    }

    ControlsRunnable(VideoPlayerActivity watching) {
        this.this$0 = watching;
    }
}
