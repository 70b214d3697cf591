/*
 * Shows a titled web page in a WebView, taking the title and url from intent extras. onCreate
 * quits when either extra is blank. If inflating the layout fails, it tries to open the url in
 * another app and then finishes. onNewIntent reuses the running screen, updating the toolbar title
 * and reloading only when the values change. setupWebView shows a loading view until the page
 * finishes.
 */
package com.synerix.android.screen.recorder.ui.web

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.synerix.android.recorder.base.BaseActivity
import app.binding2.ActivityWebBinding
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class WebActivity : BaseActivity()
{

    private var title: String? = null
    var url: String? = null
    lateinit var binding: ActivityWebBinding
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        title = intent?.getStringExtra("extra_web_title")
        url = intent?.getStringExtra("extra_web_url")
        // Both extras are required, and a blank one ends the activity before any layout is set.
        if (title.isNullOrBlank() || url.isNullOrBlank()) {
            finish()
            return
        }

        setToolbarTitle(title!!)

        // Inflation errors are caught so the fallback below can run instead of a crash.
        val result  = runCatching {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_web)
        }
        if(result.isFailure){
                // No usable WebView: hand the url to an external viewer instead
                runCatching {
                    val toLaunch = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    toLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(toLaunch)
                }
            finish()
            return
        }
        initToolbar()
        setupWebView()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?)
    {
        super.onNewIntent(intent)
        val title = intent?.getStringExtra("extra_web_title")
        val url = intent?.getStringExtra("extra_web_url")
        // Incomplete extras are ignored, and the current page stays as it is.
        if (title.isNullOrBlank() || url.isNullOrBlank()) {
            return
        }
        if (title != this.title) {
            this.title = title
            setToolbarTitle(title)
        }
        // The page reloads only for a different url, so sending the same link again does not
        // restart it.
        if (url != this.url) {
            this.url = url
            setupWebView()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView()
    {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient()
        {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
            {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?)
            {
                super.onPageFinished(view, url)
                binding.loadingView.visibility = View.GONE
            }
        }
        binding.loadingView.visibility = View.VISIBLE
        // url is non-null here because both callers check it for blank first.
        binding.webView.loadUrl(url!!)
    }

}
