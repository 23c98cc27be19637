/*
 * Static for Java callers; passing false decodes entities as text, not as an attribute value.
 */
package com.brinovex.vieewgp

import org.jsoup.parser.Parser

object Utility {
    /** Turns HTML entities such as "&amp;" into their characters. */
    @JvmStatic
    fun htmlDecode(text: String): String = Parser.unescapeEntities(text, false)
}
