/*
 * Shows one text view with 32 px padding on each side. A missing "version" extra is read as null,
 * and the text then ends in "null".
 */
package com.brinovex.vieewgp

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Tells that a new version, given as "version", is out.
 */
class NewVersionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = getString(R.string.new_version) + ": " + intent.getStringExtra("version")
        })
    }
}
