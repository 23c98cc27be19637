/*
 * Maps a regex MatchResult to its matched text, for use wherever a Kotlin function from match to
 * string is expected.
 */
package com.brinovex.vieewgp;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;

final class MatchValueGetter extends Lambda<String> implements Function1<MatchResult, String> {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final MatchValueGetter INSTANCE = new MatchValueGetter();

    @Override
    public final String invoke(MatchResult it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getValue();
    }

    MatchValueGetter() {
        super(1);
    }
}
