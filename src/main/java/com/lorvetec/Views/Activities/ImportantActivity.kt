/*
 * Shows HTML in a WebView, taken from LocalData.importantHtml when that text is long enough, and
 * otherwise from the bundled important.html asset.
 */
package com.lorvetec.Views.Activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lorvetec.Models.LocalData
import com.lorvetec.databinding.ActivityImportantBinding

@Suppress("RedundantVisibilityModifier")
class ImportantActivity : AppCompatActivity() {
    private lateinit var binding: ActivityImportantBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImportantBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        val importantHtml = LocalData.importantHtml
        // A value of null or at most 5 characters falls back to the asset; if the asset chain
        // yields null, an empty page loads.
        var data = if (importantHtml != null && importantHtml.length > 5) {
            importantHtml
        } else {
            assets?.open("important.html")?.bufferedReader()?.use { it.readText() } ?: ""
        }
        binding.importantHtml.loadData(data, "text/html", "UTF-8")
    }

    fun back(v: View) {
        onBackPressed()
    }
}
