/*
 * Reads the whole favorites table once, in onCreate, into a card list and shows it in a vertical
 * list. The table is created first, so a fresh install reads zero rows instead of failing. Each
 * row's poster is stored as Base64 text and decoded on every bind. Taps go to MediaClickListener,
 * which is given the adapter and holder, and the companion's accessors expose the adapter's
 * context and cards.
 */
package com.brinovex.vieewgp

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists the favorites rows that the title page writes; a tap opens the title.
 */
class FavoritesActivity : AppCompatActivity() {
    class Card(val title: String, val image: String, val date: String, val link: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        val cards = ArrayList<Card>()
        val database = openOrCreateDatabase("favorites", MODE_PRIVATE, null)
        /**
         * UNIQUE(url) allows only one row per title link.
         */
        database.execSQL("CREATE TABLE IF NOT EXISTS favorites (url TEXT, image TEXT, date TEXT, title TEXT, UNIQUE(url))")
        database.rawQuery("SELECT url, image, date, title FROM favorites;", null).use {
            // Column indexes follow the SELECT order (url 0, image 1, date 2, title 3) and are
            // passed in the Card order: title, image, date, link.
            while (it.moveToNext()) cards.add(Card(it.getString(3), it.getString(1), it.getString(2), it.getString(0)))
        }
        findViewById<RecyclerView>(R.id.rvcards).apply {
            layoutManager = LinearLayoutManager(this@FavoritesActivity)
            adapter = CardAdapter(this@FavoritesActivity, cards)
        }
    }

    class CardAdapter(private val context: Context, private val cards: List<Card>) : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {
        inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val poster: ImageView = itemView.findViewById(R.id.poster)
            val title: TextView = itemView.findViewById(R.id.title)
            val date: TextView = itemView.findViewById(R.id.date)
        }

        override fun getItemCount() = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            val holder = CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card, parent, false))
            holder.itemView.setOnClickListener(MediaClickListener(this, holder))
            return holder
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            val card = cards[position]
            holder.title.text = card.title
            holder.date.text = card.date
            // The date view is made visible here; PosterCardAdapter uses the same card layout and
            // never touches it.
            holder.date.visibility = View.VISIBLE
            // Base64.decode throws on text that is not Base64. If the bytes are not an image,
            // decodeByteArray gives null and the poster is left empty.
            val bytes = Base64.decode(card.image, Base64.DEFAULT)
            holder.poster.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }

        companion object {
            @JvmStatic fun getContext(adapter: CardAdapter) = adapter.context
            @JvmStatic fun getCards(adapter: CardAdapter) = adapter.cards
        }
    }
}
