/*
 * Pager adapter for a banner whose pages alternate by position parity between a premium layout and
 * a bug-hunter layout. slotCount decides the mix: with 2 slots (not VIP), even positions get the
 * premium view and odd ones the bug-hunter view; with 1 slot (VIP), even positions get the
 * bug-hunter view and odd positions throw. Inflated views are appended to views and later fetched
 * by position index.
 */
package ui.pager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import app.binding2.HunterBinding
import app.binding2.VipBinding2
import com.synerix.android.lib.media.editor.ui.ActionOrBugHunterClickListener
import com.synerix.android.lib.media.editor.ui.TrimOrVipBannerClickListener
import com.synerix.android.recorder.base.AppUtils
import appstate.AppState
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class BannerPagerAdapter : PagerAdapter() {

    companion object {

        /**
         * The VIP state comes from AppState.vipStatus, where a null value counts as not VIP.
         */
        @JvmStatic
        fun slotCount(): Int {
            return if (AppState.vipStatus.value == true) {
                1
            } else {
                2
            }
        }
    }

    val views = ArrayList<View>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }

    /**
     * When ads may show, Int.MAX_VALUE pages let the banner scroll almost without end; otherwise
     * only position 0 exists.
     */
    override fun getCount(): Int {
        return if (AppUtils.canShowAds()) Int.MAX_VALUE else 1
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var type1 = false
        var type2 = false
        // Worked example: position 5 gives 5 % 2 = 1, which is the bug-hunter view with 2 slots;
        // with 1 slot both flags stay false and the call throws.
        when (position % 2) {
            0 -> {
                if (slotCount() == 2) {
                    type1 = true
                } else {
                    type2 = true
                }
            }
            1 -> {
                if (slotCount() > 1) {
                    type2 = true
                }
            }
        }
        if (type1) {
            // Reuses the cached view and adds it back to the container only if destroyItem had
            // detached it.
            return if (views.size > position) {
                views[position].also { if (it.parent == null) container.addView(it) }
            } else {
                // attachToParent is true, so inflation itself adds the new root to the container.
                val binding = DataBindingUtil.inflate<VipBinding2>(
                    LayoutInflater.from(container.context),
                    R.layout.premium_layout_item,
                    container,
                    true,
                    null
                )
                binding.root.setOnClickListener(TrimOrVipBannerClickListener(container, 1))
                binding.root.also { views.add(it) }
            }

        } else if (type2) {
            return if (views.size > position) {
                views[position].also { if (it.parent == null) container.addView(it) }
            } else {
                val binding = DataBindingUtil.inflate<HunterBinding>(
                    LayoutInflater.from(container.context),
                    R.layout.bug_hunter_banner_view,
                    container,
                    true,
                    null
                )
                binding.root.setOnClickListener(ActionOrBugHunterClickListener(this, container, 1))
                binding.root.also { views.add(it) }
            }
        } else {
            throw IllegalArgumentException("position is out of bound")
        }
    }

    /**
     * Each page object is the View itself, so an equality check on it links a page to what
     * instantiateItem returned.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
