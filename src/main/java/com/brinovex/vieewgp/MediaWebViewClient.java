/*
 * Drives the media page in MediaActivity's WebView. After each load it runs scripts that read the
 * episode selector, description, info list and poster, then decides whether to reload the page or
 * load the player frame. While resources load, it blanks styles, icons and the listed ad and
 * analytics hosts, remembers the player frame URL, and catches the first stream URL for the
 * activity. The activity's ready, busy and play-pending flags carry state between these steps: the
 * frame URL is found during loading, and the next finished page loads it and marks the activity
 * ready.
 */
package com.brinovex.vieewgp;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.InputStream;

public final class MediaWebViewClient extends WebViewClient {
   final MediaActivity activity;
   /**
    * Used only for the requests that shouldInterceptRequest fetches itself and returns to the
    * WebView.
    */
   final OkHttpClient client;
   final SQLiteDatabase database;
   final Ref.BooleanRef query;
   final SQLiteDatabase favoritesDatabase;

   MediaWebViewClient(MediaActivity activity, OkHttpClient client, SQLiteDatabase database, Ref.BooleanRef query, SQLiteDatabase favoritesDatabase) {
      this.activity = activity;
      this.client = client;
      this.database = database;
      this.query = query;
      this.favoritesDatabase = favoritesDatabase;
   }

   /**
    * Runs after every finished load, including the player frame load it starts itself. The
    * episodes check runs each time; the other steps run only until the activity is marked ready.
    */
   @Override
   public void onPageFinished(WebView view, String url) {
      ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementById(\"episodes_selector\").innerText", new AdvertCallback(this));

      // Each script result reaches its own callback later on the UI thread, so the order of these
      // calls does not fix the order of the results.
      if (!MediaActivity.isReady(this.activity)) {
         ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementById(\"s-desc\").innerText", new DescriptionCallback(this));
         ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementById(\"s-list\").innerText", new InfoCallback(this));
         ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementsByClassName(\"fposter\")[0].getElementsByTagName(\"img\")[0].getAttribute(\"src\")", new PosterCallback(this));
         // Not busy means no frame request has been seen yet. The page is then loaded again after
         // one second and checked for a no-player marker.
         if (!MediaActivity.isBusy(this.activity)) {
            (new Handler()).postDelayed(new LoadUrlTask(this), 1000L);
            ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("document.getElementById(\"no-player\") != null", new PlaybackStopCallback(this));
         }

         ((FixedWebView) activity.findCachedView(ViewIds.webview)).evaluateJavascript("var a = 1; if(document.getElementsByClassName(\"block_country\")[0].innerText.length > 10) a;", new PlayerBlockCallback(this, view));
      }

      // When a frame URL is known and the page is not yet ready, the frame is loaded with the page
      // link as Referer. Ready is set straight away, so the frame's own finished load does not
      // load it again, and the favourite button is enabled and gets its click handler just once.
      if (!MediaActivity.isReady(this.activity) && MediaActivity.isBusy(this.activity)) {
         ((FixedWebView) this.activity.findCachedView(ViewIds.webview)).loadUrl(MediaActivity.getUrlBase(this.activity), MapsKt.mapOf(TuplesKt.to("Authority", "moonwalk.cc"), TuplesKt.to("Referer", this.activity.getLink())));
         MediaActivity.setReady(this.activity, true);
         Button favoriteButton = (Button) this.activity.findCachedView(ViewIds.favorite);
         Intrinsics.checkExpressionValueIsNotNull(favoriteButton, "favorite");
         favoriteButton.setEnabled(true);
         org.jetbrains.anko.sdk27.coroutines.ListenersKt.onClick((View) favoriteButton, new FavoriteToggleCoroutine(this));
      }

      super.onPageFinished(view, url);
   }

