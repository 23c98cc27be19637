/*
 * Loads one page of cards into CardListFragment: fetches the section page with the fragment's
 * OkHttp client, takes each short-in element from the HTML with Jsoup, appends a Card for it, then
 * advances the page counter. UI updates for start, error, each added card and finish are posted to
 * the main looper, while the fetch itself blocks in execute().
 */
package com.brinovex.vieewgp;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

final class CardLoadTask extends Lambda implements Function1 {
    final CardLoadWrapper wrapper;

    @Override
    public Object invoke(Object receiver) {
        this.invoke((org.jetbrains.anko.AnkoContext) receiver);
        return Unit.INSTANCE;
    }

    public final void invoke(org.jetbrains.anko.AnkoContext<? extends androidx.fragment.app.Fragment> context) {
        String page;
        // Cleared only by a failed fetch; it alone decides whether the page counter moves.
        boolean fetched = true;
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        (new Handler(Looper.getMainLooper())).post(new LoadStartRunnable(this));
        // A detached fragment skips the fetch and the parse, but the finish runnable below is
        // still posted.
        if (this.wrapper.owner.isAdded()) {
            try {
                // The URL is base + section + "/page/" + page + "/", so page 2 ends in /page/2/; a
                // null body throws into the catch like any network failure.
                ResponseBody body = CardListFragment.getClient(this.wrapper.owner).newCall((new Request.Builder()).url(CardListFragment.getBaseUrl(this.wrapper.owner) + CardListFragment.getSection(this.wrapper.owner) + "/page/" + CardListFragment.getPage(this.wrapper.owner) + "/").build()).execute().body();
                if (body == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                page = body.string();
                Intrinsics.checkExpressionValueIsNotNull(page, "client.newCall(Request.B…ecute().body()!!.string()");
            } catch (Exception e) {
                e.printStackTrace();
                (new Handler(Looper.getMainLooper())).post(new LoadErrorRunnable(this));
                // After any failure the body is empty, so no cards are parsed, and the page
                // counter stays, so the next load asks for the same page again.
                page = "";
                fetched = false;
            }

            Elements elements = Jsoup.parse(page).getElementsByClass("short-in");
            Intrinsics.checkExpressionValueIsNotNull(elements, "doc.getElementsByClass(\"short-in\")");
            int index = 0;

            // Ids run on across pages: on page 3 the card at index 2 gets (3 - 1) * 18 + 2 = 38.
            for (Iterator iterator = elements.iterator(); iterator.hasNext(); ++index) {
                Element card = (Element) iterator.next();
                // Each match must contain an a with an img inside, or get(0) throws out of invoke
                // and nothing after the loop runs.
                Element a = card.getElementsByTag("a").get(0);
                Element image = a.getElementsByTag("img").get(0);
                // The title is the img alt text, HTML-decoded; the image URL is the base URL plus
                // the img src.
                String title = Utility.htmlDecode(image.attr("alt"));
                Intrinsics.checkExpressionValueIsNotNull(title, "Utility.htmlDecode(a1.attr(\"alt\"))");
                String href = a.attr("href");
                Intrinsics.checkExpressionValueIsNotNull(href, "a.attr(\"href\")");
                // 18 cards per page
                CardListFragment.getCards(this.wrapper.owner).add(new CardListFragment.Card((CardListFragment.getPage(this.wrapper.owner) - 1) * 18 + index, title, CardListFragment.getBaseUrl(this.wrapper.owner) + image.attr("src"), href));
                (new Handler(Looper.getMainLooper())).post(new CardAddedRunnable(this));
            }

            // The page advances by one after every fetched page, not after a failed fetch.
            if (fetched) CardListFragment.setPage(this.wrapper.owner, CardListFragment.getPage(this.wrapper.owner) + 1);
        }

        (new Handler(Looper.getMainLooper())).post(new LoadFinishRunnable(this));
    }

    CardLoadTask(CardLoadWrapper wrapper) {
        super(1);
        this.wrapper = wrapper;
    }
}
