/*
 * Launches one activity under Robolectric from system properties and lets Host settle its window.
 * It then prints the texts Host finds and draws the decor view to a PNG. NATIVE graphics mode is
 * what makes draw produce real pixels rather than going through the legacy shadowed canvas.
 */
package com.brinovex.vieewgp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: launches an activity under Robolectric as Android would, with the site stand-in, and
 * prints what the screen shows and writes it to target/screen.png. With no -Dactivity the launcher
 * activity starts; -Dactivity=MediaActivity -Dextras=link=http://lordfilms.tv/filmy/1.html starts
 * another, with string extras "name=value,name=value".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Host.start()
        val context = RuntimeEnvironment.getApplication()
        val name = System.getProperty("activity", "")
        val intent = if (name.isEmpty()) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        } else {
            Intent(context, Class.forName("com.brinovex.vieewgp.$name"))
        }
        // Pieces without '=' are dropped, and each value is everything after the first '=', so
        // a=b=c gives a the value b=c; no value can hold a comma.
        System.getProperty("extras", "").split(",").filter { it.contains("=") }
            .forEach { intent.putExtra(it.substringBefore("="), it.substringAfter("=")) }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        if (activity is MediaActivity) Host.playPage(activity)
        val root = activity.window.decorView
        Host.settle(root)
        println("Screen of ${activity.javaClass.simpleName}:")
        Host.texts(root).forEach { println("  $it") }
        // The size is read only after settle, because createBitmap throws on a zero width or
        // height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and target must already exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/screen.png")
    }
}
