/*
 * Discards a WebView script result; one shared INSTANCE suffices since it holds no state.
 */
package com.brinovex.vieewgp;

import android.webkit.ValueCallback;

final class NoOpCallback implements ValueCallback<String> {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void onReceiveValue(String it) {
    }

    NoOpCallback() {
    }
}
