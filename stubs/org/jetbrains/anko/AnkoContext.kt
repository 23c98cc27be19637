// Stand-in for Anko's AnkoContext and AnkoContextImpl (Anko is not served by any registry here):
// a context and the object that owns it.
package org.jetbrains.anko

import android.content.Context

interface AnkoContext<out T> {
    val ctx: Context
    val owner: T
}

/**
 * Ignores setContentView and adds no view, unlike Anko.
 */
class AnkoContextImpl<T>(override val ctx: Context, override val owner: T, private val setContentView: Boolean) : AnkoContext<T>
