/*
 * Hosts the about screen, a three-tab pager with about, subscription and legal pages, plus
 * View-taking click handlers. Back presses on the subscription tab go to that fragment first.
 * Other handlers open the store listing, the feedback and purchase screens, or mail recent log
 * files through a chooser. A hidden tap counter in clickThanks either turns test mode off or asks
 * the server, through the injected hashed API, whether to enable it.
 */
package com.lorvetec.Views.Views.Activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvetec.Application
import com.lorvetec.Models.ApiEndpointInterfaceHashed
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.Utils.Log
import com.lorvetec.Views.AboutFragment
import com.lorvetec.Views.AboutLegalFragment
import com.lorvetec.Views.AboutSubscriptionFragment
import com.lorvetec.Views.Activities.FeedbackActivity
import com.lorvetec.Views.Activities.PurchaseActivity
import com.lorvetec.databinding.ActivityAboutBinding
import java.io.File
import javax.inject.Inject

class AboutActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAboutBinding

    /**
     * Tap counter for clickThanks. It is reset to -6 after each trigger, so the next trigger takes
     * 13 more taps.
     */
    var thanksClicked = 0

    @Inject
    lateinit var apiEndpointInterfaceHashed: ApiEndpointInterfaceHashed

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so apiEndpointInterfaceHashed is already set when
        // fragments are restored.
        Application.netComponent.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.supportActionBar?.hide()
        binding.viewPager.adapter = AboutPageAdapter(supportFragmentManager, this)
        // The tab titles come from the adapter's getPageTitle.
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    override fun onBackPressed() {
        // FragmentPagerAdapter tags its fragments as "android:switcher:<viewId>:<position>"
        if (this.binding.tabs.selectedTabPosition == 1) {
            val frag =
                (this.supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + this.binding.viewPager.currentItem)
                        as? AboutSubscriptionFragment)
            if (frag != null && frag.handleBack()) {
                return
            }
        }
        super.onBackPressed()
    }

    fun back(v: View) {
        onBackPressed()
    }

    fun rateUs(v: View) {
        val uri = Uri.parse("market://details?id=" + this.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store out of this back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a separate task. Without a market handler, the web listing opens instead.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)
                )
            )
        }

    }

    fun feedback(view: View) {
        startActivity(Intent(this, FeedbackActivity::class.java))
    }

    fun purchaseSub(view: View) {
        startActivity(Intent(this, PurchaseActivity::class.java))
    }

    fun sendLogs(view: View) {
        val sendIntent = Intent("android.intent.action.SEND_MULTIPLE")
        sendIntent.type = "text/plain"
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("logs@mail.example"))
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Route 66 Navigation Log")
        sendIntent.putExtra(Intent.EXTRA_TEXT, "android: " + Build.VERSION.RELEASE + "\r\n\r\n")
        // If the current log file is missing, the user sees a toast and nothing is sent.
        if (!File(Log.getLogName()).exists()) {
            Toast.makeText(this.applicationContext, "Súbor neexistuje", Toast.LENGTH_SHORT).show()
            Log.l("logfile not found")
            return
        }

        val attachments: ArrayList<Uri> = ArrayList()
        // Each .log or .stacktrace file in the log directory that was modified in the last 24
        // hours (86,400,000 ms) is attached as a FileProvider URI, readable through the grant
        // flag.
        for (file in File(Log.getLogPath()).listFiles()) {
            if (file.name.endsWith(".log") || file.name.endsWith(".stacktrace")) {
                // posledných 24 hodín
                if (file.lastModified() > System.currentTimeMillis() - 24L * 60L * 60L * 1000L) {
                    attachments.add(
                        FileProvider.getUriForFile(
                            this,
                            "com.lorvetec.provider",
                            file
                        )
                    )
                }

            }
        }
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
        startActivity(Intent.createChooser(sendIntent, "Email..."))
    }

    fun clickThanks(view: View) {
        // Trace: taps 1 to 6 do nothing. The 7th makes the count 7, which is above 6, so it resets
        // to -6. If test mode is enabled, it is switched off. Otherwise the toast shows -6 and
        // getCheckConfig is sent activating_clicked=-6.
        thanksClicked++
        if (thanksClicked > 6) {
            thanksClicked = -6

            if (LocalData.testBratislavaEnabled) {
                LocalData.testBratislavaEnabled = false
                LocalData.testBratislava = false
                Toast.makeText(this, "Test disabled", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Clicked: $thanksClicked", Toast.LENGTH_SHORT).show()

                val prms: HashMap<String, String> = HashMap<String, String>()
                prms["activating_clicked"] = "" + thanksClicked
                val call = apiEndpointInterfaceHashed.getCheckConfig(prms)
                call.enqueue(object : retrofit2.Callback<HashMap<String, String>> {
                    override fun onResponse(
                        call: retrofit2.Call<HashMap<String, String>>,
                        response: retrofit2.Response<HashMap<String, String>>
                    ) {
                        // Only a successful body with a non-empty test_enabled value sets
                        // testBratislavaEnabled; testBratislava is left unchanged. Failures and
                        // all other responses change nothing.
                        if (response.isSuccessful && response.body() != null && response.body()!!.containsKey(
                                "test_enabled"
                            ) && "" != response.body()!!["test_enabled"]
                        ) {
                            LocalData.testBratislavaEnabled = true
                            Toast.makeText(this@AboutActivity, "Test enabled", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                    override fun onFailure(call: retrofit2.Call<HashMap<String, String>>, t: Throwable) {

                    }
                })
            }
        }
    }

    /**
     * Holds a fixed set of three pages. FragmentPagerAdapter calls getItem only when a page's
     * fragment is not yet in the manager, and it tags each one as
     * "android:switcher:<viewId>:<position>", which onBackPressed relies on.
     */
    class AboutPageAdapter constructor(fragmentManager: FragmentManager, var context: Context) :

        FragmentPagerAdapter(fragmentManager) {


        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> AboutFragment.newInstance()
                1 -> AboutSubscriptionFragment.newInstance()
                2 -> AboutLegalFragment.newInstance()
                else -> null
            }!!
        }

        /**
         * Titles come from string resources, and any position outside 0 to 2 gets an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> context.getString(R.string.about_tab_1)
                1 -> context.getString(R.string.about_tab_2)
                2 -> context.getString(R.string.about_tab_3)
                else -> ""
            }
        }

        override fun getCount(): Int {
            return 3
        }
    }
}
