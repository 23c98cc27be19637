/*
 * Builds its screen in code: the title and one text view both show the register string, with no
 * layout and no input.
 */
package com.brinovex.vieewgp

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plain stand-in screen for registration: signing in is a service of the site that is not rebuilt.
 */
class RegisterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.register)
        setContentView(TextView(this).apply { setText(R.string.register) })
    }
}
