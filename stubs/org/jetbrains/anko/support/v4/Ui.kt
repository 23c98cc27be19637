// Stand-in for Anko's support Fragment.UI (Anko is not served by any registry here): runs init with
// an AnkoContext of the fragment's activity, on the calling thread.
package org.jetbrains.anko.support.v4

import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl

fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> {
    val context = AnkoContextImpl<Fragment>(requireActivity(), this, false)
    context.init()
    return context
}
