package com.brinovex.vieewgp;

import java.util.ArrayList;

/**
 * Background search for a chosen suggestion. It saves the text to history, posts the search form,
 * and rebuilds the card list from the result page.
 */
final class SearchRequestLambda extends e.e.b.k implements e.e.a.l {
   final SuggestionActionListener suggestionListener;
   final com.paulrybitskyi.persistentsearchview.a.a.a_2 query;

   /**
    * Entry point for the async runner. The returned value is fixed and carries no result.
    */
   @Override
   public Object a(Object argument) {
      this.search((h.a.a.a_2) argument);
      return e.l.a;
   }

   public final void search(h.a.a.a_2<SuggestionActionListener> asyncContext) {
      e.e.b.j.b(asyncContext, "receiver$0");
      SearchActivity activity = this.suggestionListener.activity;
      h.a.a.a.a_2 alertFactory = h.a.a.a.a_2.a;
      h.a.a.b_2 ankoContext = (h.a.a.b_2) new h.a.a.c_2<>(activity, activity, false);
      d.b.a.c.a_2 item = this.query;
      com.paulrybitskyi.persistentsearchview.d.a_2 suggestion;
      String story;
      // With no item or no suggestion, story is null, and the history row stores the text "null".
      if (item != null && (suggestion = (com.paulrybitskyi.persistentsearchview.d.a_2) item.d()) != null) {
         story = suggestion.f();
      } else {
         story = null;
      }
      // The query is bound as an argument so quotes in it cannot break the statement.
      this.suggestionListener.database.execSQL("INSERT or IGNORE INTO suggestions VALUES (?);",
              new Object[]{String.valueOf(story)});
      String html;
      // Any network or parse failure leaves html empty. The page then yields no cards, and the
      // nothing-found toast appears.
      try {
         f.C.Builder form = new f.C.Builder();
         form.a("do", "search");
         form.a("subaction", "search");
         form.a("story", story);
         form.a("result_from", "1");
         form.a("search_start", "0");
         f.C formBody = form.a();
         f.J client = activity.getClient();
         f.N.Builder request = new f.N.Builder();
         request.b("http://lordfilms.tv/index.php?do=search");
         request.a((f.P) formBody);
         f.T body = client.a(request.a()).execute().a();
         if (body == null) {
            e.e.b.j.a();
            throw null;
         }
         html = body.e();
         e.e.b.j.a(html, "client.newCall(\n        \u2026ecute().body()!!.string()");
      } catch (Exception exception) {
         exception.printStackTrace();
         html = "";
      }

      // Old cards are cleared only after the request finishes, so they stay in the list while the
      // request runs.
      SearchActivity.getCards(activity).clear();
      h.b.e.b_2 results = h.b.a_2.a(html).f("sres-wrap clearfix");
      e.e.b.j.a(results, "doc.getElementsByClass(\"sres-wrap clearfix\")");
      // Cards are numbered by their order on the result page, starting at 0.
      int index = 0;
      for (h.b.c.j element : results) {
         h.b.c.p image = (h.b.c.j) element.g("img").get(0);
         ArrayList cards = SearchActivity.getCards(activity);
         // The poster URL is the base URL followed by the img src, for example base +
         // "/uploads/a.jpg".
         String posterUrl = SearchActivity.getBaseUrl(activity) + image.b("src");
         String cardLink = element.b("href");
         e.e.b.j.a(cardLink, "element.attr(\"href\")");
         String title = Utility.htmlDecode(image.b("alt"));
         e.e.b.j.a(title, "Utility.htmlDecode(a1.attr(\"alt\"))");
         cards.add(new SearchActivity.Card(index, posterUrl, cardLink, title));
         // The adapter is notified once per card, so results appear one at a time rather than all
         // together.
         activity.runOnUiThread((Runnable) new NotifyAdapterTask(this));
         index++;
      }

      activity.runOnUiThread((Runnable) new NothingFoundToastTask2(this));
   }

   SearchRequestLambda(SuggestionActionListener suggestionListener, com.paulrybitskyi.persistentsearchview.a.a.a_2 query) {
      super(1);
      this.suggestionListener = suggestionListener;
      this.query = query;
   }
}
