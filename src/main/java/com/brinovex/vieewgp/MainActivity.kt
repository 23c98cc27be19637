/*
 * The fragment is added only on a first start: after a recreation the fragment manager restores
 * it, and adding it again would stack a second catalogue. The version check runs on a background
 * thread on every onCreate, rotations included.
 */
package com.brinovex.vieewgp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import okhttp3.OkHttpClient
import org.jetbrains.anko.doAsync

/**
 * The launcher: shows the catalogue and checks for a new version.
 */
class MainActivity : AppCompatActivity() {
    val client = OkHttpClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, CardListFragment()).commit()
        }
        doAsync { VersionCheckTask(this@MainActivity).invoke(this) }
    }
}
