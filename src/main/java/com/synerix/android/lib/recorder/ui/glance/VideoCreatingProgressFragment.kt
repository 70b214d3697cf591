/*
 * Shows a progress screen for video creation, bound to the activity-scoped VideoGlanceViewModel
 * through data binding, then may show an interstitial ad. onViewCreated runs the whole sequence in
 * a block handed to lifecycleScope: it steps the progress value up to 100 with 20 ms pauses, then
 * decides on the ad. closeFragment ends the flow, called from the ad's onClose or at once when no
 * ad is shown. GlanceFlags.creatingProgressShowing gets true when the view is created and false in
 * closeFragment.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AdShow
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.FragmentCreatingProgressBinding
import flags.GlanceFlags
import kotlinx.coroutines.delay
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoCreatingProgressFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so progress and creatingDone outlive this fragment's view
     * and are shared with the activity's other fragments.
     */
    private val viewModel: VideoGlanceViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentCreatingProgressBinding>(
            inflater, R.layout.fragment_creating_progress, container, false
        )
        binding.viewModel = viewModel
        // Lets the layout observe lifecycle-aware values from the view model while the view is
        // alive.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        GlanceFlags.creatingProgressShowing.k(true)
        lifecycleScope.d {
            // Advance the progress by one step every 20 ms until it reaches 100.
            if (viewModel.progress.d() != 100) {
                delay(20)
                while (true) {
                    // A null reading counts as 0, and anything above 100 is clamped: a reading of
                    // 150 gives 151, which writes 100 and stops. At 99 the write of 100 ends the
                    // loop without a final pause.
                    val progress = viewModel.progress.d() ?: 0
                    val newValue = progress + 1
                    if (newValue > 100) {
                        viewModel.progress.j(100)
                        break
                    }
                    viewModel.progress.j(newValue)
                    if (viewModel.progress.d() == 100) {
                        break
                    } else {
                        delay(20)
                    }
                }
            }
            // The same key is both the remote config switch and the ad placement. granted is true
            // only when an ad was obtained and shown.
            val granted = if (RRemoteConfigUtil.getBoolean("recording_video_saved_interstitial")) {
                val ad = AdShow(
                    requireActivity(),
                    listOf("recording_video_saved_interstitial"),
                    listOf(0)
                ).getAd(true)
                if (ad != null) {
                    // With an ad shown, closing waits for its onClose callback.
                    ad.onClose = { closeFragment(this@VideoCreatingProgressFragment) }
                    ad.show(requireActivity())
                    true
                } else {
                    false
                }
            } else {
                false
            }
            // Without an interstitial to show, the fragment closes right away.
            if (!granted) {
                closeFragment(this@VideoCreatingProgressFragment)
            }
        }
    }

    companion object {

        fun closeFragment(fragment: VideoCreatingProgressFragment) {
            // Writes true only when it isn't true already.
            if (fragment.viewModel.creatingDone.d() != true) {
                fragment.viewModel.creatingDone.j(true)
            }
            GlanceFlags.creatingProgressShowing.k(false)
            // A detached fragment has no activity, so removal is skipped. Any error from the
            // transaction is reported to Crashlytics rather than thrown.
            try {
                fragment.activity?.supportFragmentManager?.let {
                    it.beginTransaction().let { trans ->
                        trans.l(fragment)
                        trans.g()
                    }
                }
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
            }
        }
    }
}
