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

class FavoriteToggleCoroutine(private val detail: MediaWebViewClient) : suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) = create(scope, view)

    suspend fun create(scope: CoroutineScope, view: View?) {
        detail.activity.findViewById<Button>(ViewIds.favorite)
            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done, 0, 0, 0)
        // query.favorite decides the branch. Each branch changes the flag together with the table.
        if (!detail.query.element) {
            detail.activity.findViewById<Button>(ViewIds.favorite)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done, 0, 0, 0)
            detail.query.element = true
            // If encoding fails, the favorite is still saved, with an empty image.
            val encodedImage: String = try {
                val baos = ByteArrayOutputStream()
                (detail.activity.findViewById<ImageView>(ViewIds.image).drawable as BitmapDrawable)
                    .bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
                Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            val simpleDateFormat = SimpleDateFormat("HH:mm dd.MM.yyyy")

            val cal = Calendar.getInstance()
            val value: String = simpleDateFormat.format(cal.time)


            // OR IGNORE keeps any existing conflicting row rather than overwriting it.
            detail.favoritesDatabase!!.execSQL(
                "INSERT or IGNORE INTO favorites VALUES (?, ?, ?, ?);",
                arrayOf(detail.activity.link, encodedImage, value, detail.activity.title.toString())
            )

            Toast.makeText(
                detail.activity.applicationContext,
                detail.activity.getString(R.string.atf),
                Toast.LENGTH_SHORT
            ).show()

        } else {
            // Removes every favorite row with this url, then clears the flag and restores the star
            // icon.
            detail.favoritesDatabase!!.execSQL("DELETE FROM favorites WHERE url = ?", arrayOf(detail.activity.link))
            detail.query.element = false
            detail.activity.findViewById<Button>(ViewIds.favorite)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star, 0, 0, 0)
        }
    }

}
