/*
 * Shows the bundled notices HTML asset in a WebView with the action bar hidden, with a back
 * handler.
 */
package com.lorvetec.Views.Activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lorvetec.databinding.ActivityLegalBinding

@Suppress("RedundantVisibilityModifier")
class LegalActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLegalBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLegalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // If the asset chain yields null, an empty string is loaded, giving a blank page.
        val data = assets?.open("HERE-SDK-Notices.html")?.bufferedReader()?.use { it.readText() } ?: ""
        binding.importantHtml.loadData(data, "text/html", "UTF-8")
    }

    fun back(v: View) {
        onBackPressed()
    }
}
