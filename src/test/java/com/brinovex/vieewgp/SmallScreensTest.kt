/*
 * Robolectric tests of the proxy list, login and about screens, run after Host.start. The proxy
 * tests change the JVM-wide http.proxyHost and http.proxyPort and restore them in finally. A
 * failed assertion therefore cannot leave them changed for later tests in the same JVM.
 */
package com.brinovex.vieewgp

import android.content.Intent
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The proxy list, the login links and the about links. */
@RunWith(RobolectricTestRunner::class)
class SmallScreensTest {
    @Before
    fun start() = Host.start()

    @Test
    fun tappingAProxyMakesItTheHttpProxy() {
        // Read first, because the expected entries mirror Site's /apps/proxies answer, which uses
        // Site's own port for both hosts; this property is assumed to hold that port.
        val port = System.getProperty("http.proxyPort")
        val activity = Robolectric.buildActivity(ProxyActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvcards)
        Host.waitFor { list.childCount == 2 }
        assertEquals(listOf("127.0.0.1:$port", "localhost:$port"), activity.proxies)
        try {
            // Tapping localhost should change only the host, since both entries share the port.
            list.getChildAt(1).performClick()
            Host.waitFor { System.getProperty("http.proxyHost") == "localhost" }
            assertEquals(port, System.getProperty("http.proxyPort"))
        } finally {
            System.setProperty("http.proxyHost", "127.0.0.1")
        }
    }

    @Test
    fun anUnreachableProxyListGivesAnEmptyList() {
        val port = System.getProperty("http.proxyPort")
        // Port 1 is expected to have nothing listening, so the list fetch fails; proxies still
        // becoming non-null marks the end of that load.
        System.setProperty("http.proxyPort", "1")
        try {
            val activity = Robolectric.buildActivity(ProxyActivity::class.java).setup().get()
            Host.waitFor { activity.proxies != null }
            assertEquals(0, activity.findViewById<RecyclerView>(R.id.rvcards).adapter!!.itemCount)
        } finally {
            System.setProperty("http.proxyPort", port)
        }
    }

    @Test
    fun theLoginButtonsOpenRegistrationAndReset() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.register).performClick()
        assertEquals(RegisterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // nextStartedActivity pops the intent, so this check sees only the reset button's intent.
        activity.findViewById<Button>(R.id.reset).performClick()
        assertEquals(ResetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAboutButtonsOpenTheirPages() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val pages = mapOf(
            R.id.donate to "https://donatepay.ru/don/example_user",
            R.id.forum to "http://4pda.ru/forum/index.php?showtopic=100000",
            R.id.vk to "https://vk.com/example_page")
        // mapOf keeps insertion order, and each click's intent is popped before the next click.
        for ((button, url) in pages) {
            activity.findViewById<Button>(button).performClick()
            Host.waitFor { true }
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(url, opened.dataString)
        }
    }
}
