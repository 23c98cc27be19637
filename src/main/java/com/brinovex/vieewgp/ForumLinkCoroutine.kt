/*
 * Opens a fixed forum topic through the about activity's openUrl whenever create is called.
 */
package com.brinovex.vieewgp

import android.view.View
import kotlinx.coroutines.CoroutineScope

class ForumLinkCoroutine(private val activity: AboutUsActivity) {
    suspend fun create(scope: CoroutineScope, view: View?) {
        activity.openUrl("http://4pda.ru/forum/index.php?showtopic=100000")
    }

}
