/*
 * Does nothing once the fragment is no longer added, so a load that ends after the screen is gone
 * touches no views. The spinner stops before refresh is enabled again.
 */
package com.brinovex.vieewgp;

/**
 * Ends a page load: stops the spinner and enables pull to refresh again.
 */
final class LoadFinishRunnable implements Runnable {
    final CardLoadTask task;

    @Override
    public final void run() {
        if (this.task.wrapper.owner.isAdded()) {
            new SwipeStopRunnable(this.task).run();
            new SwipeEnableRunnable(this).run();
        }
    }

    LoadFinishRunnable(CardLoadTask task) {
        this.task = task;
    }
}
