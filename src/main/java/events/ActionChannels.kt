/*
 * Serves as the app-wide hub of LiveData channels through which screens post actions and state.
 * Most channels carry EventWrapper2, so each value is consumed only once through
 * getContentIfNotHandled, even though LiveData replays it to new observers. Contexts are wrapped
 * in WeakReference, so a posted value does not keep a screen alive. createEvent and shareEvent
 * build wrappers of the shapes these channels expect.
 */
package events

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import appaction.ShareEvent
import com.synerix.android.recorder.base.app.CAMERASTATE
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import com.synerix.android.recorder.base.app.FBMode
import com.synerix.android.recorder.base.app.RecorderBean
import edit.MediaEditBean
import event.EventWrapper2
import java.lang.ref.WeakReference

object ActionChannels {

    val shareChannel = MutableLiveData<EventWrapper2<ShareEvent>>()

    val playChannel = MutableLiveData<EventWrapper2<Pair<WeakReference<Context>, RecorderBean>>>()

    val editChannel = MutableLiveData<EventWrapper2<Pair<WeakReference<Context>, MediaEditBean>>>()

    val closeChannel = MutableLiveData<EventWrapper2<Pair<WeakReference<Context>, Any>>>()

    val settingsEvent = MutableLiveData<EventWrapper2<Pair<WeakReference<Context>, String>>>()

    val fbSettingsEvent = MutableLiveData<EventWrapper2<Pair<WeakReference<Context>, String>>>()

    val faqEvent = MutableLiveData<EventWrapper2<Pair<WeakReference<Context>, String>>>()

    val vipPageEvent = MutableLiveData<EventWrapper2<Pair<WeakReference<Context>, String>>>()

    val gifEvent = MutableLiveData<EventWrapper2<Pair<WeakReference<Context>, Uri>>>()

    val compressSingleEvent = MutableLiveData<EventWrapper2<Pair<WeakReference<Context>, Any>>>()

    /**
     * These two channels are nullable vars and stay null until some code assigns them.
     */
    var videoChannel: MutableLiveData<VideoActionEvent>? = null

    var imageChannel: MutableLiveData<ImageActionEvent>? = null

    val cameraPauseResume = MutableLiveData<Pair<CAMERA_PAUSE_RESUME_EVENT, Boolean>>()

    val cameraPauseResumed = MutableLiveData<Boolean>()

    val cameraState = MutableLiveData<CAMERASTATE>()

    val brushShowing = MutableLiveData<Boolean>()

    val switchType = MutableLiveData<String>()

    val fbModeLiveData = MutableLiveData<FBMode>()

    val windowChannel = WindowChannel()

    val ratingChannel = MutableLiveData<Pair<String, Boolean>>()

    val bugHunterRequested = MutableLiveData<Boolean>()

    val pendingAction = PendingAction()

    val canRatingVideoRecorder = MutableLiveData<Boolean>()

    val homeResumed = MutableLiveData<EventWrapper2<Boolean>>()

    val settingEvent = MutableLiveData<EventWrapper2<String>>()

    val consumePurchasesEvent = MutableLiveData<Boolean>()

    val floatEvents = MutableLiveData<Boolean>()

    val editModeEvents = MutableLiveData<EventWrapper2<Boolean>>()

    val sdcardEvents = MutableLiveData<EventWrapper2<Boolean>>()

    /**
     * Example: createEvent(ctx, "x") gives EventWrapper2<Pair<WeakReference<Context>, String>>,
     * which is the shape settingsEvent accepts.
     */
    fun <T> createEvent(context: Context, data: T) = EventWrapper2(Pair(WeakReference(context), data))

    fun shareEvent(context: Context, uri: Uri, mime: String, eventName: String) =
        EventWrapper2(ShareEvent(WeakReference(context), uri, mime, eventName))

    /**
     * register uses observeForever, so the observer ignores lifecycle. Each register needs a
     * matching unregister, or the observer stays attached.
     */
    class WindowChannel : MutableLiveData<Any>() {

        fun register(observer: Observer<Any>) = observeForever(observer)

        fun unregister(observer: Observer<Any>) = removeObserver(observer)
    }

    class PendingAction {

        @Volatile
        private var tags = ""

        /**
         * Synchronized so that two concurrent puts cannot read the same old value and drop one of
         * the tags.
         */
        @Synchronized
        fun put(tag: String) {
            // Joins tags with commas. For example, put("a") then put("b") gives "a,b", and the
            // first tag has no leading comma.
            tags = if (tags.isEmpty()) tag else "$tags,$tag"
        }

        fun get(): String = tags

        fun set(value: String) {
            tags = value
        }
    }
}
