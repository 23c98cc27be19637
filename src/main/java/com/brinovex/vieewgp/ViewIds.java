/*
 * Holds copies of R.id constants in static final fields named after the ids themselves, so callers
 * read them as ViewIds.x; the private constructor means the class is never instantiated and serves
 * only as a holder.
 */
package com.brinovex.vieewgp;

/**
 * The view ids that the listeners and callbacks look up, under the names they use.
 */
final class ViewIds {
    static final int description = R.id.description;
    static final int episode_media = R.id.episode_media;
    static final int favorite = R.id.favorite;
    static final int image = R.id.image;
    static final int info = R.id.info;
    static final int next = R.id.next;
    static final int persistentSearchView = R.id.persistentSearchView;
    static final int prev = R.id.prev;
    static final int seasons = R.id.seasons;
    static final int swiperefresh = R.id.swiperefresh;
    static final int view_adv = R.id.view_adv;
    static final int webview = R.id.webview;

    private ViewIds() {
    }
}