   @Override
   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
   }

   /**
    * Called for every resource on a thread other than the UI thread, often several at once, so the
    * checks below read the request's own URL. Only the stream URL is stored in the activity.
    */
   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(request, "request");
      String requestUrl = request.getUrl().toString();
      Intrinsics.checkExpressionValueIsNotNull(requestUrl, "request.url.toString()");
      // Styles, icons, analytics and ad hosts get an empty response.
      if (StringsKt.contains(requestUrl, ".css", false)
              | StringsKt.contains(requestUrl, "vio.to", false)
              | StringsKt.contains(requestUrl, "googleapis.com", false)
              | StringsKt.contains(requestUrl, "gstatic.com", false)
              | StringsKt.contains(requestUrl, "google-analytics.com", false)
              | StringsKt.contains(requestUrl, "yandex", false)
              | StringsKt.contains(requestUrl, "vidroll.ru", false)
              | StringsKt.contains(requestUrl, ".ico", false)
              | StringsKt.contains(requestUrl, "cdn.irsdn.net", false)
              | StringsKt.contains(requestUrl, "youtube", false)) {
         // A null stream gives the WebView an empty body instead of the resource. Matching is by
         // substring, so a URL with ".css" anywhere, even in its query, is blanked.
         return new WebResourceResponse("text/javascript", "UTF-8", null);
      }

      if (StringsKt.contains(requestUrl, "iframe", false)) {
         MediaActivity.setUrlBase(this.activity, new Regex("\\?(.+?)&n").replace(requestUrl, "?n"));
         MediaActivity.setBusy(this.activity, true);
      }

      // Requests that are not stream playlists (no index.m3u8 or mp4.json), and every request once
      // play is pending, take this branch. Only the first stream URL falls through to the end of
      // the method.
      if (!StringsKt.contains(requestUrl, "index.m3u8", false)
              && !StringsKt.contains(requestUrl, "mp4.json", false)
              || this.activity.getPlayPending()) {
         // Only non-POST requests whose URL contains both host strings are fetched through OkHttp
         // with the WebView's request headers and returned as the response.
         if (!Intrinsics.areEqual(request.getMethod(), "POST")
                 && StringsKt.contains(requestUrl, "kino50.org", false)
                 && StringsKt.contains(requestUrl, "kino50.top", false)) {
            try {
               OkHttpClient httpClient = this.client;
               Request.Builder builder = new Request.Builder();
               builder.url(requestUrl);
               builder.method(request.getMethod(), null);
               builder.headers(Headers.of(request.getRequestHeaders()));
               // execute blocks until the response arrives, which this callback allows because it
               // does not run on the UI thread.
               Response response = httpClient.newCall(builder.build()).execute();
               response.isSuccessful();
               String contentType;
               if (response != null) {
                  contentType = response.header("Content-Type");
               } else {
                  contentType = null;
               }

               if (contentType != null) {
                  Intrinsics.checkExpressionValueIsNotNull(contentType, "response?.header(\"Content-Type\")!!");
                  if (StringsKt.contains(contentType, ";", false)) {
                     // For example, "text/html; charset=windows-1251" becomes "text/html"; the
                     // charset is read on its own below.
                     contentType = StringsKt.split(contentType, new String[]{";"}, false, 0).get(0);
                  }

                  // The character set comes from the Content-Type; Content-Encoding names a compression.
                  okhttp3.MediaType mediaType = okhttp3.MediaType.parse(response.header("Content-Type"));
                  // With no charset parameter the encoding falls back to "utf-8".
                  String encoding = mediaType != null && mediaType.charset() != null ? mediaType.charset().name() : "utf-8";
                  if (response != null) {
                     ResponseBody body = response.body();
                     if (body != null) {
                        // The response stays open on this path because the WebView reads the body
                        // stream after this method returns.
                        InputStream stream = body.byteStream();
                        return new WebResourceResponse(contentType, encoding, stream);
                     }
                  }
               }

               response.close();
               Intrinsics.throwNpe();
               throw null;
            } catch (Exception exception) {
               // Any failure during the fetch returns null, which makes the WebView load the
               // resource itself.
               exception.printStackTrace();
               return null;
            }
         }

         return super.shouldInterceptRequest(view, request);
      }

      // The stream URL is saved, playVideo is posted to the UI thread through the view, and
      // play-pending is set so later stream requests take the normal path. For example, the first
      // ".../index.m3u8" is caught here and a second one is not.
      MediaActivity.setUrl(this.activity, requestUrl);
      view.post(new RefreshTask(this));
      this.activity.setPlayPending(true);
      // Returning null still lets the WebView load the stream request itself.
      return null;
   }
}
