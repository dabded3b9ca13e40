/*
 * Shows one news link in a WebView under a toolbar whose up arrow closes the screen. onCreate
 * reads the link from the "Url" extra and installs MyWebViewClient with JavaScript enabled.
 * onResume then loads the page and shows the progress indicator. The client sends links off the
 * listed sites, and PDFs, to an external app. It also tracks whether the main frame failed:
 * onPageStarted sets success, onReceivedError clears it, and onPageFinished shows either the page
 * or the no-connection view.
 */
package com.lorvetec.Views.Activities

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.lorvetec.databinding.ActivityNewsWebBinding

class NewsWebActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNewsWebBinding
    /**
     * Must match the key NewsActivity uses when it puts the link.
     */
    val URL = "Url"
    var url_to_open: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Precondition: the starting intent must carry extras, or the !! throws.
        val extras = intent.extras!!
        url_to_open = extras.getString(URL)
        binding.newsWebView.webViewClient = MyWebViewClient()
        binding.newsWebView.settings.javaScriptEnabled = true
    }

    fun back(v:View)
    {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.setTitle("")
        val newsWebView = binding.newsWebView
        // This runs on every resume, so the page reloads each time the screen comes back to the
        // foreground. A feed item without a link opens a blank page.
        newsWebView.loadUrl(url_to_open ?: "about:blank")
        binding.webProgress.setVisibility(View.VISIBLE)
    }


    /**
     * The toolbar's up arrow finishes this activity; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId){
            android.R.id.home -> {
                    finish()
                    return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Declared inner so it can reach this activity's binding and startActivity.
     */
    inner class MyWebViewClient : WebViewClient() {

        /**
         * True until a main-frame error in the current load; reset at each page start.
         */
        var success = true
        /**
         * Older string-based overload; both overloads route through handleUrl, so links behave the
         * same whichever one the WebView calls.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return if (handleUrl(url)) true else super.shouldOverrideUrlLoading(view, url)
        }

        // Links outside the known sites, and any PDF, open in an external app.
        private fun handleUrl(url: String?): Boolean {
            if (url == null) {
                return false
            }
            // Because && binds tighter than ||, a URL leaves the WebView if it contains none of
            // the three hosts, or if it contains ".pdf" anywhere. For example, a listed-host link
            // ending in "/report.pdf" still opens externally, while a listed-host article stays
            // here.
            if (!url.contains("www.navigation-app.example") && !url.contains("news-site.example") && !url.contains("www.embassy.org") || url.contains(".pdf")) {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(webIntent)
                // Returning true stops the WebView from loading the URL itself.
                return true
            }
            // False lets the WebView load the link in place.
            return false
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return if (request != null && handleUrl(request.url.toString())) true else super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            success = true
        }

        @RequiresApi(android.os.Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only main-frame failures count, so a failed image or script leaves success
            // unchanged.
            if (request != null) {
                if (request.isForMainFrame) {
                    success = false
                    // Keeps the progress indicator up until onPageFinished hides it.
                    binding.webProgress.setVisibility(View.VISIBLE)
                }
            }
        }

        /**
         * This also runs after a failed load, so it decides what is shown. If a reload happens
         * offline, onReceivedError sets success false and this hides the page and shows the
         * no-connection view. On a later resume, onPageStarted resets success, and a good load
         * makes the page visible again.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.webProgress.visibility = View.INVISIBLE
            if (!success) {
                binding.newsWebView.visibility = View.INVISIBLE
                binding.noConnectionView.visibility = View.VISIBLE
            } else {
                view?.visibility = View.VISIBLE
                binding.noConnectionView.visibility = View.GONE
            }
        }
    }
}
