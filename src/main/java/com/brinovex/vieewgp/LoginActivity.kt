/*
 * Only the two buttons are wired, each to a listener that is given this activity; no sign-in form
 * or state lives in this class.
 */
package com.brinovex.vieewgp

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

/**
 * The sign-in screen's links: registration and password reset.
 */
class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Button>(R.id.register).setOnClickListener(OpenRegisterListener(this))
        findViewById<Button>(R.id.reset).setOnClickListener(OpenResetListener(this))
    }
}
