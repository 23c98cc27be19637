/*
 * Keeps no card data of its own and reads the caller's list at bind and click time, so the caller
 * changes that list and notifies the adapter. It is open so that SearchActivity can subclass it
 * with its own card type.
 */
package com.brinovex.vieewgp

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso

/**
 * Cards with a poster and a title, for the catalogue and the search results; a tap opens the
 * card's title page. fields gives a card's title, poster url and link.
 */
open class PosterCardAdapter<T>(
    private val context: Context,
    private val cards: List<T>,
    private val fields: (T) -> Triple<String, String, String>
) : RecyclerView.Adapter<PosterCardAdapter<T>.CardViewHolder>() {
    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val poster: ImageView = itemView.findViewById(R.id.poster)
        val title: TextView = itemView.findViewById(R.id.title)
    }

    override fun getItemCount() = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val holder = CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card, parent, false))
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so a holder reused for another card opens the card
            // it shows now.
            val link = fields(cards[holder.adapterPosition]).third
            context.startActivity(Intent(context, MediaActivity::class.java).putExtra("link", link))
        }
        return holder
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // Only the title and poster url are destructured; Picasso fetches the poster into the
        // view.
        val (title, poster) = fields(cards[position])
        holder.title.text = title
        Picasso.get().load(poster).into(holder.poster)
    }
}
