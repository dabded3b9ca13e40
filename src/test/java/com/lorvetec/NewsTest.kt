/*
 * Checks the News screen against the stub server's RSS feed on port 8066. It covers the three-item
 * list, a row's texts before and after rebinding, an item opening NewsWebActivity, links to other
 * hosts going to the browser, an unreachable feed, and a screen destroyed while loading. It also
 * covers an item with no link and row binding that does not wait on picture downloads. Picasso's
 * content provider is registered before each test, because rows load their pictures through it.
 */
package com.lorvetec

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorvetec.PlacesToVisitTest.Companion.find
import com.lorvetec.PlacesToVisitTest.Companion.start
import com.lorvetec.PlacesToVisitTest.Companion.tapTile
import com.lorvetec.Views.Activities.NewsActivity
import com.lorvetec.Views.Adapters.NewsRecyclerAdapter
import com.lorvetec.Views.Activities.NewsWebActivity
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mcsoxford.rss.RSSItem
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The News tile: the stub server's RSS feed listed, an item opening its page, other hosts sent out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Robolectric installs no content providers; Picasso.get(), which shows the rows' pictures, needs its library's. */
    @Before
    fun picasso() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @Test
    fun newsTileListsTheFeedAndAnItemOpensItsPage() {
        val news = start(tapTile(R.string.dashboard_btn_news)) as NewsActivity
        val list = news.findViewById<RecyclerView>(R.id.newsRecyclerView)
        // The feed loads off the main thread, so waitFor polls until all three items are in the
        // adapter.
        TestSupport.waitFor("the feed") { list.adapter?.itemCount == 3 }
        TestSupport.screenshot(news, "news")
        // find returns the row's inner layout, and its parent is the item view whose texts are
        // compared.
        val row = find(list) { it.id == R.id.newsRelativeLayout }
        val shown = listOf("1", "Dec", "Winter driving on Route 66", "http://localhost:8066/pages/news-winter", "Travel", "Arizona")
        assertEquals(shown, TestSupport.texts(row.parent as View))
        // A row bound again shows each category once.
        (list.adapter as NewsRecyclerAdapter).onBindViewHolder(list.getChildViewHolder(row.parent as View), 0)
        assertEquals(shown, TestSupport.texts(row.parent as View))
        row.performClick()

        val web = start(shadowOf(app).nextStartedActivity) as NewsWebActivity
        val view = web.findViewById<WebView>(R.id.newsWebView)
        assertEquals("http://localhost:8066/pages/news-winter", shadowOf(view).lastLoadedUrl)
        // A link to another site leaves the app's web page for the browser.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://other.example/news"))
        val out = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://other.example/news", out.action to out.dataString)
    }

    @Test
    fun feedThatCannotBeFetchedShowsAnEmptyList() {
        val intent = tapTile(R.string.dashboard_btn_news)
        TestSupport.stopServer()
        val news = start(intent) as NewsActivity
        val list = news.findViewById<RecyclerView>(R.id.newsRecyclerView)
        // After a failed fetch the adapter is still set, but empty, and the loading dialog is no
        // longer showing.
        TestSupport.waitFor("the list") { list.adapter != null }
        assertEquals(0, list.adapter!!.itemCount)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun screenLeftWhileTheFeedLoadsIsLeftAlone() {
        val intent = tapTile(R.string.dashboard_btn_news)
        TestSupport.stopServer()
        // Takes the server's port and answers nothing until the screen is gone.
        val silent = ServerSocket(8066)
        val screen = Robolectric.buildActivity(NewsActivity::class.java, intent).setup()
        screen.pause().stop().destroy()
        silent.close()
        // Long enough for the failed load to come back.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // The destroyed screen never got an adapter, so the late result was not applied to it.
        assertNull(screen.get().findViewById<RecyclerView>(R.id.newsRecyclerView).adapter)
    }

    @Test
    fun itemWithoutALinkOpensABlankPage() {
        val news = start(tapTile(R.string.dashboard_btn_news)) as NewsActivity
        news.onClickedOnItem(RSSItem().apply { title = "No link" })
        val web = start(shadowOf(app).nextStartedActivity) as NewsWebActivity
        assertEquals("about:blank", shadowOf(web.findViewById<WebView>(R.id.newsWebView)).lastLoadedUrl)
    }

    @Test
    fun rowsShowTheirPicturesWithoutWaitingOnTheNetwork() {
        val news = start(tapTile(R.string.dashboard_btn_news)) as NewsActivity
        val list = news.findViewById<RecyclerView>(R.id.newsRecyclerView)
        TestSupport.waitFor("the feed") { list.adapter?.itemCount == 3 }
        val image = { find(list) { it.id == R.id.newsThumbnailImage } as ImageView }
        // Waits until the first row's picture has been fetched and decoded at 320 px wide.
        TestSupport.waitFor("the picture") { (image().drawable as? BitmapDrawable)?.bitmap?.width == 320 }

        // With the pictures' server slow to answer, binding a row still returns at once.
        TestSupport.stopServer()
        val answer = CountDownLatch(1)
        // Each request to this server is held for up to 5 s before a 404 is returned, unless the
        // latch is released first.
        val slow = HttpServer.create(InetSocketAddress(8066), 0).apply {
            createContext("/") { answer.await(5, TimeUnit.SECONDS); it.sendResponseHeaders(404, -1); it.close() }
            start()
        }
        try {
            val adapter = list.adapter as NewsRecyclerAdapter
            val started = System.currentTimeMillis()
            adapter.onBindViewHolder(adapter.createViewHolder(list, 0), 2)
            // Binding row 2 must return in under 2 s, well within the 5 s the server holds the
            // picture request.
            assertTrue("the bind waited on the picture", System.currentTimeMillis() - started < 2000)
        } finally {
            // Releases any held request, stops the slow server and starts the stub server again
            // for the following tests.
            answer.countDown()
            slow.stop(0)
            TestSupport.startServer()
        }
    }
}
