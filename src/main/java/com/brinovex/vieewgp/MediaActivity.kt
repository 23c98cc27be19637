/*
 * Shows one media page in a web view and lets the user pick a voice, a season and an episode
 * before handing playback to VideoPlayerActivity. onCreate loads the "link" extra into the web
 * view, attaches MediaWebViewClient and MediaChromeClient, and opens the history and favorites
 * databases that onDestroy closes. Other classes reach the private state (url, urlBase, and the
 * ready, busy and film flags) through the companion accessors, and reach the voice, season and
 * episode tables through the internal lists. One RecyclerView serves all three lists, and
 * selectedIndex decides what its cards mean. Playback starts from the play menu item or a DPAD
 * chord, and both need ready and loaded to be true.
 */
package com.brinovex.vieewgp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import kotlin.jvm.internal.Ref

class MediaActivity : AppCompatActivity() {

    /**
     * playPending changes what a film's play trigger does: while it is true the player launches at
     * once instead of the click script being injected. playVideo sets it back to false. The lint
     * suppression annotation sits on this property.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    var playPending = false
    /**
     * Together with ready, this gates both play triggers. If either is false the trigger only
     * shows a toast and clears the progress view.
     */
    var loaded = false

    /**
     * Read from the "link" intent extra, loaded into the web view, and used as the key for the
     * favorites lookup.
     */
    var link: String? = null
        private set
    /**
     * Holds the last DPAD key pressed, or 0 once its 40 ms reset has run.
     */
    var lastKeyCode: Int = 0
    private var busy = false
    /**
     * Reset to false in onCreate and changed from outside through setReady.
     */
    private var ready = false
    /**
     * Stays null until onCreateOptionsMenu runs, so before then the progress helpers do nothing.
     */
    var optionsMenu: Menu? = null
        private set
    /**
     * 0 means no list is chosen, 1 voices, 2 seasons and 3 episodes. Both the list buttons and the
     * card clicks branch on this value.
     */
    private var selectedIndex = 0
    private var selectedSeason = 0
    private var isFilm = true
    /**
     * Each row is a list of strings. Only its size and its indices are used here: the indices
     * label the season cards, and the size is passed to the player.
     */
    internal var seasons = ArrayList<ArrayList<String>>()
    /**
     * In each voice row, element 0 is the label shown on cards and in the voice view, and element
     * 1 becomes url when that voice is picked.
     */
    internal var voices = ArrayList<ArrayList<String>>()
    /**
     * In each episode row, element 0 is the label shown once picked, element 1 is the card title,
     * and element 3 becomes the card id through toInt(), which throws if it is not a number.
     */
    internal var episodes = ArrayList<ArrayList<String>>()
    /**
     * One-based numbers kept as strings and passed to the player for series only.
     */
    private var season = "1"
    private var episode = "1"
    /**
     * url is set by a voice pick or by setUrl; urlBase is set only through setUrlBase. Both go to
     * the player as extras.
     */
    private var url = ""
    private var urlBase = ""
    /**
     * Holds the open databases so that onDestroy can close them. The list stays empty when
     * onCreate returns early.
     */
    private var databases = listOf<SQLiteDatabase>()

    /**
     * Uses the smallest screen width in dp, so the result does not change with rotation. For
     * example, 600 gives true and 360 gives false.
     */
    private fun isTablet(): Boolean {
        return resources.configuration.smallestScreenWidthDp >= 480
    }

    /**
     * Swaps the play item's action view for the progress layout. clearProgressAction undoes this.
     */
    private fun showProgressAction() {
        optionsMenu?.findItem(R.id.action_play)?.apply {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.actionView = inflater.inflate(R.layout.progress_layout, null)
        }
    }

