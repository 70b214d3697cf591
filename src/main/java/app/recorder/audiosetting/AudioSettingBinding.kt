/*
 * Binds an audio settings screen to an AudioSettingViewModel: it locates the layout's views once,
 * watches five LiveData values of the model and redraws only the view groups whose inputs changed.
 * Every change enters through setViewModel, onFieldChange or invalidateAll, each of which ORs a
 * bit into dirtyFlags and, for the model and invalidation, requests a rebind. executeBindings then
 * takes and clears those bits under the object's lock, reads the LiveData that the bits call for
 * and registers them by local field index. It then pushes selection, visibility, text and
 * drawables to the views. Input bits are 1 source, 2 mic label, 4 autoVolume, 8 micVolumeAuto,
 * 0x10 sound label, 0x20 view model and 0x40 full invalidation.
 */
package app.recorder.audiosetting

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.qualevel.android.liteapp.setting.AudioSettingViewModel
import com.qualevel.android.liteapp.setting.FaqLinkSpan
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.screen.recorder.util.setViewSelected
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * Receives the array filled by mapBindings, where each view sits at a fixed slot; every cast here
 * must match the type of the view in that slot, or construction fails with a ClassCastException.
 */
class AudioSettingBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>,
) : AudioSettingBindingBase(
    component,
    view,
    os[37] as Switch?,
    os[5] as FrameLayout?,
    os[1] as FrameLayout?,
    os[9] as FrameLayout?,
    os[12] as FrameLayout?,
    os[7] as ImageView?,
    os[3] as ImageView?,
    os[11] as ImageView?,
    os[14] as ImageView?,
    os[20] as ImageView?,
    os[15] as ImageView?,
    os[4] as RelativeLayout?,
    os[27] as RelativeLayout?,
    os[8] as RelativeLayout?,
    os[31] as RelativeLayout?,
    os[19] as LinearLayout?,
    os[24] as ConstraintLayout?,
    os[22] as AppCompatSeekBar?,
    os[17] as AppCompatSeekBar?,
    os[25] as TextView?,
    os[6] as TextView?,
    os[2] as TextView?,
    os[10] as TextView?,
    os[23] as TextView?,
    os[13] as TextView?,
    os[18] as TextView?,
) {

    companion object {

        /**
         * Maps the ids of views that have no binding expression to their slots 26 to 37 of the
         * array that mapBindings fills; shared by all instances and filled once in the companion
         * init.
         */
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.clAudioType, 26)
            sViewsWithIds.put(R.id.lLMic, 27)
            sViewsWithIds.put(R.id.ivMic, 28)
            sViewsWithIds.put(R.id.ivInternal, 29)
            sViewsWithIds.put(R.id.ivMicInternal, 30)
            sViewsWithIds.put(R.id.lLMute, 31)
            sViewsWithIds.put(R.id.ivMute, 32)
            sViewsWithIds.put(R.id.lLAppSound, 33)
            sViewsWithIds.put(R.id.auto_volume_icon, 34)
            sViewsWithIds.put(R.id.auto_volume_title, 35)
            sViewsWithIds.put(R.id.auto_volume_desc, 36)
            sViewsWithIds.put(R.id.auto_volume, 37)
        }
    }

    /**
     * Asks mapBindings for 38 slots, enough for the highest slot 37 in sViewsWithIds; slot 0 holds
     * the root layout, cast in the init block.
     */
    constructor(view: View, component: DataBindingComponent?) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 38, null, sViewsWithIds),
    )

    /**
     * Pending-change bits; every read and write below happens under synchronized(this). The
     * initial -1 marks every bit until init calls invalidateAll, which replaces it with 0x40.
     */
    @JvmField
    var dirtyFlags: Long = -1L

    @JvmField
    val appSoundStatus: TextView

    @JvmField
    val voiceStatus: TextView

    init {
        // Views with ids that the base binding does not keep; still cast to their layout types
        os[36] as TextView?
        os[34] as ImageView?
        os[35] as TextView?
        os[26] as ConstraintLayout?
        os[29] as ImageView?
        os[28] as ImageView?
        os[30] as ImageView?
        os[32] as ImageView?
        os[33] as LinearLayout?

        flInternal.setTag(null)
        flMic.setTag(null)
        flMicInternal.setTag(null)
        flMute.setTag(null)
        ivInternalCheck.setTag(null)
        ivMicCheck.setTag(null)
        ivMicInternalCheck.setTag(null)
        ivMuteCheck.setTag(null)
        ivMicState.setTag(null)
        ivSoundState.setTag(null)
        lLInternal.setTag(null)
        lLMicInternal.setTag(null)
        lLAudioOptions.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        // These two status text views are kept on this class rather than passed to the base
        // binding, and are taken from slots 16 and 21.
        this.appSoundStatus = os[16] as TextView
        this.appSoundStatus.setTag(null)
        this.voiceStatus = os[21] as TextView
        this.voiceStatus.setTag(null)
        clVolume.setTag(null)
        sbSoundVolume.setTag(null)
        sbMicVolume.setTag(null)
        tvRecordingQuality.setTag(null)
        tvInternal.setTag(null)
        tvMic.setTag(null)
        tvMicInternal.setTag(null)
        tvHintText.setTag(null)
        tvMute.setTag(null)
        tvTitle.setTag(null)
        // Stores this binding on the root view under R.id.dataBinding, so code holding only the
        // view can find it.
        view.setTag(R.id.dataBinding, this)
        // Sets bit 0x40, which every mask in executeBindings includes, so the first pass fills
        // every bound view.
        invalidateAll()
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration in executeBindings: 0
     * audioSource, 1 micVolumeLabel, 2 autoVolume, 3 micVolumeAuto, 4 soundVolumeLabel. Only
     * fieldId 0 marks a bit; any other pair returns false, and no bit is set.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        if (localFieldId != 0) {
            if (localFieldId == 1) {
                return onChangeTitle(fieldId)
            }
            if (localFieldId == 2) {
                return onChangeMuteFlag(fieldId)
            }
            if (localFieldId == 3) {
                return onChangeMicFlag(fieldId)
            }
            if (localFieldId != 4) {
                return false
            }
            return onChangeHintText(fieldId)
        }
        // Local field 0 is the view model's audio source
        var changed = false
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
                changed = true
            }
        }
        return changed
    }

    /**
     * Accepts only variable id 2, the same id that setViewModel passes to notifyPropertyChanged;
     * any other id returns false and changes nothing.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var variableSet = true
        if (2 == variableId) {
            setViewModel(value as AudioSettingViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * A null model is accepted. Bit 0x20 lies in every mask, so the next pass recomputes all views
     * and re-registers the LiveData of the new model; with a null model, the texts and LiveData
     * values bound below come out null.
     */
    override fun setViewModel(vm: AudioSettingViewModel?) {
        this.viewModel = vm
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x20L
        }
        this.notifyPropertyChanged(2)
        this.requestRebind()
    }

    /**
     * Registered as local field 2, which is model.autoVolume, despite the name; marks bit 4, so
     * only the volume controls are recomputed.
     */
    fun onChangeMuteFlag(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4L
        }
        return true
    }

    /**
     * Local field 4 is model.soundVolumeLabel; marks bit 0x10, which only the tvHintText text
     * uses.
     */
    fun onChangeHintText(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x10L
        }
        return true
    }

    /**
     * Local field 3 is model.micVolumeAuto; marks bit 8, which drives the internal option rows and
     * the tvMic hint.
     */
    fun onChangeMicFlag(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 8L
        }
        return true
    }

    /**
     * Local field 1 is model.micVolumeLabel; marks bit 2, which only the tvTitle text uses.
     */
    fun onChangeTitle(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
        }
        return true
    }

    override fun executeBindings() {
        // Taking and zeroing the bits in one locked step means a change that arrives while this
        // pass runs sets a fresh bit for the next pass instead of being cleared here.
        var flags: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val model = viewModel
        val hintText: String?
        val micInternalVisibility: Int
        val isInternal: Boolean
        val isMute: Boolean
        val title: String?
        val micCheckVisibility: Int
        val soundIcon: Drawable?
        val muteCheckVisibility: Int
        val isMicAndInternal: Boolean
        val isMic: Boolean
        val internalCheckVisibility: Int
        val appSoundText: String?
        val micInternalCheckVisibility: Int
        val voiceText: String?
        val sourceHint: String?
        val optionsBackground: Drawable?
        val qualityText: CharSequence?
        val internalOptionsVisibility: Int
        // 0x7f is the union of all input bits; when none is set, every value falls to the defaults
        // at the end and no view is written.
        if ((flags and 0x7fL) != 0L) {
            // 0x65 covers source, model and invalidation plus autoVolume, because the volume
            // controls need isMicAndInternal even when only autoVolume changed.
            if ((flags and 0x65L) != 0L) {
                val audioSourceData = model?.audioSource
                updateLiveDataRegistration(0, audioSourceData)
                val source = audioSourceData?.value
                // 0x61 leaves out bit 4, so an autoVolume-only pass skips the source texts and
                // icons and fills them with defaults that are never written to views.
                val sourceFlags = flags and 0x61L
                if (sourceFlags != 0L) {
                    isMic = source == SimpleAudioSource.MIC
                    isInternal = source == SimpleAudioSource.INTERNAL
                    isMute = source == SimpleAudioSource.MUTE
                    if (sourceFlags != 0L) {
                        flags = if (isMic) flags or 1048576L else flags or 524288L
                    }
                    if ((flags and 0x61L) != 0L) {
                        flags = if (isInternal) flags or 0x1000000L or 268435456L else flags or 0x800000L or 134217728L
                    }
                    if ((flags and 0x61L) != 0L) {
                        flags = if (isMute) flags or 0x400L or 17179869184L else flags or 0x200L or 8589934592L
                    }
                    if (model != null) {
                        val context = root.context
                        // For example, MUTE gives the not-recorded string, MIC gives the recorded
                        // one, and a null source gives an empty string.
                        appSoundText = when (source) {
                            SimpleAudioSource.MIC,
                            SimpleAudioSource.INTERNAL,
                            SimpleAudioSource.MIC_AND_INTERNAL ->
                                context.getString(R.string.vidma_app_sound_is_recorded)
                            SimpleAudioSource.MUTE ->
                                context.getString(R.string.vidma_app_sound_is_not_recorded)
                            else -> ""
                        }
                        val qualityContext = root.context
                        qualityText = when (source) {
                            SimpleAudioSource.MIC -> {
                                val clickText = qualityContext.getString(R.string.faq)
                                val fullText = qualityContext.resources
                                    .getString(R.string.vidma_mic_recording_quality, clickText)
                                val spannable = SpannableString(fullText)
                                // When the formatted string does not contain the FAQ text, indexOf
                                // returns -1 and the plain text is shown without spans.
                                val start = fullText.indexOf(clickText)
                                if (start != -1) {
                                    // Make the FAQ part clickable and tinted with the theme color
                                    runCatching {
                                        // Both spans cover the FAQ text only: with start 20 and a
                                        // three-character FAQ text, they span offsets 20 up to 23.
                                        spannable.setSpan(FaqLinkSpan(qualityContext), start, clickText.length + start, 33)
                                        spannable.setSpan(
                                            ForegroundColorSpan(ContextCompat.getColor(qualityContext, R.color.themeColor)),
                                            start, clickText.length + start, 33
                                        )
                                    }
                                }
                                spannable
                            }
                            SimpleAudioSource.INTERNAL ->
                                qualityContext.getString(R.string.vidma_internal_recording_quality)
                            SimpleAudioSource.MIC_AND_INTERNAL ->
                                qualityContext.getString(R.string.vidma_mic_internal_recording_quality)
                            else -> ""
                        }
                        val voiceContext = root.context
                        voiceText = when (source) {
                            SimpleAudioSource.MIC,
                            SimpleAudioSource.MIC_AND_INTERNAL ->
                                voiceContext.getString(R.string.vidma_voice_is_recorded)
                            SimpleAudioSource.INTERNAL,
                            SimpleAudioSource.MUTE ->
                                voiceContext.getString(R.string.vidma_voice_is_not_recorded)
                            else -> ""
                        }
                    } else {
                        qualityText = null
                        voiceText = null
                        appSoundText = null
                    }
                    // Android visibility values are 0 visible, 4 invisible but still taking space,
                    // and 8 gone; the mic check keeps its space, and the other checks collapse.
                    micCheckVisibility = if (isMic) 0 else 4
                    internalCheckVisibility = if (isInternal) 0 else 8
                    soundIcon = AppCompatResources.getDrawable(
                        ivSoundState.context,
                        if (isMute) R.drawable.ic_sound_off else R.drawable.ic_sound
                    )
                    muteCheckVisibility = if (isMute) 0 else 8
                } else {
                    qualityText = null
                    voiceText = null
                    appSoundText = null
                    isMic = false
                    internalCheckVisibility = 0
                    micCheckVisibility = 0
                    soundIcon = null
                    muteCheckVisibility = 0
                    isInternal = false
                    isMute = false
                }
                // Computed in any 0x65 pass, not just 0x61, because the autoVolume read and the
                // volume visibility depend on it.
                isMicAndInternal = source == SimpleAudioSource.MIC_AND_INTERNAL
                if ((flags and 0x61L) != 0L) {
                    flags = if (isMicAndInternal) {
                        flags or 0x1000L or 0x40000L or 1073741824L
                    } else {
                        flags or 0x800L or 0x20000L or 536870912L
                    }
                }
                // Bit 0x400000 requests reading the mute flag below
                if ((flags and 0x65L) != 0L) {
                    // Bit 0x400000 is set only when the source is MIC_AND_INTERNAL, so autoVolume
                    // is read and observed only for that source.
                    flags = if (isMicAndInternal) flags or 0x400000L else flags or 0x200000L
                }
                if ((flags and 0x61L) != 0L) {
                    // The volume block is shown only for MIC_AND_INTERNAL; its check icon becomes
                    // invisible rather than gone otherwise.
                    micInternalVisibility = if (isMicAndInternal) 0 else 8
                    micInternalCheckVisibility = if (isMicAndInternal) 0 else 4
                    val backgroundContext: Context
                    val backgroundRes: Int
                    // MIC_AND_INTERNAL uses a fully rounded background, and any other source uses
                    // a bottom-rounded one.
                    if (isMicAndInternal) {
                        backgroundContext = lLAudioOptions.context
                        backgroundRes = R.drawable.video_item_round_bg_4dp
                    } else {
                        backgroundContext = lLAudioOptions.context
                        backgroundRes = R.drawable.video_item_bottom_round_bg
                    }
                    optionsBackground = AppCompatResources.getDrawable(backgroundContext, backgroundRes)
                } else {
                    optionsBackground = null
                    micInternalVisibility = 0
                    micInternalCheckVisibility = 0
                }
            } else {
                qualityText = null
                voiceText = null
                appSoundText = null
                isMicAndInternal = false
                isMic = false
                internalCheckVisibility = 0
                micCheckVisibility = 0
                soundIcon = null
                muteCheckVisibility = 0
                isInternal = false
                isMute = false
                optionsBackground = null
                micInternalVisibility = 0
                micInternalCheckVisibility = 0
            }
            // 0x62 is the title bit plus model and invalidation, so the label is re-read when it
            // changes or when the model is replaced.
            if ((flags and 0x62L) != 0L) {
                val titleData = model?.micVolumeLabel
                updateLiveDataRegistration(1, titleData)
                title = titleData?.value
            } else {
                title = null
            }
            val micFlagFlags = flags and 0x68L
            if (micFlagFlags != 0L) {
                val micFlagData = model?.micVolumeAuto
                updateLiveDataRegistration(3, micFlagData)
                // safeUnbox turns a null Boolean into false, so a missing value selects the
                // microphone hint and hides the internal option rows.
                val micFlag = ViewDataBinding.safeUnbox(micFlagData?.value)
                if (micFlagFlags != 0L) {
                    flags = if (micFlag) flags or 0x4000L or 65536L else flags or 0x2000L or 32768L
                }
                sourceHint = tvMic.resources.getString(
                    if (micFlag) R.string.vidma_internal_mic else R.string.vidma_audio_source_microphone
                )
                // When micVolumeAuto is true, both internal option rows are visible; when it is
                // false, they are gone.
                internalOptionsVisibility = if (micFlag) 0 else 8
            } else {
                internalOptionsVisibility = 0
                sourceHint = null
            }
            // 0x70 is the sound label bit plus model and invalidation.
            if ((flags and 0x70L) != 0L) {
                val hintTextData = model?.soundVolumeLabel
                updateLiveDataRegistration(4, hintTextData)
                hintText = hintTextData?.value
            } else {
                hintText = null
            }
        } else {
            optionsBackground = null
            micInternalVisibility = 0
            isInternal = false
            qualityText = null
            isMute = false
            voiceText = null
            micInternalCheckVisibility = 0
            appSoundText = null
            isMicAndInternal = false
            isMic = false
            internalCheckVisibility = 0
            micCheckVisibility = 0
            soundIcon = null
            muteCheckVisibility = 0
            title = null
            hintText = null
            sourceHint = null
            internalOptionsVisibility = 0
        }
        var micOff: Boolean
        var showVolumeControls: Boolean
        if ((flags and 0x400000L) != 0L) {
            val muteFlagData = model?.autoVolume
            updateLiveDataRegistration(2, muteFlagData)
            val muteFlag = ViewDataBinding.safeUnbox(muteFlagData?.value)
            // Reset to true; the source block below overrides it unless the source is internal.
            micOff = true
            showVolumeControls = !muteFlag
        } else {
            micOff = true
            showVolumeControls = false
        }
        // Mic icon example: INTERNAL keeps micOff true; MUTE sets it to isMute, which is true;
        // MIC, MIC_AND_INTERNAL or a null source set it false and show ic_mic_on.
        val micIconFlags = flags and 0x61L
        val micIcon: Drawable?
        if (micIconFlags != 0L) {
            // The mic is off unless the source records the mic
            if (!isInternal) {
                micOff = isMute
            }
            if (micIconFlags != 0L) {
                flags = if (micOff) flags or 4294967296L else flags or 2147483648L
            }
            micIcon = if (micOff) {
                AppCompatResources.getDrawable(ivMicState.context, R.drawable.ic_mic_off)
            } else {
                AppCompatResources.getDrawable(ivMicState.context, R.drawable.ic_mic_on)
            }
        } else {
            micIcon = null
        }
        val volumeFlags = flags and 0x65L
        val volumeSeekBarVisibility: Int
        val volumeTextVisibility: Int
        // Volume controls show only when the source is MIC_AND_INTERNAL and autoVolume is false;
        // for example, MIC_AND_INTERNAL with autoVolume true makes the texts invisible (4) and the
        // seek bars gone (8).
        if (volumeFlags != 0L) {
            if (!isMicAndInternal) {
                showVolumeControls = false
            }
            if (volumeFlags != 0L) {
                flags = if (showVolumeControls) flags or 0x100L or 67108864L else flags or 0x80L or 33554432L
            }
            volumeTextVisibility = if (showVolumeControls) 0 else 4
            volumeSeekBarVisibility = if (showVolumeControls) 0 else 8
        } else {
            volumeSeekBarVisibility = 0
            volumeTextVisibility = 0
        }
        // Each write block uses the same mask that guarded the computation of its values, so
        // default values from skipped branches never reach the views.
        if ((flags and 0x61L) != 0L) {
            setViewSelected(flInternal, isInternal)
            setViewSelected(flMic, isMic)
            setViewSelected(flMicInternal, isMicAndInternal)
            setViewSelected(flMute, isMute)
            ivInternalCheck.setVisibility(internalCheckVisibility)
            ivMicCheck.setVisibility(micCheckVisibility)
            ivMicInternalCheck.setVisibility(micInternalCheckVisibility)
            ivMuteCheck.setVisibility(muteCheckVisibility)
            ivMicState.setImageDrawable(micIcon)
            ivSoundState.setImageDrawable(soundIcon)
            lLAudioOptions.setBackground(optionsBackground)
            TextViewBindingAdapter.setText(appSoundStatus, appSoundText)
            TextViewBindingAdapter.setText(voiceStatus, voiceText)
            clVolume.setVisibility(micInternalVisibility)
            TextViewBindingAdapter.setText(tvRecordingQuality, qualityText)
            setViewSelected(tvInternal, isInternal)
            setViewSelected(tvMic, isMic)
            setViewSelected(tvMicInternal, isMicAndInternal)
            setViewSelected(tvMute, isMute)
        }
        // Both internal option rows share one visibility, taken from micVolumeAuto.
        if ((flags and 0x68L) != 0L) {
            lLInternal.setVisibility(internalOptionsVisibility)
            lLMicInternal.setVisibility(internalOptionsVisibility)
            tvMic.setHint(sourceHint)
        }
        // Runs on autoVolume changes as well as source changes, since either can toggle the volume
        // controls.
        if ((flags and 0x65L) != 0L) {
            sbSoundVolume.setVisibility(volumeSeekBarVisibility)
            sbMicVolume.setVisibility(volumeSeekBarVisibility)
            tvHintText.setVisibility(volumeTextVisibility)
            tvTitle.setVisibility(volumeTextVisibility)
        }
        // tvHintText gets its text here and its visibility in the 0x65 block, so the two can
        // change independently.
        if ((flags and 0x70L) != 0L) {
            TextViewBindingAdapter.setText(tvHintText, hintText)
        }
        if ((flags and 0x62L) != 0L) {
            TextViewBindingAdapter.setText(tvTitle, title)
        }
    }

    /**
     * True while any bit is set, including the initial -1 before init resets it.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Replaces the bits instead of ORing them; 0x40 alone is enough because every mask includes
     * it.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 64L
        }
        this.requestRebind()
    }

}
