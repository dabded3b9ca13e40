/*
 * Shows a startup message as a full-height bottom sheet with an embedded WebView. The companion
 * show() puts the id and url into the fragment arguments and shows a new sheet unless one with the
 * same tag is already attached. It reports each sheet it shows to Analytics. onCreate reads the
 * arguments back, onViewCreated configures the WebView and loads the url, and onCreateDialog
 * expands the sheet to fill the screen. The view binding exists only from onCreateView until
 * onDestroyView, which stops, blanks and destroys the WebView before clearing the binding.
 */
package com.lorvetec.Views.Components

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorvetec.R
import com.lorvetec.Utils.Analytics
import com.lorvetec.databinding.BottomSheetStartupMessageBinding

class StartupMessageBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val TAG       = "StartupMessageBottomSheet"
        const val FRAGMENT_TAG = "StartupMessageBottomSheet"
        private const val ARG_URL   = "arg_url"
        private const val ARG_ID    = "arg_id"

        /**
         * The url and id are stored in a Bundle so they survive fragment recreation. Analytics is
         * called only on the path that actually shows a sheet, not when an existing one causes the
         * early return.
         */
        fun show(fm: FragmentManager, id: String?, url: String) {
            if (fm.findFragmentByTag(TAG) != null) {
                Log.d(TAG, "Already shown, skipping")
                return
            }
            StartupMessageBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putString(ARG_ID,  id)
                }
            }.show(fm, TAG)
            Analytics.Startup.messageShown(id)
        }
    }

    private var _binding: BottomSheetStartupMessageBinding? = null
    /**
     * This non-null accessor is only valid from onCreateView to onDestroyView; read at any other
     * time it throws.
     */
    private val binding get() = _binding!!
    private var url: String? = null
    private var messageId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url       = arguments?.getString(ARG_URL)
        messageId = arguments?.getString(ARG_ID)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetStartupMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is captured here because inside the anonymous WebViewClient `this` is the
        // client, and startActivity must be called on the fragment.
        val sheet = this

        binding.startupMessageClose.setOnClickListener { sheet.dismiss() }

        binding.startupMessageWebView.apply {
            settings.javaScriptEnabled      = true
            settings.domStorageEnabled      = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.loadWithOverviewMode   = true
            settings.useWideViewPort        = true
            settings.mixedContentMode       = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webChromeClient                 = WebChromeClient()
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The nullable _binding is used here because a page can finish loading after
                    // onDestroyView has cleared the binding.
                    _binding?.startupMessageProgress?.visibility = View.GONE
                }
                // Links to other hosts (except video hosts) open in an external app
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Returning false lets the WebView load the URL itself.
                    val url = request?.url?.toString() ?: return false
                    val currentUrl = this@apply.url
                    val isYoutube = url.contains("youtube.com") || url.contains("youtu.be") || url.contains("googlevideo.com") || url.contains("ytimg.com")
                    if (!isYoutube && (currentUrl == null || Uri.parse(url).host != Uri.parse(currentUrl).host)) {
                        try {
                            sheet.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            return true
                        } catch (e: Exception) {}
                    }
                    return false
                }
            }
        }
        // Without a url argument nothing is loaded, and the progress view stays visible.
        url?.let { binding.startupMessageWebView.loadUrl(it) }
    }

    /**
     * The show listener runs once the Material container design_bottom_sheet exists. It opens the
     * sheet expanded, and skipCollapsed makes a downward drag hide it instead of stopping at peek
     * height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener { _ ->
                (findViewById<View>(R.id.design_bottom_sheet))?.let { sheet ->
                    BottomSheetBehavior.from(sheet).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        skipCollapsed = true
                    }
                    // fullscreen výška
                    sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
    }

    override fun onDestroyView() {
        // The WebView is stopped, blanked and destroyed in that order, before the binding is
        // dropped.
        _binding?.startupMessageWebView?.apply {
            stopLoading()
            loadUrl("about:blank")
            destroy()
        }
        _binding = null
        super.onDestroyView()
    }
}