    /**
     * A DPAD left and down in either order, with the second press arriving within 40 ms of the
     * first, starts playback. Only presses count, not releases. Events are always passed on to
     * super, so the chord does not swallow the keys.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {

        // Key releases and a null event both give null here, so they can neither complete a chord
        // nor update lastKeyCode.
        val keyCode = event?.takeIf { it.action == KeyEvent.ACTION_DOWN }?.getKeyCode()
        // DPAD left and down pressed one after the other start playback
        if (lastKeyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyCode == KeyEvent.KEYCODE_DPAD_DOWN || lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (ready && loaded) {
                // Series always get the injected click script. Films get it only while no play is
                // pending. Once playPending is set, the player is launched directly. The script
                // retries every 50 ms until it has clicked, and first stops an earlier one.
                if (!isFilm) findViewById<FixedWebView>(R.id.webview).evaluateJavascript("clearInterval(timer2); var timer2 = setInterval(function(){ if (typeof play_button !== 'undefined'){ clearInterval(timer2); play_button.click(); console.log(1); } if(document.getElementsByClassName(\"fp-toggle-animation\")[0] != undefined){ clearInterval(timer2); document.getElementsByClassName(\"fp-toggle-animation\")[0].focus(); document.getElementsByClassName(\"fp-toggle-animation\")[0].click()}}, 50)") {}
                else if (!playPending)
                findViewById<FixedWebView>(R.id.webview).evaluateJavascript("clearInterval(timer2); var timer2 = setInterval(function(){ if (typeof play_button !== 'undefined'){ clearInterval(timer2); play_button.click(); console.log(1); } if(document.getElementsByClassName(\"fp-toggle-animation\")[0] != undefined){ clearInterval(timer2); document.getElementsByClassName(\"fp-toggle-animation\")[0].focus(); document.getElementsByClassName(\"fp-toggle-animation\")[0].click()}}, 50)") { }
                else playVideo()

            } else {
                // clearProgressAction also removes the progress view that onCreateOptionsMenu
                // installs, which shows the play item again.
                Toast.makeText(this, getString(R.string.infdd), Toast.LENGTH_SHORT).show()
                clearProgressAction()
            }
        }
        if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

        }
        // Each DPAD press stores its code and schedules its own reset 40 ms later. For example,
        // LEFT at 0 ms followed by DOWN at 30 ms plays, but DOWN at 60 ms does not, because the
        // reset ran at 40 ms. An earlier press's timer can also clear a later key.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (keyCode != null) {
                lastKeyCode = keyCode
            }
            // forget the last key shortly afterwards
            Handler().postDelayed({
                lastKeyCode = 0
            }, 40)

        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * The action bar's up arrow just closes this screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * If the extra is missing, link!! throws. If it is empty, onCreate returns after the action
     * bar is set up, so no list, web view or database is wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media)
        // Ads are initialised and a banner is requested before the link check, so this happens
        // even when the page is never loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
        ready = false
        busy = false
        supportActionBar?.setElevation(0.0f)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorTwo)))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""
        link = intent?.extras?.getString("link")
        if (link!!.isEmpty()) {
            return
        }
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // For example, a screen 1920 px tall gives 914 and one 1280 px tall gives 609.
        val maxListHeight = (displayMetrics.heightPixels / 2.1).toInt()
        // The list buttons and MediaChromeClient share this list. It is cleared and refilled in
        // place, then the adapter is notified.
        val cardsArray = ArrayList<Card>()
        findViewById<RecyclerView>(R.id.rvitems).layoutManager = LinearLayoutManager(this)
        val adapter = CardAdapter(this, cardsArray)
        // target height of the item list, shared with the chrome client
        val listHeight = Ref.IntRef()
        findViewById<RecyclerView>(R.id.rvitems).adapter = adapter
        findViewById<Button>(R.id.button_voice).setOnClickListener {
            // A maxListHeight over 700 is divided by 2.7, otherwise by 1.7. For example, 914 gives
            // 338 px and 609 gives 358 px. The height is stored in the shared ref before the list
            // opens.
            listHeight.element = if (maxListHeight > 700) (maxListHeight / 2.7).toInt() else (maxListHeight / 1.7).toInt()
            // The list opens, or switches content, when it is collapsed or shows a different kind.
            // Pressing the same button while the list is open collapses it and sets selectedIndex
            // back to 0. Voice cards use the row index as id and element 0 as title.
            if (findViewById<RecyclerView>(R.id.rvitems).layoutParams.height == 0 || selectedIndex != 1 ) {
                selectedIndex = 1
                animateView(findViewById<RecyclerView>(R.id.rvitems), findViewById<RecyclerView>(R.id.rvitems).layoutParams.height, listHeight.element)
                cardsArray.clear()
                for ((i, voice) in voices.withIndex()) {
                    cardsArray.add(Card(i, voice[0]))
                }
                adapter.notifyDataSetChanged()
            } else {
                animateView(findViewById<RecyclerView>(R.id.rvitems), findViewById<RecyclerView>(R.id.rvitems).layoutParams.height, 0)
                selectedIndex = 0
            }
        }
        // Works like the voice button. Each season card's title is built from its index plus one,
        // and the contents of the season row are not read.
        findViewById<Button>(R.id.button_season).setOnClickListener {
            listHeight.element = if (maxListHeight > 700) (maxListHeight / 2.7).toInt() else (maxListHeight / 1.7).toInt()
            if (findViewById<RecyclerView>(R.id.rvitems).layoutParams.height == 0 || selectedIndex != 2 ) {
                selectedIndex = 2
                animateView(findViewById<RecyclerView>(R.id.rvitems), findViewById<RecyclerView>(R.id.rvitems).layoutParams.height, listHeight.element)
                cardsArray.clear()
                for ((i, season) in seasons.withIndex()) {
                    cardsArray.add(Card(i, "Сезон " +(i+1).toString()))
                }
                adapter.notifyDataSetChanged()
            } else {
                animateView(findViewById<RecyclerView>(R.id.rvitems), findViewById<RecyclerView>(R.id.rvitems).layoutParams.height, 0)
                selectedIndex = 0
            }
        }
        // Works like the voice button, but card ids come from element 3 of each episode row rather
        // than from the index.
        findViewById<Button>(R.id.button_episode).setOnClickListener {
            listHeight.element = if (maxListHeight > 700) (maxListHeight / 2.7).toInt() else (maxListHeight / 1.7).toInt()
            if (findViewById<RecyclerView>(R.id.rvitems).layoutParams.height == 0 || selectedIndex != 3)
             {
                selectedIndex = 3
                animateView(findViewById<RecyclerView>(R.id.rvitems), findViewById<RecyclerView>(R.id.rvitems).layoutParams.height, listHeight.element)
                 cardsArray.clear()
                 for ( episode in episodes) {
                     cardsArray.add(Card(episode[3].toInt(), episode[1]))
                 }
                 adapter.notifyDataSetChanged()
            } else {
                animateView(findViewById<RecyclerView>(R.id.rvitems), findViewById<RecyclerView>(R.id.rvitems).layoutParams.height, 0)
                selectedIndex = 0
            }
        }
        // On tablets the text is larger and the poster size is set from dp with +0.5 rounding. At
        // density 2.0 the poster becomes 420 by 520 px.
        if (isTablet()) {
            findViewById<TextView>(R.id.description).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            findViewById<TextView>(R.id.info).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val params = findViewById<ImageView>(R.id.image).layoutParams
            params.width = (210 * resources.displayMetrics.density + 0.5f).toInt()
            params.height = (260 * resources.displayMetrics.density + 0.5f).toInt()
            findViewById<ImageView>(R.id.image).layoutParams = params
        }
        // JavaScript is on because every play and selection step runs through injected scripts.
        // Images are not loaded and the cache is bypassed. The chrome client gets the same height
        // ref, cards and adapter that the list buttons use.
        findViewById<FixedWebView>(R.id.webview).apply {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = false
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.allowFileAccess = true
            settings.domStorageEnabled = true
            setWebChromeClient(MediaChromeClient(this@MediaActivity, maxListHeight, listHeight, cardsArray, adapter))
        }
        // Shared with MediaWebViewClient. It is set to true here when the link already has a row
        // in favorites, and the favorite button then shows the done icon.
        val inLibrary = Ref.BooleanRef()
        // UNIQUE(url) allows at most one row per page in each table.
        val historyDb = baseContext.openOrCreateDatabase("history", Context.MODE_PRIVATE, null)
        historyDb.execSQL("CREATE TABLE IF NOT EXISTS history (url TEXT, image TEXT, date TEXT, title TEXT, UNIQUE(url))")
        val favoritesDb = baseContext.openOrCreateDatabase("favorites", Context.MODE_PRIVATE, null)
        favoritesDb.execSQL("CREATE TABLE IF NOT EXISTS favorites (url TEXT, image TEXT, date TEXT, title TEXT, UNIQUE(url))")
        // The link is bound as a query argument rather than joined into the SQL. The cursor is
        // closed whether or not a row matched.
        favoritesDb.rawQuery("SELECT * FROM favorites WHERE url = ?;", arrayOf(link)).run {
            if (moveToFirst()) {
                inLibrary.element = true
                findViewById<Button>(R.id.favorite).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done, 0, 0, 0)
            }
            close()
        }
        databases = listOf(historyDb, favoritesDb)
        val client = okhttp3.OkHttpClient()
        // Both clients are attached before loadUrl, so callbacks from the first load reach them.
        findViewById<FixedWebView>(R.id.webview).webViewClient = MediaWebViewClient(this, client, historyDb, inLibrary, favoritesDb)
        findViewById<FixedWebView>(R.id.webview).loadUrl(link)
    }

    /**
     * Builds a script that checks every 50 ms for the element whose id is text. Once it exists,
     * the script joins each child's innerText and value as "label-value" lines and logs them
     * prefixed with "text:". With fix set, the prefix becomes "text1:". For example, text "x" with
     * children A/1 and B/2 logs "x:A-1\nB-2\n".
     */
    fun buildScript(text: String, fix: Boolean = false): String {
        var script = """
            console.log("jsGET");
            var timer = setInterval(function(){
            if (document.getElementById("${text}") != null){
            var str = "";
            var items = document.getElementById("${text}").childNodes;
            for (var i = 0; i < items.length; i++) {
                if(typeof items[i].innerText !== "undefined")
                    str = str + items[i].innerText + "-" + items[i].value + "\n";
            }
           clearInterval(timer)
            console.log("${text}:" + str)
            }
            }, 50)"""
        if(fix) script = script.replace("$text:", "$text" + "1:")
        return script
    }

