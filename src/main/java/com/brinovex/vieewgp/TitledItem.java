/*
 * Holds a fixed id and title plus a checked flag that starts false and has only a getter here; a
 * null title makes the constructor throw.
 */
package com.brinovex.vieewgp;

import kotlin.jvm.internal.Intrinsics;

public final class TitledItem {
    private final int id;
    private final String title;
    private boolean checked;

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public TitledItem(int id, String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.id = id;
        this.title = title;
    }
}
