/*
 * Holds nine views of the settings layout in public final fields, so callers reach them directly
 * instead of looking them up by id. The constructor is the only writer, and the root and component
 * go straight to ViewDataBinding.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.view.banner.BannerViewPager;

public abstract class SettingsBindingBase extends ViewDataBinding {

	/**
	 * A BannerViewPager from the app's own view package, filled from the banner id slot.
	 */
	@NonNull
	public final BannerViewPager bannerPager;

	@NonNull
	public final FrameLayout bannerContainer;

	@NonNull
	public final FrameLayout houseAdContainer;

	@NonNull
	public final ImageView bugHunterIcon;

	@NonNull
	public final ImageView vipIcon;

	@NonNull
	public final LinearLayout indicatorLayout;

	@NonNull
	public final FrameLayout settingsContainer;

	@NonNull
	public final FrameLayout settingsTopFrame;

	@NonNull
	public final TextView tipText;

	/**
	 * Parameter order (pager, banner container, house ad container, bug hunter icon, vip icon,
	 * indicator, settings container, top frame, tip text) is fixed. SettingsBinding relies on this
	 * order when it passes its mapped slots.
	 */
	public SettingsBindingBase(final Object bindingComponent, final View root, final BannerViewPager bannerPager, final FrameLayout bannerContainer, final FrameLayout houseAdContainer, final ImageView bugHunterIcon, final ImageView vipIcon, final LinearLayout indicatorLayout, final FrameLayout settingsContainer, final FrameLayout settingsTopFrame, final TextView tipText) {
		super(root, 0, bindingComponent);
		this.bannerPager = bannerPager;
		this.bannerContainer = bannerContainer;
		this.houseAdContainer = houseAdContainer;
		this.bugHunterIcon = bugHunterIcon;
		this.vipIcon = vipIcon;
		this.indicatorLayout = indicatorLayout;
		this.settingsContainer = settingsContainer;
		this.settingsTopFrame = settingsTopFrame;
		this.tipText = tipText;
	}
}
