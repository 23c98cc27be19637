/*
 * Asks the update server for the latest version string and, when the reply looks like a version
 * other than the app's own, posts NewVersionRunnable to the UI thread with it. The request blocks
 * in execute(), and every failure is printed and dropped.
 */
package com.brinovex.vieewgp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import okhttp3.Request;
import okhttp3.ResponseBody;

final class VersionCheckTask extends Lambda implements Function1 {
    final MainActivity activity;

    @Override
    public Object invoke(Object receiver) {
        this.invoke((org.jetbrains.anko.AnkoAsyncContext) receiver);
        return Unit.INSTANCE;
    }

    public final void invoke(org.jetbrains.anko.AnkoAsyncContext<MainActivity> context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");

        try {
            ResponseBody body = this.activity.getClient().newCall((new Request.Builder()).url("http://updates.example/apps/version?name=android").build()).execute().body();
            // A null body throws NullPointerException, which the catch below swallows like any
            // network error.
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String resp = body.string();
            Intrinsics.checkExpressionValueIsNotNull(resp, "resp");
            // Skipped when the reply is empty, equals the built-in version string, or contains
            // "rror" case-sensitively, which filters both "Error" and "error" replies.
            if (resp.length() != 0 && !Intrinsics.areEqual(resp, "2.2.6")
                    && !StringsKt.contains(resp, "rror", false)) {
                this.activity.runOnUiThread(new NewVersionRunnable(this, resp));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    VersionCheckTask(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
