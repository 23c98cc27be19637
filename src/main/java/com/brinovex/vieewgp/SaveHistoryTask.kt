/*
 * Saves the open page to the history table with its poster as Base64 PNG, the current time and the
 * title. PlayerBlockCallback posts this task.
 */
package com.brinovex.vieewgp

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.widget.ImageView
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

class SaveHistoryTask(private val callback: PlayerBlockCallback) : Runnable {
    override fun run() {
        try {
            // A missing drawable stores an empty string. A drawable that is not a BitmapDrawable
            // throws, and the outer catch then skips the insert.
            val encodedImage: String = if (callback.webClient.activity.findViewById<ImageView>(ViewIds.image).drawable != null) {
                val baos = ByteArrayOutputStream()
                (callback.webClient.activity.findViewById<ImageView>(ViewIds.image).drawable as BitmapDrawable)
                    .bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)

                Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)

            } else ""

            val simpleDateFormat = SimpleDateFormat("HH:mm dd.MM.yyyy")

            val cal = Calendar.getInstance()
            val date: String = simpleDateFormat.format(cal.time)

            // INSERT or REPLACE overwrites a row that conflicts on its key, so a revisit can
            // refresh the stored date and image.
            callback.webClient.database.execSQL(
                "INSERT or REPLACE INTO history VALUES (?, ?, ?, ?);",
                arrayOf(callback.webClient.activity.link, encodedImage, date, callback.webClient.activity.getTitle().toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
