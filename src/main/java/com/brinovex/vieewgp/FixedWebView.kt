package com.brinovex.vieewgp

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's WebView. It is built on a configuration context of its own, so the activity's
 * configuration changes do not reach the view's resources.
 */
class FixedWebView(context: Context, attrs: AttributeSet?) :
    WebView(context.createConfigurationContext(Configuration()), attrs)
