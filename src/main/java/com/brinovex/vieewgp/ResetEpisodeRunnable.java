package com.brinovex.vieewgp;

final class ResetEpisodeRunnable implements Runnable {
    final MainActivity this$0;

    @Override
    public final void run() {
        // Moves back to the first item, index 0, when run.
        this.this$0.setCurrentItem(0);
    }

    ResetEpisodeRunnable(MainActivity tvshow) {
        this.this$0 = tvshow;
    }
}
