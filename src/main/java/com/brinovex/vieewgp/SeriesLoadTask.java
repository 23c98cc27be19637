/*
 * Implements a Kotlin one-argument function whose receiver is ignored. The network call blocks, so
 * invoke must run off the main thread, and the result is always posted through a main-looper
 * Handler, even after a failure. names and links grow side by side, so index i of both lists is
 * the same option.
 */
package com.brinovex.vieewgp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Fetches the "series" page and posts SeasonListTask with the names and links of the options of its
 * season select (.przvk). A page that can't be read gives an empty list.
 */
final class SeriesLoadTask extends Lambda implements Function1 {
    final SeriesSelectActivity activity;
    final String url;

    @Override
    public Object invoke(Object receiver) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> links = new ArrayList<>();
        try {
            String page = new OkHttpClient().newCall(new Request.Builder().url(this.url).build()).execute().body().string();
            // Example: an option "Season 2" with value "/s2" adds "Season 2" to names and "/s2" to
            // links; a missing value attribute gives an empty link.
            for (Element option : Jsoup.parse(page).select(".przvk option")) {
                names.add(option.text());
                links.add(option.attr("value"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new SeasonListTask(names, links, this));
        return Unit.INSTANCE;
    }

    SeriesLoadTask(SeriesSelectActivity activity, String url) {
        super(1);
        this.activity = activity;
        this.url = url;
    }
}
