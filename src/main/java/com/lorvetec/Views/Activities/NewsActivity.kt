/*
 * Shows the items of an RSS feed in a list, or a no-connection view when the device is offline.
 * onCreate inflates the binding and then calls initViews. initViews checks the network, shows a
 * progress dialog and loads the feed in a coroutine. Back on the main thread it dismisses the
 * dialog and hands the items to NewsRecyclerAdapter, with this activity as its listener. Tapping
 * an item starts NewsWebActivity and passes the item's link under the "Url" extra key.
 */
package com.lorvetec.Views.Activities

import android.app.ProgressDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvetec.R
import com.lorvetec.Utils.Utils
import com.lorvetec.Views.Adapters.NewsRecyclerAdapter
import com.lorvetec.databinding.ActivityNewsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mcsoxford.rss.RSSFeed
import org.mcsoxford.rss.RSSItem
import org.mcsoxford.rss.RSSReader

class NewsActivity : AppCompatActivity(), NewsRecyclerAdapter.NewsAdapterListener {


    /**
     * Intent extra key for the item link; it must equal NewsWebActivity.URL, which reads the same
     * "Url" key.
     */
    private val URL: String = "Url"
    lateinit var binding: ActivityNewsBinding
    var reader: RSSReader? = null
    /** The feed load, cancelled in onDestroy so it never touches a destroyed screen. */
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    /**
     * Tries the mobile network first and returns true as soon as it is CONNECTED; only then does
     * it check Wi-Fi.
     */
    private fun checkConnection(): Boolean {
        val cm = getSystemService(
            CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val info_mobile: NetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!!
        if (info_mobile.state == NetworkInfo.State.CONNECTED) return true
        val info_wifi: NetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)!!
        return if (info_wifi.state == NetworkInfo.State.CONNECTED) true else false
    }


    private fun initViews() {
        supportActionBar?.hide()
        if (Utils.isNetworkAvailable(this)) {
            binding.noConnectionView.setVisibility(View.GONE)
            binding.newsRecyclerView.setLayoutManager(LinearLayoutManager(this))
            var dialog = ProgressDialog.show(this, "Please wait a bit\u2026", "Fetching data");
            dialog.setIndeterminate(false)
            dialog.setCancelable(true)
            // Kept in a field so the coroutine below reaches it through the safe call
            // reader?.load.
            reader = RSSReader()
            var feed: RSSFeed? = null
            var uri: String = getString(R.string.rss_feed_url)
            // The fetch runs on the IO dispatcher, and every dialog and view change is switched to
            // Main, because views may only be touched on the main thread.
            job = GlobalScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main)
                {
                    dialog.show()
                }
                // A feed that cannot be fetched or parsed leaves feed null, so the list is empty.
                feed = try { reader?.load(uri) } catch (e: Exception) { null }
                withContext(Dispatchers.Main)
                {
                    dialog.dismiss()
                    // If the load gives no feed, feed?.items passes null to the adapter, which
                    // shows no rows.
                    binding.newsRecyclerView.adapter = NewsRecyclerAdapter(feed?.items,this@NewsActivity)
                }
            }
        } else {
            // When offline, no load starts, so job stays null and onDestroy has nothing to cancel.
            binding.noConnectionView.setVisibility(View.VISIBLE)
            binding.newsRecyclerView.setVisibility(View.GONE)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    /**
     * If item or its link is null, the extra is null and NewsWebActivity falls back to a blank
     * page.
     */
    override fun onClickedOnItem(item: RSSItem?) {
        val newsWebViewIntent = Intent(this, NewsWebActivity::class.java)
        newsWebViewIntent.putExtra(URL, item?.link?.toString())
        startActivity(newsWebViewIntent)
    }

    /**
     * Behaves the same as the system back button.
     */
    fun back(v: View) {
        onBackPressed()
    }
}
