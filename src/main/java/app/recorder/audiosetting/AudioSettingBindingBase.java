/*
 * Abstract ViewDataBinding for an audio settings screen that stores the views a concrete subclass
 * hands to its constructor, one final field per parameter. The views form four parallel option
 * rows, named Internal, Mic, MicInternal and Mute, each with a FrameLayout, a RelativeLayout row,
 * a check ImageView and a TextView. Two seek bars, two state icons, a switch, a container and
 * header texts follow. The AudioSettingViewModel variable is a public field that starts null, and
 * setViewModel is left abstract.
 */
package app.recorder.audiosetting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.qualevel.android.liteapp.setting.AudioSettingViewModel;

public abstract class AudioSettingBindingBase extends ViewDataBinding {
    @NonNull
    public final Switch autoVoice;

    /**
     * The fl, lL, iv...Check and tv fields pair up by suffix, so each of the four options has
     * exactly one view of each kind.
     */
    @NonNull
    public final FrameLayout flInternal;

    @NonNull
    public final FrameLayout flMic;

    @NonNull
    public final FrameLayout flMicInternal;

    @NonNull
    public final FrameLayout flMute;

    @NonNull
    public final ImageView ivInternalCheck;

    @NonNull
    public final ImageView ivMicCheck;

    @NonNull
    public final ImageView ivMicInternalCheck;

    @NonNull
    public final ImageView ivMicState;

    @NonNull
    public final ImageView ivMuteCheck;

    @NonNull
    public final ImageView ivSoundState;

    @NonNull
    public final RelativeLayout lLInternal;

    @NonNull
    public final RelativeLayout lLMic;

    @NonNull
    public final RelativeLayout lLMicInternal;

    @NonNull
    public final RelativeLayout lLMute;

    @NonNull
    public final LinearLayout lLAudioOptions;

    @NonNull
    public final ConstraintLayout clVolume;

    @NonNull
    public final AppCompatSeekBar sbMicVolume;

    @NonNull
    public final AppCompatSeekBar sbSoundVolume;

    @NonNull
    public final TextView tvHintText;

    @NonNull
    public final TextView tvInternal;

    @NonNull
    public final TextView tvMic;

    @NonNull
    public final TextView tvMicInternal;

    @NonNull
    public final TextView tvMute;

    @NonNull
    public final TextView tvRecordingQuality;

    @NonNull
    public final TextView tvTitle;

    /**
     * Nothing here assigns viewModel, so it is null until something outside this class sets it.
     */
    public AudioSettingViewModel viewModel;

    /**
     * Views are matched to fields purely by position and many parameters share a type, so swapping
     * two FrameLayout or TextView arguments in the caller would still compile and bind the wrong
     * views.
     */
    public AudioSettingBindingBase(Object bindingComponent, View root, Switch autoVoice, FrameLayout flInternal,
            FrameLayout flMic, FrameLayout flMicInternal, FrameLayout flMute, ImageView ivInternalCheck,
            ImageView ivMicCheck, ImageView ivMicInternalCheck, ImageView ivMicState, ImageView ivMuteCheck,
            ImageView ivSoundState, RelativeLayout lLInternal, RelativeLayout lLMic, RelativeLayout lLMicInternal,
            RelativeLayout lLMute, LinearLayout lLAudioOptions, ConstraintLayout clVolume,
            AppCompatSeekBar sbMicVolume, AppCompatSeekBar sbSoundVolume, TextView tvHintText, TextView tvInternal,
            TextView tvMic, TextView tvMicInternal, TextView tvMute, TextView tvRecordingQuality, TextView tvTitle) {
        super(root, 5, bindingComponent);
        this.autoVoice = autoVoice;
        this.flInternal = flInternal;
        this.flMic = flMic;
        this.flMicInternal = flMicInternal;
        this.flMute = flMute;
        this.ivInternalCheck = ivInternalCheck;
        this.ivMicCheck = ivMicCheck;
        this.ivMicInternalCheck = ivMicInternalCheck;
        this.ivMicState = ivMicState;
        this.ivMuteCheck = ivMuteCheck;
        this.ivSoundState = ivSoundState;
        this.lLInternal = lLInternal;
        this.lLMic = lLMic;
        this.lLMicInternal = lLMicInternal;
        this.lLMute = lLMute;
        this.lLAudioOptions = lLAudioOptions;
        this.clVolume = clVolume;
        this.sbMicVolume = sbMicVolume;
        this.sbSoundVolume = sbSoundVolume;
        this.tvHintText = tvHintText;
        this.tvInternal = tvInternal;
        this.tvMic = tvMic;
        this.tvMicInternal = tvMicInternal;
        this.tvMute = tvMute;
        this.tvRecordingQuality = tvRecordingQuality;
        this.tvTitle = tvTitle;
    }

    /**
     * The model is nullable, so implementations must handle a null argument.
     */
    public abstract void setViewModel(@Nullable AudioSettingViewModel viewModel);
}
