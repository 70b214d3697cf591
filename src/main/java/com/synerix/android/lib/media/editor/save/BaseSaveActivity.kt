/*
 * Drives the screen shown while a media export runs or finishes. It binds the save layout to an
 * activity-scoped SaveViewModel, takes a MIME type from the "export_type" extra, and fills the
 * share-app list on a background dispatcher. It also shows a tip with clickable spans and puts an
 * optional interstitial ad before the native ad. While viewModel.useThemeColor is false, onResume
 * starts a 350 ms tick timer that onPause cancels, and onStop shows a continue toast. A navigate
 * event posts to ActionChannels.closeChannel and finishes the activity only once useThemeColor is
 * true.
 */
package com.synerix.android.lib.media.editor.save

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.datastore.preferences.core.c_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import events.ActionChannels
import adview.StateEvent
import com.synerix.android.lib.media.editor.ui.EditorBaseActivity
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import com.synerix.android.recorder.base.ad.AdShow
import androidx.core.content.ContextCompat
import databinding.ActivitySaveBinding
import event.EventObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.panel.AdListener
import app.panel.ToolPanel
import tip.TextTipManager
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.util.Timer

open class BaseSaveActivity : EditorBaseActivity() {

    companion object {
        const val DEFAULT_EXPORT_ID = 0
    }

    var binding: ActivitySaveBinding? = null
    /**
     * Passed to ActionChannels.createEvent when navigation closes the screen; it stays 0 unless a
     * subclass or caller changes it.
     */
    var exportId = DEFAULT_EXPORT_ID

    /**
     * Scoping the model to this activity keeps shareApps, saveType and tickTimer across initView
     * re-runs from onNewIntent and across configuration changes.
     */
    val viewModel: SaveViewModel by lazy {
        ViewModelProvider(this).get(SaveViewModel::class.java)
    }

    var saveType = 0

    var inflatedView: View? = null

    /**
     * Lazy, so it must not be read before initView sets binding; it keeps the first binding's
     * toolbar even after onNewIntent inflates the layout again.
     */
    val toolbar: Toolbar by lazy {
        binding!!.toolBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks for the same native placement that showAd uses, with the same single-entry list,
        // when the activity goes away.
        AdLoadWrapper(
            this.applicationContext, listOf("editing_video_exporting"), listOf(
                1
            )
        ).prepareAds()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent must be stored first, because initView reads export_type and ad_placement
        // from intent.
        setIntent(intent)
        initView()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the reference lets onResume tell that no timer is running.
        viewModel.tickTimer?.cancel()
        viewModel.tickTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Cancelling first means repeated onResume calls never stack two timers on the shared view
        // model.
        viewModel.tickTimer?.cancel()
        viewModel.tickTimer = null
        if (!viewModel.useThemeColor.get()) {
            viewModel.tickTimer = Timer()
            val task = SaveTickTask(this.viewModel)
            // SaveTickTask runs on the Timer's own thread, first at once, then every 350 ms.
            viewModel.tickTimer?.schedule(task, 0L, 350L)
        }
        viewModel.updateTintColor(this)
    }

    override fun onStop() {
        super.onStop()
        if (!viewModel.useThemeColor.get()) {
            c_2.showToastSafely(
                Toast.makeText(
                    this,
                    getString(R.string.result_export_continue),
                    Toast.LENGTH_LONG
                )
            )
        }
    }


    private fun showAd() {
        // A capped placement ends here with no ad bound.
        if (RRemoteConfigUtil.isPlacementAdCapped("editing_video_exporting")) return

        val adShow = AdShow(this, listOf("editing_video_exporting"), listOf(1))
        // checkAd returns an ad that is already loaded or null; in the null case the listener
        // binds the ad once it loads.
        val readyNativeAd = adShow.checkAd(true)
        if (readyNativeAd != null) {
            bindNativeAd(readyNativeAd)
        } else {
            adShow.setAdListener(object : AdListener() {
                override fun onAdLoaded(ad: ToolPanel) {
                    bindNativeAd(ad)
                }
            })
        }
    }


    fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save)
        binding!!.viewModel = viewModel
        binding!!.lifecycleOwner = this
        // A missing or null extra falls back to "type_video_edit".
        val type = intent?.extras?.get("export_type") as String? ?: "type_video_edit"

        // Compared before the overwrite: a changed type or an empty share list triggers the reset
        // below, so returning with the same type keeps the loaded list.
        val createNewSaveModel = viewModel.saveType != type
        viewModel.saveType = type
        _adView = null
        val cook = viewModel.shareApps
        if (createNewSaveModel || cook.size <= 0) {
            viewModel.saveType = type
            cook.clear()
            viewModel.mimeType = "video/*"
            when (type) {
                "type_video_edit" -> {
                    viewModel.mimeType = "video/*"
                }
                "type_gif" -> {
                    viewModel.mimeType = "image/gif"
                }

                "type_mp3" -> viewModel.mimeType = "audio/*"

                "type_video_compress" -> {
                    viewModel.mimeType = "video/*"
                }
            }
            viewModel.tintColor.value = resources.getColor(R.color.white)
            viewModel.updateStatusText(this, false, false)
            viewModel.showBanner.value = true
            // Runs on Dispatchers.Default inside viewModelScope, so the list loads off the main
            // thread and outlives this activity instance.
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                viewModel.initShareApps(this@BaseSaveActivity)
            }
        }

        viewModel.navigateEvent.observe(this, EventObserver {
            if (viewModel.useThemeColor.get()) {
                val actionEvent = ActionChannels.createEvent(this, exportId)
                ActionChannels.closeChannel.value = actionEvent
                finish()
            }
        })

        val window = window
        window.statusBarColor = resources.getColor(R.color.black)

        val tip = TextTipManager.nextTip()
        val clickText = tip.clickTextList
        val text = tip.text
        if (clickText.isNullOrEmpty()) {
            binding?.textView?.setText(text)
        } else {
            val spannable = SpannableString(text)
            clickText.forEach {
                // The span covers the first occurrence only; for example text "Tap here now" with
                // clickableText "here" gives start 4 and end 8.
                val startIndex = text.indexOf(it.clickableText)
                val endIndex = startIndex + it.clickableText.length
                val span = ClickTextSpan(it, this)
                spannable.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this, R.color.themeColor)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Without LinkMovementMethod, the TextView does not send taps to ClickTextSpan.
            binding?.textView?.movementMethod = LinkMovementMethod.getInstance()
            binding?.textView?.text = spannable
        }

        val placement = intent?.getStringExtra("ad_placement")
        // The interstitial is tried only for a non-blank placement the config allows; otherwise,
        // or when none is ready, the native ad shows at once.
        if (placement.isNullOrBlank().not() &&
            RRemoteConfigUtil.canShowInterstitial(placement!!)
        ) {
            val interstitialAd = AdShow(
                this, listOf(placement),
                listOf(0)
            ).checkAd(true)
            if (interstitialAd != null) {
                interstitialAd.host = object : AdListener() {
                    override fun onAdClosed() {
                        // Records the interstitial time before the native ad is requested from
                        // lifecycleScope.
                        RRemoteConfigUtil.updateLastInterstitialTime()
                        this@BaseSaveActivity.lifecycleScope.launch {
                            showAd()
                        }
                    }
                }
                interstitialAd.onAttachActivity(this)
            } else {
                showAd()
            }
        } else {
            showAd()
        }
    }

    private var _adView: View? = null
    private fun bindNativeAd(ad: ToolPanel) {
        RRemoteConfigUtil.recordAdShown("editing_video_exporting")
        // On a hideView callback the ad's view is set to GONE.
        ad.onStateChanged(HideViewCallback())
        val adLayout = findViewById<View>(R.id.adLayout)
        // Puts general_native_ad_layout into the adLayout container.
        ad.addViewAt(adLayout as ViewGroup, R.layout.general_native_ad_layout)
    }

    private class HideViewCallback : StateEvent {
        /**
         * A null view is ignored; otherwise the view stays in the layout but takes no space.
         */
        override fun hideView(view: View?) {
            view?.visibility = View.GONE
        }
    }
}
