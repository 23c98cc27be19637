/*
 * Toggles the open page in and out of the favorites table. The shared flag webClient.query.element
 * tracks whether the page is saved. When it is false, the poster, the current time and the title
 * are inserted with the link, and the flag is set. When it is true, the link's row is deleted, the
 * flag is cleared and the star icon comes back.
 */
package com.brinovex.vieewgp

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * As a suspend function of scope and view, an instance can be handed over as the click action
 * itself, and invoke just forwards to create.
 */
class FavoriteToggleCoroutine(private val webClient: MediaWebViewClient) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) = create(scope, view)

    suspend fun create(scope: CoroutineScope, view: View?) {
        webClient.activity.findViewById<Button>(ViewIds.favorite)
            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done, 0, 0, 0)
        if (!webClient.query.element) {
            webClient.activity.findViewById<Button>(ViewIds.favorite)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done, 0, 0, 0)
            webClient.query.element = true
            // The poster is stored as Base64 PNG text. If the image view holds no BitmapDrawable,
            // the cast throws and an empty string is stored.
            val encodedImage: String = try {
                val baos = ByteArrayOutputStream()
                (webClient.activity.findViewById<ImageView>(ViewIds.image).drawable as BitmapDrawable)
                    .bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
                Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            // Gives the time first, as hours:minutes, then the date as day.month.year, in the
            // default locale and time zone.
            val simpleDateFormat = SimpleDateFormat("HH:mm dd.MM.yyyy")

            val cal = Calendar.getInstance()
            val date: String = simpleDateFormat.format(cal.time)


            // The values go in the order link, image, date, title, and INSERT or IGNORE leaves any
            // conflicting row untouched. favoritesDatabase must be set, or !! throws.
            webClient.favoritesDatabase!!.execSQL(
                "INSERT or IGNORE INTO favorites VALUES (?, ?, ?, ?);",
                arrayOf(webClient.activity.link, encodedImage, date, webClient.activity.title.toString())
            )

            Toast.makeText(
                webClient.activity.applicationContext,
                webClient.activity.getString(R.string.atf),
                Toast.LENGTH_SHORT
            ).show()

        } else {
            webClient.favoritesDatabase!!.execSQL("DELETE FROM favorites WHERE url = ?", arrayOf(webClient.activity.link))
            webClient.query.element = false
            webClient.activity.findViewById<Button>(ViewIds.favorite)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star, 0, 0, 0)
        }
    }

}
