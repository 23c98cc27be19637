/*
 * Opens a fixed social network page through the about activity's openUrl whenever create is
 * called.
 */
package com.brinovex.vieewgp

import android.view.View
import kotlinx.coroutines.CoroutineScope

class VkLinkCoroutine(private val activity: AboutUsActivity) {
    suspend fun create(scope: CoroutineScope, view: View?) {
        activity.openUrl("https://vk.com/example_page")
    }

}
