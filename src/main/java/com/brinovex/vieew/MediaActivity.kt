/*
 * Shows one media page in a WebView and turns its content into a native screen with a voice,
 * season and episode picker, a favorites marker and a play action. onCreate reads the link, wires
 * the three picker buttons to one shared card list and adapter, sets up two SQLite tables,
 * installs ProgressChromeClient and PlayerWebViewClient with this activity, and loads the page.
 * Play is accepted only after the ready and pageLoaded flags are set through their public setters.
 * A Left plus Down chord or the menu play item then either injects a click script into the page or
 * opens VideoPlayerActivity. The progress view on the play item is shown while waiting and removed
 * by hideProgress.
 */
package com.brinovex.vieew

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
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
import android.view.animation.Animation
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinovex.vieewgp.R
import kotlin.jvm.internal.Ref

@Suppress("DEPRECATION")
class MediaActivity : AppCompatActivity() {
    /**
     * Plain holder for one picker row. In the season and episode lists, cardId is the outer list
     * index plus one, so every entry from the same inner list shares an id. In the voice list it
     * is the 1-based row number.
     */
    class Card(cardId: Int, title: String) {
        val cardId: Int = cardId
        val title: String = title
    }

    private var url = ""
    private var urlBase = ""
    private var season = "1"
    private var episode = "1"

    private var playerStarted = false
    private var pageLoaded = false
    private var link: String? = null
    private var lastKeyCode = 0
    private var voiceSelected = false
    private var ready = false
    private var menu: Menu? = null

    /**
     * Converts density-independent pixels to pixels and truncates toward zero. For example, 8 dp
     * at density 2.75 gives 22 px.
     */
    private fun toPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Runs a 200 ms ViewSizeAnimation on v from start to end. The picker handlers pass the voice
     * button's height as start and the computed list height as end.
     */
    private fun animateView(v: View, start: Int, end: Int) {
        val anim: Animation = ViewSizeAnimation(v, start, end)
        anim.duration = 200
        v.startAnimation(anim)
    }

    /**
     * Uses the smallest width, so rotating the device never changes the result. A 600 dp device
     * counts as a tablet, while a 411 dp phone does not.
     */
    private fun isTablet(): Boolean {
        return resources.configuration.smallestScreenWidthDp >= 480
    }

