package app.binding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.RatingBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.synerix.android.lib.recorder.ui.glance.PlaybackCountViewModel
import com.synerix.android.recorder.base.DataBinderMapperImpl
import databinding.RatingDialogBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BoundLayoutTest {
    /**
     * Layouts are inflated through the app theme so theme attributes used in them resolve.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    )

    @Test
    fun moduleMapperBindsTheRatingDialog() {
        val root = inflater.inflate(R.layout.dialog_new_ratingbar_view, null)
        val mapper = DataBinderMapperImpl()
        // Generated mappers key layouts by their tag, which ends in _0; getLayoutId turns that tag
        // back into the layout id the mapper expects.
        val binding = mapper.getDataBinder(null, root, mapper.getLayoutId("layout/dialog_new_ratingbar_view_0"))

        assertTrue(binding is RatingDialogBinding)
        binding as RatingDialogBinding
        // getDataBinder also attaches the new binding to the root, so DataBindingUtil must return
        // that same object.
        assertSame(binding, DataBindingUtil.getBinding(root))
        assertTrue(binding.ratingBar is RatingBar)
        assertTrue(binding.submitButton is TextView)
        assertSame(root.findViewById(R.id.upviewTitle), binding.titleText)
    }

    @Test
    fun progressShowsTheViewModelCounter() {
        val root = inflater.inflate(R.layout.activity_creating_progress, null)
        val binding = GlanceProgressBindingImpl(root, null)
        val viewModel = PlaybackCountViewModel()
        viewModel.counter.value = 42

        binding.setGlanceViewModel(viewModel)
        // Bindings normally apply on the next frame; this applies the counter now, so the progress
        // can be read right away.
        binding.executePendingBindings()

        assertSame(binding, DataBindingUtil.getBinding(root))
        assertEquals(42, binding.progressIndicator.progress)
    }
}
