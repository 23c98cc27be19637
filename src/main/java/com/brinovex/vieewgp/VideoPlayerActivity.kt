/*
 * onCreate builds one SimpleExoPlayer on the surface, plays the "url" extra and reads its master
 * playlist for the quality menu. A film hides the episode controls, while a series loads the
 * episode page in the hidden web view. ready makes playStream take one stream until
 * setReady(false), so repeated stream requests do not restart playback. referer is read whenever a
 * source is built, so setReferer must come before the playStream it is meant for.
 */
package com.brinovex.vieewgp

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jetbrains.anko.doAsync

/**
 * Plays "url" with ExoPlayer: HLS through buildPrimarySource, a progressive file through
 * buildSecondarySource. The master playlist's variants fill the quality menu. For a series the
 * hidden web view loads the episode pages (PlayerWebClient), whose stream the player then takes.
 */
class VideoPlayerActivity : AppCompatActivity() {
    /**
     * Built in onCreate and released in onDestroy; playStream uses !!, so it must not run before
     * onCreate.
     */
    var player: SimpleExoPlayer? = null
    var episode = 1
    var episodeCount = 0
    var season = 1
    var serialId = ""
    var qualityIndex = 0
    var qualityMenu: Menu? = null
    private var ready = false
    private var referer = ""
    private var url = ""
    /**
     * Bound to the main looper, so hideControls always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideControls = ControlsRunnable(this)
    private val viewCache = HashMap<Int, View?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // A missing urlBase becomes empty, which is used both as the Referer header and as the
        // episode page's referer.
        val urlBase = intent.getStringExtra("urlBase") ?: ""
        title = intent.getStringExtra("title")
        referer = urlBase
        player = SimpleExoPlayer.Builder(this).build().apply { setVideoSurfaceView(findViewById<SurfaceView>(R.id.surface)) }
        // Must come before loadQualities, which reads the url field that playStream sets.
        playStream(intent.getStringExtra("url") ?: "")
        loadQualities()
        if (intent.getBooleanExtra("isfilm", true)) {
            for (id in intArrayOf(R.id.prev, R.id.next, R.id.episode_media)) findViewById<View>(id).visibility = View.GONE
        } else {
            season = intent.getStringExtra("season")?.toInt() ?: 1
            episode = intent.getStringExtra("episode")?.toInt() ?: 1
            episodeCount = intent.getIntExtra("episodes", 0)
            // Example: a urlBase ending in "serial/42/iframe" gives "42"; one without "serial/"
            // gives an empty id.
            serialId = urlBase.substringAfter("serial/", "").substringBefore("/")
            findViewById<ImageButton>(R.id.next).setOnClickListener(NextEpisodeClickListener(this, urlBase))
            (findCachedViewById(ViewIds.webview) as FixedWebView).apply {
                settings.javaScriptEnabled = true
                webViewClient = PlayerWebClient(this@VideoPlayerActivity, this@VideoPlayerActivity)
                loadUrl(buildEpisodeUrl(serialId, season, episode), mapOf("authority" to "moonwalk.cc", "referer" to urlBase))
            }
        }
        setControlsVisible(this, true)
        // Controls start visible and hide after CONTROLS_DELAY ms unless a touch restarts the
        // timer.
        handler.postDelayed(hideControls, CONTROLS_DELAY)
    }

    /** Plays the stream unless the current episode's stream is already playing. */
    fun playStream(streamUrl: String) {
        // Every later call, such as each stream request the web view sends, is dropped until
        // setReady(false).
        if (ready) return
        url = streamUrl
        val uri = Uri.parse(streamUrl)
        // The source type is chosen from url, already set to streamUrl; passing true for both
        // flags resets the position and the old state.
        player!!.prepare(if (useSecondarySource()) buildSecondarySource(this, uri) else buildPrimarySource(this, uri), true, true)
        player!!.playWhenReady = true
        ready = true
    }

    /** Reads the master playlist's variant urls into the quality menu, the current one checked. */
    private fun loadQualities() {
        // Copied before doAsync, so the background read uses the url as it is now.
        val masterUrl = url
        doAsync {
            val qualities = try {
                val playlist = OkHttpClient().newCall(Request.Builder().url(masterUrl).build()).execute().body()!!.string()
                // Every "http" run up to whitespace is one variant, in playlist order, and these
                // indexes become the menu item ids.
                ArrayList(Regex("http\\S+").findAll(playlist).map(MatchValueGetter.INSTANCE).toList())
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList<String>()
            }
            runOnUiThread {
                val button = findViewById<Button>(R.id.quality)
                val popup = PopupMenu(this@VideoPlayerActivity, button)
                // Each item's title is the path segment before the file name: ".../720/index.m3u8"
                // shows "720".
                qualities.forEachIndexed { i, quality ->
                    popup.menu.add(0, i, i, quality.substringBeforeLast("/").substringAfterLast("/")).isCheckable = true
                }
                // After a failed read the list is empty, so the menu has no items and nothing is
                // checked.
                if (qualityIndex < qualities.size) popup.menu.getItem(qualityIndex).isChecked = true
                popup.setOnMenuItemClickListener(QualityMenuListener(this@VideoPlayerActivity, qualities))
                qualityMenu = popup.menu
                button.setOnClickListener { popup.show() }
            }
        }
    }

    /**
     * A url without ".m3u8", such as an "mp4.json" request, gets the progressive source.
     */
    fun useSecondarySource() = !url.contains(".m3u8")

    fun buildEpisodeUrl(serialId: String, season: Int, episode: Int) =
        "http://moonwalk.cc/serial/$serialId/iframe?season=$season&episode=$episode"

    fun setReady(value: Boolean) {
        ready = value
    }

    fun setReferer(value: String) {
        referer = value
    }

    fun findCachedViewById(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    /**
     * Removing the pending hide before posting a new one keeps only one hide queued,
     * CONTROLS_DELAY after the last touch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        setControlsVisible(this, true)
        handler.removeCallbacks(hideControls)
        handler.postDelayed(hideControls, CONTROLS_DELAY)
        return super.dispatchTouchEvent(event)
    }

    override fun onDestroy() {
        // Removed first so that a queued hide does not run after the activity is destroyed.
        handler.removeCallbacks(hideControls)
        player?.release()
        super.onDestroy()
    }

    companion object {
        const val CONTROLS_DELAY = 3000L

        @JvmStatic
        fun setControlsVisible(activity: VideoPlayerActivity, visible: Boolean) {
            // GONE rather than INVISIBLE, so hidden controls take no layout space.
            activity.findViewById<View>(R.id.controls).visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * A new factory per source reads referer when the source is built, and the header then
         * goes with every request of that source.
         */
        private fun dataSource(activity: VideoPlayerActivity) =
            DefaultHttpDataSource.Factory().setDefaultRequestProperties(mapOf("Referer" to activity.referer))

        @JvmStatic
        fun buildPrimarySource(activity: VideoPlayerActivity, uri: Uri): MediaSource =
            HlsMediaSource.Factory(dataSource(activity)).createMediaSource(MediaItem.fromUri(uri))

        @JvmStatic
        fun buildSecondarySource(activity: VideoPlayerActivity, uri: Uri): MediaSource =
            ProgressiveMediaSource.Factory(dataSource(activity)).createMediaSource(MediaItem.fromUri(uri))
    }
}
