/*
 * Opens a fixed donation page through the about activity's openUrl whenever create is called.
 */
package com.brinovex.vieewgp

import android.view.View
import kotlinx.coroutines.CoroutineScope

class DonateLinkCoroutine(private val activity: AboutUsActivity) {
    suspend fun create(scope: CoroutineScope, view: View?) {
        activity.openUrl("https://donatepay.ru/don/example_user")
    }

}