    /**
     * The play item starts with the progress layout, so the spinner shows until
     * clearProgressAction runs.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.play_button, menu)
        optionsMenu = menu
        optionsMenu?.findItem(R.id.action_play)?.apply {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.actionView = inflater.inflate(R.layout.progress_layout, null)
        }
        return true
    }

    override fun onDestroy() {
        // The web view is destroyed and the databases closed before super.onDestroy().
        if (findViewById<FixedWebView>(R.id.webview) != null) findViewById<FixedWebView>(R.id.webview).destroy()
        databases.forEach { it.close() }
        super.onDestroy()
    }

    /**
     * The back key finishes the activity and is still passed to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Always returns true. The play item first shows the spinner, then applies the same ready,
     * loaded, film and playPending rules as the DPAD chord.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.action_play -> {
                showProgressAction()
                findViewById<FixedWebView>(R.id.webview).run {
                    evaluateJavascript("document.getElementsByTagName(\"body\")[0].innerHTML") {}
                    if (ready && loaded) {
                        if (!isFilm) evaluateJavascript("clearInterval(timer2); var timer2 = setInterval(function(){ if (typeof play_button !== 'undefined'){ clearInterval(timer2); play_button.click(); console.log(1); } if(document.getElementsByClassName(\"fp-toggle-animation\")[0] != undefined){ clearInterval(timer2); document.getElementsByClassName(\"fp-toggle-animation\")[0].focus(); document.getElementsByClassName(\"fp-toggle-animation\")[0].click()}}, 50)") {}
                        else if (!playPending)
                        evaluateJavascript("clearInterval(timer2); var timer2 = setInterval(function(){ if (typeof play_button !== 'undefined'){ clearInterval(timer2); play_button.click(); console.log(1); } if(document.getElementsByClassName(\"fp-toggle-animation\")[0] != undefined){ clearInterval(timer2); document.getElementsByClassName(\"fp-toggle-animation\")[0].focus(); document.getElementsByClassName(\"fp-toggle-animation\")[0].click()}}, 50)") { }
                        else playVideo()
                    } else {
                        Toast.makeText(this@MediaActivity, getString(R.string.infdd), Toast.LENGTH_SHORT).show()
                        clearProgressAction()
                    }
                }
            }
        }
        return true
    }

    /**
     * With a null action view, the menu item shows its normal icon again.
     */
    fun clearProgressAction() {
        optionsMenu?.findItem(R.id.action_play)?.apply { this.actionView = null }
    }

