package com.lorvetec.Views.Activities

import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lorvetec.Utils.Log
import com.lorvetec.databinding.ActivityYoutubeBinding

class YoutubeActivity : AppCompatActivity() {
    private lateinit var binding: ActivityYoutubeBinding
    var webClient : MyWebChromeClient = MyWebChromeClient()
    /** The delayed page load posted in onResume, removed in onPause if it has not run yet. */
    private var pendingLoad: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityYoutubeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // JavaScript must be on for the player page. Media may start without a tap, and scripts
        // may open windows.
        binding.youtubeWebview.settings.javaScriptEnabled = true
        binding.youtubeWebview.settings.mediaPlaybackRequiresUserGesture = false
        binding.youtubeWebview.settings.javaScriptCanOpenWindowsAutomatically = true
        // Web views can be inspected remotely in debuggable builds only.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        binding.youtubeWebview.webViewClient = MyWebViewClient()
    }

    override fun onResume() {
        super.onResume()

         // Read on every resume, so the page starts fresh each time the activity comes back. If
         // the reader yields null, an empty page is loaded.
         var data: String = assets?.open("youtube.html")?.bufferedReader().use { it?.readText() } ?: ""
        // Alpha 1 out of 255 makes the WebView background almost fully transparent.
        binding.youtubeWebview.setBackgroundColor(Color.argb(1, 0, 0, 0))

        // Kept in a field so `onPause` can remove this exact `Runnable`.
        pendingLoad = Runnable {
            // The `https` base URL gives the inline HTML a web origin instead of a blank one.
            binding.youtubeWebview.loadDataWithBaseURL(
                "https://com.lorvetec",
                data.replace("player.playVideo()", ""),
                "text/html", "UTF-8", null
            )
        }
        // The load runs after 1000 ms. Pausing within that second cancels it in `onPause`.
        binding.youtubeWebview.postDelayed(pendingLoad, 1000)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        binding.youtubeWebview.removeCallbacks(pendingLoad)
        // Replacing the page with `about:blank` stops the player, so nothing keeps playing while
        // paused.
        binding.youtubeWebview.loadUrl("about:blank")
    }

    inner class MyWebChromeClient : WebChromeClient() {
    }

    inner class MyWebViewClient() : WebViewClient() {
        /**
         * Only the action "ended" is handled: the page is blanked and the activity finishes. Any
         * other action is ignored.
         */
        fun processAction(action: String){
            if(action.equals("ended")){
                binding.youtubeWebview.loadUrl("about:blank")
                finish()
            }
        }
        /**
         * Older overload. It returns true for every URL, so the WebView never navigates away from
         * the player page.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            Log.d("yt", "url: " + url)
            if (url?.startsWith("ytactivity://") == true) {
                processAction(url!!.replace("ytactivity://", ""))
                return true
            }
            url?.startsWith("https://m.youtube")
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            Log.d("yt", "url: " + request?.url)
            request?.let {
                if (request.url.scheme.equals("ytactivity")) {
                    processAction(request.url.host!!)
                    return true
                }
                request.url.scheme.equals("https")
            }
            return true
        }
    }
}
