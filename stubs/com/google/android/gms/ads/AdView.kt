// Stand-in for Google Mobile Ads' AdView (an ad service, not rebuilt): a plain grey banner that
// shows the word "Реклама" once an ad is loaded.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    /**
     * Ignores request and shows at once, while the real AdView loads asynchronously.
     */
    fun loadAd(request: AdRequest) {
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
        text = "Реклама"
    }
}
