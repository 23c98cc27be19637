package com.brinovex.vieewgp;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import e.i_2;

import java.io.InputStream;

/**
 * Drives the media page. It reads page details through JavaScript when a load finishes, filters or
 * proxies resource requests, and starts playback when a stream URL appears.
 */
public final class MediaWebViewClient extends WebViewClient {
   final MediaActivity activity;
   final f.J client;
   final SQLiteDatabase database;
   final e.e.b.l query;
   final SQLiteDatabase favoritesDatabase;

   MediaWebViewClient(MediaActivity activity, f.J client, SQLiteDatabase database, e.e.b.l query, SQLiteDatabase favoritesDatabase) {
      this.activity = activity;
      this.client = client;
      this.database = database;
      this.query = query;
      this.favoritesDatabase = favoritesDatabase;
   }

   /**
    * Runs after every finished load, so the film-or-series check in AdvertCallback is repeated
    * each time.
    */
   @Override
   public void onPageFinished(WebView view, String url) {
      ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementById(\"episodes_selector\").innerText", (ValueCallback) (new AdvertCallback<>(this)));

      // Description, info and poster are read only until the activity is marked ready.
      if (!MediaActivity.isReady(this.activity)) {
         ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementById(\"s-desc\").innerText", (ValueCallback) (new DescriptionCallback<>(this)));
         ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementById(\"s-list\").innerText", (ValueCallback) (new InfoCallback<>(this)));
         ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementsByClassName(\"fposter\")[0].getElementsByTagName(\"img\")[0].getAttribute(\"src\")", (ValueCallback) (new PosterCallback<>(this)));
         // Until an iframe URL has been seen, the link is reloaded after one second and the page
         // is checked for a no-player marker.
         if (!MediaActivity.isBusy(this.activity)) {
            (new Handler()).postDelayed((Runnable) (new LoadUrlTask(this)), 1000L);
            ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementById(\"no-player\") != null", (ValueCallback) (new PlaybackStopCallback<>(this)));
         }

         ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("var a = 1; if(document.getElementsByClassName(\"block_country\")[0].innerText.length > 10) a;", (ValueCallback) (new PlayerBlockCallback<>(this, view)));
      }

      MediaActivity.isReady(this.activity);

      // Once an iframe was seen, its reduced URL is loaded once with the page link as Referer.
      // setReady keeps this branch from running again.
      if (!MediaActivity.isReady(this.activity) && MediaActivity.isBusy(this.activity)) {
         ((FixedWebView) this.activity.findCachedView(ViewIds.webview)).loadUrl(MediaActivity.getUrlBase(this.activity), e.a.B.a(i_2.a("Authority", "moonwalk.cc"), i_2.a("Referer", this.activity.getLink())));
         MediaActivity.setReady(this.activity, true);
         Button favoriteButton = (Button) this.activity.findCachedView(ViewIds.favorite);
         e.e.b.j.a(favoriteButton, "favorite");
         favoriteButton.setEnabled(true);
         // The favorite button becomes usable only from this point.
         h.a.a.b.a.g_2.a((View) favoriteButton, null, (e.e.a.q) (new FavoriteToggleCoroutine(this, null)), 1, null);
      }

      super.onPageFinished(view, url);
   }

   @Override
   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
   }

   /**
    * Called for every resource on a thread other than the UI thread. Each URL is stored in the
    * activity before the checks below read it back.
    */
   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      e.e.b.j.b(view, "view");
      e.e.b.j.b(request, "request");
      MediaActivity mediaActivity = this.activity;
      String requestUrl = request.getUrl().toString();
      e.e.b.j.a(requestUrl, "request.url.toString()");
      MediaActivity.setUrl(mediaActivity, requestUrl);
      // Styles, icons, analytics and ad hosts get an empty response.
      if (e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) ".css", false, 2, null)
              | e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "vio.to", false, 2, null)
              | e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "googleapis.com", false, 2, null)
              | e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "gstatic.com", false, 2, null)
              | e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "google-analytics.com", false, 2, null)
              | e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "yandex", false, 2, null)
              | e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "vidroll.ru", false, 2, null)
              | e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) ".ico", false, 2, null)
              | e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "cdn.irsdn.net", false, 2, null)
              | e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "youtube", false, 2, null)) {
         // The null stream gives an empty body to every blocked URL, whatever its real type.
         return new WebResourceResponse("text/javascript", "UTF-8", null);
      }

      if (e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "iframe", false, 2, null)) {
         MediaActivity frameActivity = this.activity;
         CharSequence frameUrl = (CharSequence) MediaActivity.getUrl(frameActivity);
         // The regex cuts from "?" up to "&n", so "x?a=1&b=2&n=3" becomes "x?n=3". A URL without
         // "&n" stays unchanged.
         MediaActivity.setUrlBase(frameActivity, new e.i.o("\\?(.+?)&n").a(frameUrl, "?n"));
         MediaActivity.setBusy(this.activity, true);
      }

      // Stream URLs (index.m3u8, mp4.json) start playback only while playPending is false. After
      // that they pass through like other requests.
      if (!e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "index.m3u8", false, 2, null)
              && !e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "mp4.json", false, 2, null)
              || this.activity.getPlayPending()) {
         // Only non-POST requests whose URL holds both host strings are fetched through the app's
         // own HTTP client, with the original headers.
         if (!e.e.b.j.a((Object) request.getMethod(), (Object) "POST")
                 && e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "kino50.org", false, 2, null)
                 && e.i.s.a((CharSequence) MediaActivity.getUrl(this.activity), (CharSequence) "kino50.top", false, 2, null)) {
            try {
               f.J httpClient = this.client;
               f.N.Builder builder = new f.N.Builder();
               builder.b(MediaActivity.getUrl(this.activity));
               builder.a(request.getMethod(), (f.P) null);
               builder.a(f.E.a(request.getRequestHeaders()));
               f.Q response = httpClient.a(builder.a()).execute();
               response.f();
               String contentType;
               if (response != null) {
                  contentType = response.a("Content-Type");
               } else {
                  contentType = null;
               }

               if (contentType != null) {
                  e.e.b.j.a(contentType, "response?.header(\"Content-Type\")!!");
                  if (e.i.s.a((CharSequence) contentType, (CharSequence) ";", false, 2, null)) {
                     // A type like "text/html; charset=utf-8" is cut to "text/html".
                     contentType = (String) e.i.s.a((CharSequence) contentType, new String[]{";"}, false, 0, 6, null).get(0);
                  }

                  String encoding = response.a("content-encoding", "utf-8");
                  if (response != null) {
                     f.T body = response.a();
                     if (body != null) {
                        InputStream stream = body.a();
                        return new WebResourceResponse(contentType, encoding, stream);
                     }
                  }
               }

               e.e.b.j.a();
               throw null;
            } catch (Exception exception) {
               exception.printStackTrace();
               return null;
            }
         }

         // Anything not blocked or proxied gets the default handling and loads normally.
         return super.shouldInterceptRequest(view, request);
      }

      // First stream URL: playback starts later on the UI thread, and playPending is set at once,
      // so further stream URLs take the pass-through branch.
      view.post((Runnable) (new RefreshTask(this)));
      this.activity.setPlayPending(true);
      return null;
   }
}
