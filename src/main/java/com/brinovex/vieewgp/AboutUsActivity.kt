/*
 * Each button hands its click to a coroutine object built on this activity, passing the click's
 * coroutine scope and the clicked view to create. openUrl starts a view intent, so the system
 * picks the app that opens the url.
 */
package com.brinovex.vieewgp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Links to the donation page, the forum and the VK page.
 */
class AboutUsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<Button>(R.id.donate).onClick(handler = { DonateLinkCoroutine(this@AboutUsActivity).create(this, it) })
        findViewById<Button>(R.id.forum).onClick(handler = { ForumLinkCoroutine(this@AboutUsActivity).create(this, it) })
        findViewById<Button>(R.id.vk).onClick(handler = { VkLinkCoroutine(this@AboutUsActivity).create(this, it) })
    }

    fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
