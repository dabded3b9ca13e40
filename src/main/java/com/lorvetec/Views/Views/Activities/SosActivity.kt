/*
 * Shows the emergency screen. Dragging the slider above 80 and releasing it opens the phone dialer
 * with 911 filled in, and the slider always animates back to zero afterwards. A grid of SOS
 * buttons sits below the slider, and only its embassies entry opens a web page. Both actions
 * record an analytics event before starting their activity.
 */
package com.lorvetec.Views.Views.Activities

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.lorvetec.R
import com.lorvetec.Utils.Analytics
import com.lorvetec.Views.Activities.NewsWebActivity
import com.lorvetec.Views.Adapters.DashboardButtonsAdapter
import com.lorvetec.databinding.ActivitySosBinding

class SosActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySosBinding
    /**
     * Intent extra key under which the embassies page address is passed to NewsWebActivity.
     */
    val URL = "Url"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        binding.seekBarCall.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Fades the slide hint as the thumb moves: progress 25 gives alpha 0.5, progress
                // 50 gives 0, and higher values go below zero.
                binding.textViewSlide.alpha = 1 - 2 * (progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only a release above 80 dials, and ACTION_DIAL opens the dialer without placing
                // the call itself.
                if (seekBar.progress > 80){
                    Analytics.SOS.call()
                    val intent = Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:911")
                    )
                    startActivity(intent)
                }
                // slide the bar back to the start
                val animator: ObjectAnimator =
                        ObjectAnimator.ofInt(seekBar, "progress", 0)
                animator.setDuration(100)
                animator.setInterpolator(DecelerateInterpolator())
                animator.start()
            }

        })

        val adapter =
                DashboardButtonsAdapter(this, DashboardButtonsAdapter.GRID.SOS)
        binding.gridViewSosButtons.adapter = adapter

        // Matches items by comparing their view tag with the sos_embassies string, so clicks on
        // any other item do nothing here.
        binding.gridViewSosButtons.setOnItemClickListener { parent: AdapterView<*>, view: View, position: Int, _ ->
            if (view.tag == resources.getString(R.string.sos_embassies)) { //embassies
                Analytics.SOS.embassies()
                val intent = Intent(this, NewsWebActivity::class.java)
                intent.putExtra(URL, getString(R.string.embassies_url))
                startActivity(intent)
            }
        }


    }

    /**
     * Takes a View so it can be wired as a click callback, and only passes on to normal back
     * navigation.
     */
    fun back(v: View) {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()

    }
}