    /**
     * The player starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     * Series also pass the season and episode counts and the one-based choices. Afterwards the
     * page is reloaded, playPending is cleared and the spinner is removed.
     */
    fun playVideo() {
        val intent = Intent(applicationContext, VideoPlayerActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("urlBase", urlBase)
        intent.putExtra("isfilm", isFilm)
        if (!isFilm) {
            intent.putExtra("seasons", seasons.size)
            intent.putExtra("episodes", episodes.size)
            intent.putExtra("season",season)
            intent.putExtra("episode",episode)
        }
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
        findViewById<FixedWebView>(R.id.webview).reload()
        playPending = false
        clearProgressAction()
    }

    /**
     * id is the row index for voices and seasons and episode element 3 for episodes. Clicks use
     * the adapter position, not id.
     */
    class Card(
        val id: Int,
        val title: String
                   )

    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Static accessors that let other classes read and write this activity's private state.
     */
    companion object {
        @JvmStatic fun isFilm(activity: MediaActivity) = activity.isFilm
        @JvmStatic fun setFilm(activity: MediaActivity, value: Boolean) { activity.isFilm = value }
        @JvmStatic fun isReady(activity: MediaActivity) = activity.ready
        @JvmStatic fun setReady(activity: MediaActivity, value: Boolean) { activity.ready = value }
        // The busy flag is set once the page's iframe has been seen.
        @JvmStatic fun isBusy(activity: MediaActivity) = activity.busy
        @JvmStatic fun setBusy(activity: MediaActivity, value: Boolean) { activity.busy = value }
        @JvmStatic fun getUrl(activity: MediaActivity) = activity.url
        @JvmStatic fun setUrl(activity: MediaActivity, value: String) { activity.url = value }
        @JvmStatic fun getUrlBase(activity: MediaActivity) = activity.urlBase
        @JvmStatic fun setUrlBase(activity: MediaActivity, value: String) { activity.urlBase = value }
    }

    /**
     * Runs a ResizeAnimation on the view from start to end over 200 ms. Callers pass the current
     * layoutParams height as start and either the list height or 0 as end.
     */
    private fun animateView(view: View, start: Int, end: Int) {
        val slideAnimation = ResizeAnimation(view, start, end)
        slideAnimation.duration = 200
        view.startAnimation(slideAnimation)
    }

    /**
     * Converts dp to pixels and truncates. For example, 10 dp at density 2.75 gives 27.
     */
    private fun toPixels(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    }

    /**
     * Turns the three list buttons and the list on or off together.
     */
    fun setControlsEnabled(value: Boolean) {
        findViewById<Button>(R.id.button_episode).isEnabled = value
        findViewById<Button>(R.id.button_season).isEnabled = value
        findViewById<Button>(R.id.button_voice).isEnabled = value
        findViewById<RecyclerView>(R.id.rvitems).isEnabled = value
    }

    inner class CardAdapter(
            private val context: Context,
            private val cards: List<Card>
                           ) : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

        /**
         * Each position gets its own view type, so a holder is only recycled for the same
         * position.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun getItemCount(): Int {
            return cards.size
        }

        /**
         * Item ids equal positions, so they change whenever the list is refilled.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            val cardView = LayoutInflater.from(parent.context).inflate(R.layout.card2, parent, false)
            val holder = CardViewHolder(cardView)
            // Every card click first collapses the list. It then acts on holder.adapterPosition
            // according to the list that is shown.
            cardView.findViewById<CardView>(R.id.mCard).setOnClickListener { _ ->
                animateView(findViewById<RecyclerView>(R.id.rvitems), findViewById<RecyclerView>(R.id.rvitems).layoutParams.height, 0)
                val position = holder.adapterPosition
                when {
                    selectedIndex == 1 -> {
                        // Picking a voice shows its label, makes its second element the url, and
                        // reloads the page.
                        findViewById<TextView>(R.id.voice).text = voices[position][0]
                        url = voices[position][1]
                        findViewById<FixedWebView>(R.id.webview).reload()
                    }
                    selectedIndex == 2 -> {
                        // Picking a season clears episodes and logs a "JSItem:" line with the
                        // value of the option at that position in the first .przvk element.
                        findViewById<TextView>(R.id.season).text = "Сезон " + (position + 1).toString()
                        season = (position+1).toString()
                        episodes.clear()
                        selectedSeason = position
                        findViewById<FixedWebView>(R.id.webview).evaluateJavascript("console.log(\"JSItem:\" + jQuery(\".przvk\")[0].options[$position].value)") { }
                    }
                    selectedIndex == 3 -> {
                        episode = (position+1).toString()
                        // The label comes from episodes[position][0], while the card title came from
                        // element 1.
                        findViewById<TextView>(R.id.episode).text = episodes[position][0]
                        // The episode number is the position plus one, and the page is asked for
                        // the element whose data-season_id equals that number.
                        findViewById<FixedWebView>(R.id.webview).evaluateJavascript("""console.log("JSItem:" + $(".pgs-playlists-list [data-season_id=" + ${position + 1} + "]")[0].value)""") {}
                    }
                }
            }
            // Returning false leaves long presses unconsumed.
            cardView.findViewById<CardView>(R.id.mCard).setOnLongClickListener { false }
            return holder
        }

        inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.title)
        }

        /**
         * Only the title is bound; the card id is not shown.
         */
        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            val card = cards[position]
            holder.titleView.text = card.title
        }
    }
}
