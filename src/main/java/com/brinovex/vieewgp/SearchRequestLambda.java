/*
 * Runs a search for a picked suggestion on a background thread. It stores the suggestion text,
 * posts the search form to the site, parses each result block into a card, and hands the cards to
 * the UI thread. Anko's doAsync calls invoke, which passes the call on to search. Any request
 * failure leaves the page empty, so no cards are found and the nothing-found toast shows.
 */
package com.brinovex.vieewgp;

import java.util.ArrayList;

final class SearchRequestLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   final SuggestionActionListener suggestionListener;
   final com.paulrybitskyi.persistentsearchview.adapters.model.SuggestionItem query;

   @Override
   public Object invoke(Object argument) {
      this.search((org.jetbrains.anko.AnkoAsyncContext) argument);
      return kotlin.Unit.INSTANCE;
   }

   public final void search(org.jetbrains.anko.AnkoAsyncContext<SuggestionActionListener> asyncContext) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(asyncContext, "receiver$0");
      SearchActivity activity = this.suggestionListener.activity;
      com.paulrybitskyi.persistentsearchview.adapters.model.SuggestionItem item = this.query;
      com.paulrybitskyi.persistentsearchview.model.Suggestion suggestion;
      String story;
      // A missing item or model leaves story null, and String.valueOf then stores the four letters
      // "null".
      if (item != null && (suggestion = item.getItemModel()) != null) {
         story = suggestion.getText();
      } else {
         story = null;
      }
      // The query is bound as an argument so quotes in it cannot break the statement.
      this.suggestionListener.database.execSQL("INSERT or IGNORE INTO suggestions VALUES (?);",
              new Object[]{String.valueOf(story)});
      String html;
      try {
         okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
         form.add("do", "search");
         form.add("subaction", "search");
         form.add("story", story);
         form.add("result_from", "1");
         form.add("search_start", "0");
         okhttp3.FormBody formBody = form.build();
         okhttp3.OkHttpClient client = activity.getClient();
         okhttp3.Request.Builder request = new okhttp3.Request.Builder();
         request.url("http://lordfilms.tv/index.php?do=search");
         request.post(formBody);
         // execute blocks until the reply arrives, which is why this runs off the UI thread. A
         // null body is thrown as an exception and caught below.
         okhttp3.ResponseBody body = client.newCall(request.build()).execute().body();
         if (body == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
         }
         html = body.string();
         kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(html, "client.newCall(\n        \u2026ecute().body()!!.string()");
      } catch (Exception exception) {
         exception.printStackTrace();
         // An empty page parses to no result blocks, which gives an empty card list.
         html = "";
      }

      // Old cards are replaced only after the request finishes, so they stay in the list while the
      // request runs. The results are gathered here and NotifyAdapterTask puts them in the list on
      // the UI thread, which reads it.
      ArrayList cards = new ArrayList();
      org.jsoup.select.Elements results = org.jsoup.Jsoup.parse(html).getElementsByClass("sres-wrap clearfix");
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(results, "doc.getElementsByClass(\"sres-wrap clearfix\")");
      int index = 0;
      for (org.jsoup.nodes.Element element : results) {
         org.jsoup.nodes.Element image = element.getElementsByTag("img").get(0);
         String posterUrl = SearchActivity.getBaseUrl(activity) + image.attr("src");
         String cardLink = element.attr("href");
         kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(cardLink, "element.attr(\"href\")");
         // The title is the image's alt text with HTML entities decoded.
         String title = Utility.htmlDecode(image.attr("alt"));
         kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(title, "Utility.htmlDecode(a1.attr(\"alt\"))");
         // index numbers the cards 0, 1, 2 and so on, in page order.
         cards.add(new SearchActivity.Card(index, posterUrl, cardLink, title));
         index++;
      }

      // Both tasks are queued on the UI thread in this order, so the toast check runs after the
      // list is replaced.
      activity.runOnUiThread(new NotifyAdapterTask(this, cards));

      activity.runOnUiThread(new NothingFoundToastTask2(this));
   }

   SearchRequestLambda(SuggestionActionListener suggestionListener, com.paulrybitskyi.persistentsearchview.adapters.model.SuggestionItem query) {
      // The 1 passed to super declares a Kotlin function that takes one argument.
      super(1);
      this.suggestionListener = suggestionListener;
      this.query = query;
   }
}