    /**
     * Puts the progress layout in place of the play item's icon. This does nothing until
     * onCreateOptionsMenu has stored the menu.
     */
    private fun showProgressIndicator() {
        menu?.findItem(R.id.action_play)?.apply {
            actionView = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.progress_layout, null)
        }
    }

    /**
     * Builds a script that polls every 50 ms for the element with id text. For each child node
     * whose innerText is defined, it appends "innerText-value" and a newline, stops polling, and
     * logs the result after the prefix "text:". For example, an option showing Dub with value 3
     * adds "Dub-3\n". Text nodes are skipped because their innerText is undefined.
     */
    fun buildScript(text: String, replaceKey: Boolean = false): String {
        val rawSrc = """
            console.log("jsGET");
            var timer = setInterval(function(){
            if (document.getElementById("$text") != null){
            var str = "";
            var items = document.getElementById("$text").childNodes;
            for (var i = 0; i < items.length; i++) {
                if(typeof items[i].innerText !== "undefined")
                    str = str + items[i].innerText + "-" + items[i].value + "\n";
            }
           clearInterval(timer)
            console.log("$text:" + str)
            }
            }, 50)"""
        // Only the console.log prefix contains "text:", so with replaceKey the log line starts
        // with "text1:" and the lookup id stays unchanged.
        return if (replaceKey)
            rawSrc.replace("$text:", "$text" + "1:")
        else
            rawSrc
    }

    /**
     * Switches the three picker buttons and the list together, so the picker can be locked while
     * the page is busy.
     */
    fun setControlsEnabled(status: Boolean) {
        val rv = findViewById<RecyclerView>(R.id.rvitems)
        findViewById<Button>(R.id.button_episode).isEnabled = status
        findViewById<Button>(R.id.button_season).isEnabled = status
        findViewById<Button>(R.id.button_voice).isEnabled = status
        rv.isEnabled = status
    }

    private var seasonIndex = 0
    private var episodeIndex = 0
    private var isFilm = true
    /**
     * Each handler below reads these lists of string groups. The voice button lists seasons, the
     * season button lists voices, and the episode button lists episodes.
     */
    private val seasons = ArrayList<ArrayList<String>>()
    private val voices = ArrayList<ArrayList<String>>()
    private val episodes = ArrayList<ArrayList<String>>()

    fun setPlayerStarted(playerStarted: Boolean) {
        this.playerStarted = playerStarted
    }

    fun setPageLoaded(pageLoaded: Boolean) {
        this.pageLoaded = pageLoaded
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // key is null for release events and for a null event, so only presses take part in the
        // chord and in lastKeyCode.
        val key = event?.takeIf { it.action == KeyEvent.ACTION_DOWN }?.keyCode
        // Left then Down, or Down then Left, counts as a play chord only when the second key
        // arrives within 40 ms of the first, because lastKeyCode is cleared 40 ms after each arrow
        // key. Only presses count, not releases.
        if (lastKeyCode == KeyEvent.KEYCODE_DPAD_LEFT && key == KeyEvent.KEYCODE_DPAD_DOWN ||
            lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN && key == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            // Both flags come from the public setters. Until both are true, the chord only shows a
            // message and clears the progress view.
            if(ready && pageLoaded) {
                if (!isFilm) {
                    // The injected script first stops an earlier one, then retries every 50 ms
                    // until it has clicked play_button, once that is defined, or focused and
                    // clicked the first fp-toggle-animation element, when one is present.
                    findViewById<FixedWebView>(R.id.webview).evaluateJavascript(
                        "clearInterval(timer2); var timer2 = setInterval(function(){ if (typeof play_button !== 'undefined'){ clearInterval(timer2); play_button.click(); console.log(1); } if(document.getElementsByClassName(\"fp-toggle-animation\")[0] != undefined){ clearInterval(timer2); document.getElementsByClassName(\"fp-toggle-animation\")[0].focus(); document.getElementsByClassName(\"fp-toggle-animation\")[0].click()}}, 50)"
                    ) { }
                } else {
                    // While playerStarted is false the page's own play control is clicked. Once it
                    // is true the native player is opened, and launchPlayer resets the flag.
                    if (!playerStarted)
                        findViewById<FixedWebView>(R.id.webview).evaluateJavascript(
                            "clearInterval(timer2); var timer2 = setInterval(function(){ if (typeof play_button !== 'undefined'){ clearInterval(timer2); play_button.click(); console.log(1); } if(document.getElementsByClassName(\"fp-toggle-animation\")[0] != undefined){ clearInterval(timer2); document.getElementsByClassName(\"fp-toggle-animation\")[0].focus(); document.getElementsByClassName(\"fp-toggle-animation\")[0].click()}}, 50)"
                        ) { }
                    else {
                        launchPlayer()
                    }
                }
            }
            else{
                // The play item may still show the progress layout set in onCreateOptionsMenu, so
                // it is cleared here too.
                Toast.makeText(this, getString(R.string.infdd), Toast.LENGTH_SHORT).show()
                hideProgress()
            }
        }
        if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP && key == KeyEvent.KEYCODE_DPAD_RIGHT) {
        } else if (lastKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT && key != null) {
        }
            // This check runs after the chord test, so lastKeyCode always holds the previous press
            // when the test runs. All four arrows are stored, but only Left and Down can complete
            // the chord. After a chord, a second Left within 40 ms of the Down fires it again.
            if (key != null &&
                (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_DOWN || key == KeyEvent.KEYCODE_DPAD_UP || key == KeyEvent.KEYCODE_DPAD_RIGHT)
            ) {
                lastKeyCode = key
                // Earlier resets are not cancelled. With Left at 0 ms, Left at 30 ms and Down at
                // 45 ms, the reset posted at 0 ms clears the value at 40 ms, so Down sees 0 and no
                // chord fires.
                Handler().postDelayed({ lastKeyCode = 0 }, 40)
            }
        // The event is always passed on, so arrow keys still move focus even when they complete a
        // chord.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Setting 0 here drops any pending first key of a chord.
     */
    fun setLastKeyCode(lastKeyCode: Int) {
        this.lastKeyCode = lastKeyCode
    }

    override fun onSupportNavigateUp(): Boolean {
        this.finish()
        return true
    }

    fun getLink(): String? {
        return link
    }

    fun isPlayerStarted(): Boolean {
        return playerStarted
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Shows the titles of the shared cards list. The activity's handlers and ProgressChromeClient
     * mutate that same list in place and then call notifyDataSetChanged, so the adapter never
     * holds its own copy.
     */
    inner class CardAdapter(
        private val context: Context,
        private val cards: List<Card>
    ) : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {
        inner class CardViewHolder(itemView: View) :
            RecyclerView.ViewHolder(
                itemView
            ) {
            val titleView: TextView = itemView.findViewById(R.id.title)
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): CardViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.card2, parent, false)
            val cardViewHolder = CardViewHolder(view)
            view.findViewById<CardView>(R.id.mCard)
                .setOnClickListener {
                    // A tap only rebinds every row. No selection is recorded in this listener.
                    notifyDataSetChanged()
                }
            view.findViewById<CardView>(R.id.mCard).setOnLongClickListener {
                // Returning false leaves long presses unconsumed.
                false
            }
            return cardViewHolder
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            val card = cards[position]
            holder.titleView.text = card.title
        }

        override fun getItemCount(): Int {
            return cards.size
        }

        /**
         * Each position gets its own view type, so a holder is never reused for a different
         * position and onCreateViewHolder runs for each new position shown.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * The id equals the position, so a row's id changes whenever the list is rebuilt.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }

    @SuppressLint(value = ["SetJavaScriptEnabled", "JavascriptInterface"])
    override fun onCreate(bundle: Bundle?) {
        val context: Context = this
        super.onCreate(bundle)

        setContentView(R.layout.activity_media)
        // Both flags are reset on each creation. Play stays refused until the web client calls
        // setReady.
        ready = false
        // Every creation starts from these values, regardless of earlier state.
        voiceSelected = false
        supportActionBar?.run {
            elevation = 0f
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.colorTwo)))
            setDisplayHomeAsUpEnabled(true)
        }

        // Missing extras leave link null. The replace rewrites one host form into its www form and
        // leaves other links unchanged.
        link = intent?.extras?.getString("link")?.replace("//kino50", "//www.kino50")

        // A missing link throws here because of the non-null assertion. An empty link returns
        // early, leaving the screen with no listeners and no page loaded.
        if (link!!.isEmpty())
            return

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The list is animated to this height. For example, 1920 px divided by 2.1 is 914.28,
        // which truncates to 914 px.
        val height = (displayMetrics.heightPixels / 2.1).toInt()
        val cards: MutableList<Card> = ArrayList()

        findViewById<RecyclerView>(R.id.rvitems).layoutManager =
            LinearLayoutManager(context)
        val adapter = CardAdapter(context, cards)
        // A shared mutable int captured by all three handlers and handed to ProgressChromeClient.
        // Each list rebuild resets it to 0.
        val selectedVoiceOrSeason = Ref.IntRef()
        selectedVoiceOrSeason.element = 0
        findViewById<RecyclerView>(R.id.rvitems).adapter = adapter

        findViewById<Button>(R.id.button_voice).setOnClickListener {
            if (seasons.size > 0) {
                findViewById<RecyclerView>(R.id.rvitems).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image).visibility = View.GONE
                findViewById<WebView>(R.id.webview).visibility = View.GONE
                // Opening any picker shows the list in place of the image and page, then grows the
                // container.
                animateView(findViewById(R.id.cons), findViewById<Button>(R.id.button_voice).height, height)

                // Visibility was set just above, so this is true here and the season and episode
                // buttons are hidden while the list is open.
                if (findViewById<RecyclerView>(R.id.rvitems).visibility == View.VISIBLE) {
                    findViewById<Button>(R.id.button_season).visibility = View.GONE
                    findViewById<Button>(R.id.button_episode).visibility = View.GONE
                }

                if (seasons.size > 0) {
                    selectedVoiceOrSeason.element = 0
                    cards.clear()

                    for (i in 0 until seasons.size) {
                        for (j in 0 until seasons[i].size) {
                            // The comparison uses string equality, so any entry equal to its
                            // group's last one keeps its underscores. For example, in ["MVO-a_b",
                            // "x_y"] the first becomes "MVO-a b" and the last stays "x_y".
                            val tag: String = if (seasons[i][j] == seasons[i][seasons[i].size - 1])
                                seasons[i][j]
                            else
                                seasons[i][j].replace("_", " ")

                            // Each replaceFirst touches only the first match, applied in this
                            // order. "NO:" is handled before ":", so in that case the plain colon
                            // rule acts on a later colon. For example, "L1-Name" becomes " L1
                            // (Name".
                            val label = tag
                                .replaceFirst("SUB".toRegex(), " (С субтитрами)")
                                .replaceFirst("NO:".toRegex(), " (Без перевода)")
                                .replaceFirst(":".toRegex(), ": ")
                                .replaceFirst("MVO-".toRegex(), " MVO (")
                                .replaceFirst("DVO-".toRegex(), " DVO (")
                                .replaceFirst("AVO-".toRegex(), " AVO (")
                                .replaceFirst("L1-".toRegex(), " L1 (")
                                .replaceFirst("L2-".toRegex(), " L2 (")

                            cards.add(
                                Card(
                                    i + 1,
                                    label
                                )
                            )
                        }
                    }

                    adapter.notifyDataSetChanged()
                }
            }
        }

        findViewById<Button>(R.id.button_season).setOnClickListener {
            // The list opens when there is at least one voice, but cards are rebuilt only for two
            // or more. With exactly one voice, the previous cards are shown.
            if (voices.size > 0) {
                findViewById<RecyclerView>(R.id.rvitems).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image).visibility = View.GONE
                findViewById<WebView>(R.id.webview).visibility = View.GONE
                animateView(findViewById(R.id.cons), findViewById<Button>(R.id.button_voice).height, height)

                if (findViewById<RecyclerView>(R.id.rvitems).visibility == View.VISIBLE) {
                    findViewById<Button>(R.id.button_season).visibility = View.GONE
                    findViewById<Button>(R.id.button_episode).visibility = View.GONE
                }

                if (voices.size > 1) {
                    selectedVoiceOrSeason.element = 0
                    cards.clear()

                    for (card in voices) {
                        // Only the last string of each voice group is used as its label.
                        val tag = card[card.size - 1]
                            .replaceFirst("SUB".toRegex(), " (С субтитрами)")
                            .replaceFirst("NO:".toRegex(), " (Без перевода)")
                            .replaceFirst(":".toRegex(), ": ")
                            .replaceFirst("MVO-".toRegex(), " MVO (")
                            .replaceFirst("DVO-".toRegex(), " DVO (")
                            .replaceFirst("AVO-".toRegex(), " AVO (")
                            .replaceFirst("L1-".toRegex(), " L1 (")
                            .replaceFirst("L2-".toRegex(), " L2 (")

                        // The id is taken before the add, so the rows are numbered 1, 2, 3 and so
                        // on.
                        cards.add(Card(cards.size + 1, tag))
                    }

                    adapter.notifyDataSetChanged()
                }
            }
        }

        findViewById<Button>(R.id.button_episode).setOnClickListener {
            if (episodes.size > 0) {
                findViewById<RecyclerView>(R.id.rvitems).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image).visibility = View.GONE
                findViewById<WebView>(R.id.webview).visibility = View.GONE
                animateView(findViewById(R.id.cons), findViewById<Button>(R.id.button_voice).height, height)

                if (findViewById<RecyclerView>(R.id.rvitems).visibility == View.VISIBLE) {
                    findViewById<Button>(R.id.button_season).visibility = View.GONE
                    findViewById<Button>(R.id.button_episode).visibility = View.GONE
                }

                if (episodes.size > 0) {
                    selectedVoiceOrSeason.element = 0
                    cards.clear()

                    // Episode strings are shown as they are, without the relabelling used for
                    // voices and seasons.
                    for (i in 0 until episodes.size) {
                        for (j in 0 until episodes[i].size) {
                            cards.add(
                                Card(
                                    i + 1,
                                    episodes[i][j]
                                )
                            )
                        }
                    }

                    adapter.notifyDataSetChanged()
                }
            }
        }

        if (isTablet()) {
            val description = findViewById<TextView>(R.id.description)
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

            val info = findViewById<TextView>(R.id.info)
            info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            val image = findViewById<ImageView>(R.id.image)
            val lp = image.layoutParams
            // Changes the height and width to the specified *pixels*
            val scale = resources.displayMetrics.density
            // Adding 0.5 rounds to the nearest pixel. For example, 260 dp at density 2.0 gives
            // 520.5, which becomes 520.
            lp.height = (260 * scale + 0.5f).toInt()
            lp.width = (210 * scale + 0.5f).toInt()

            findViewById<ImageView>(R.id.image).layoutParams = lp
        }

        val webView = findViewById<FixedWebView>(R.id.webview)
        val webSettings = webView.settings
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        findViewById<FixedWebView>(R.id.webview).setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webSettings.javaScriptEnabled = true
        // The page is used for its scripts and player, so images are not loaded and nothing is
        // cached between visits.
        webSettings.loadsImagesAutomatically = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        // The chrome client gets the same height, selection holder, card list and adapter used by
        // the picker handlers.
        findViewById<FixedWebView>(R.id.webview).webChromeClient = ProgressChromeClient(
            this, height, selectedVoiceOrSeason, cards, adapter
        )

        // A mutable flag shared with PlayerWebViewClient. It is true when the link already has a
        // row in favorites.
        val favorite = Ref.BooleanRef()
        favorite.element = false

        // History and favorites live in separate database files. UNIQUE(url) allows at most one
        // row per link in each table, and IF NOT EXISTS makes repeated creation harmless.
        val historyDb = baseContext.openOrCreateDatabase(
            "history",
            MODE_PRIVATE,
            null
        )
        historyDb.execSQL(
            "CREATE TABLE IF NOT EXISTS history (url TEXT, image TEXT, date TEXT, title TEXT, UNIQUE(url))"
        )
        val favoritesDb = baseContext.openOrCreateDatabase(
            "favorites",
            MODE_PRIVATE,
            null
        )
        favoritesDb.execSQL(
            "CREATE TABLE IF NOT EXISTS favorites (url TEXT, image TEXT, date TEXT, title TEXT, UNIQUE(url))"
        )
        // The link is bound as a parameter. Any matching row switches the favorite button to the
        // done icon.
        val cursor = favoritesDb.rawQuery(
            "SELECT * FROM favorites WHERE url = ?;",
            arrayOf(link)
        )
        if (cursor.moveToFirst()) {
            favorite.element = true
            findViewById<Button>(R.id.favorite).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_done,
                0,
                0,
                0
            )
        }
        // Only the cursor is closed here. Both databases stay open and are passed to the web
        // client.
        cursor.close()

        val client = okhttp3.OkHttpClient()
        findViewById<FixedWebView>(R.id.webview).webViewClient = PlayerWebViewClient(
            this, client, historyDb, favorite, favoritesDb
        )
        // The page is loaded last, so both clients are already installed when its callbacks start.
        findViewById<FixedWebView>(R.id.webview).loadUrl(link!!)
    }

    /**
     * Storing the menu lets showProgressIndicator and hideProgress reach the play item. The item
     * starts with the progress layout until hideProgress removes it.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.play_button, menu)
        this.menu = menu
        menu?.findItem(R.id.action_play)?.apply {
            actionView = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.progress_layout, null)
        }
        return true
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so that its resources are released with
        // the activity.
        if (findViewById<FixedWebView>(R.id.webview) != null) {
            findViewById<FixedWebView>(R.id.webview).destroy()
        }

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the activity and then still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item throws because of the non-null assertion. Every item returns true, including
        // ids not listed here.
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_play -> {
                // The progress view is shown before the readiness check, and the refusal branch
                // removes it again.
                showProgressIndicator()
                if (ready && pageLoaded) {
                    if (!isFilm) {
                        findViewById<FixedWebView>(R.id.webview).evaluateJavascript(
                            "clearInterval(timer2); var timer2 = setInterval(function(){ if (typeof play_button !== 'undefined'){ clearInterval(timer2); play_button.click(); console.log(1); } if(document.getElementsByClassName(\"fp-toggle-animation\")[0] != undefined){ clearInterval(timer2); document.getElementsByClassName(\"fp-toggle-animation\")[0].focus(); document.getElementsByClassName(\"fp-toggle-animation\")[0].click()}}, 50)"
                        ) { }
                    } else {
                        if (!playerStarted)
                            findViewById<FixedWebView>(R.id.webview).evaluateJavascript(
                                "clearInterval(timer2); var timer2 = setInterval(function(){ if (typeof play_button !== 'undefined'){ clearInterval(timer2); play_button.click(); console.log(1); } if(document.getElementsByClassName(\"fp-toggle-animation\")[0] != undefined){ clearInterval(timer2); document.getElementsByClassName(\"fp-toggle-animation\")[0].focus(); document.getElementsByClassName(\"fp-toggle-animation\")[0].click()}}, 50)"
                            ) { }
                        else {
                            launchPlayer()
                        }
                    }
                }
                else {
                    Toast.makeText(this, getString(R.string.infdd), Toast.LENGTH_SHORT).show()
                    hideProgress()
                }
            }
        }
        return true
    }

    fun getMenu(): Menu? {
        return menu
    }

    fun hideProgress() {
        menu?.findItem(R.id.action_play)?.apply {
            actionView = null
        }
    }

    /**
     * Sends urlBase, the film flag, url and the activity title. Series also get the season and
     * episode counts plus the current season and episode strings, which default to "1".
     * FLAG_ACTIVITY_NEW_TASK is set because the intent is built from the application context.
     */
    fun launchPlayer() {
        val intent = Intent(
            applicationContext,
            VideoPlayerActivity::class.java
        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        intent.putExtra("urlBase", urlBase)
        intent.putExtra("isfilm", isFilm)
        if (!isFilm) {
            intent.putExtra("seasons", seasons.size).putExtra("episodes", episodes.size)
                .putExtra("season", season)
                .putExtra("episode", episode)
        }
        intent.putExtra("url", url)
            .putExtra("title", title)
        startActivity(
            intent
        )

        // The page is reloaded and playerStarted is cleared, so the next play request goes through
        // the injected click script again before reopening the player.
        findViewById<FixedWebView>(R.id.webview).reload()
        playerStarted = false
        hideProgress()
    }
}
