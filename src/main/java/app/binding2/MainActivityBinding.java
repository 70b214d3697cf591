/*
 * Base binding for the main screen. It gathers the toolbar, tab layout, view pager, record timer,
 * three floating action buttons, an included LayoutReqMediaBinding and two ViewStubProxy holders
 * into final fields. A subclass constructor supplies every view, and setViewModel receives the
 * MainViewModel. The superclass is told of six observable local fields, so up to six observables
 * can be registered for change callbacks.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.synerix.android.recorder.base.widget.Chronometer;
import com.synerix.android.screen.recorder.ui.main.MainViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class MainActivityBinding extends ViewDataBinding {
  /**
   * Public and not final, so a subclass's setViewModel can store the model here; nothing in this
   * class assigns it, so it is null until then.
   */
  public MainViewModel viewModel;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Chronometer recordTimer;

  @NonNull
  public final FloatingActionButton fabPrimary;

  @NonNull
  public final FloatingActionButton fabSecondary;

  @NonNull
  public final FloatingActionButton fabTertiary;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Binding of an included layout. Its own setViewModel takes the same MainViewModel type, so the
   * model can be passed on to the included views.
   */
  @NonNull
  public final LayoutReqMediaBinding navContentBinding;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * A ViewStubProxy stands in for a ViewStub until the stub is inflated. The real view and its
   * binding are available only after inflation, so callers check isInflated before using getRoot
   * or getBinding.
   */
  @NonNull
  public final androidx.databinding.ViewStubProxy observableFirst;

  @NonNull
  public final androidx.databinding.ViewStubProxy observableSecond;

  @NonNull
  public final View headerBar;

  @NonNull
  public final View dragHint;

  @NonNull
  public final ConstraintLayout guideContainer;

  public MainActivityBinding(Object _bindingComponent, View _root, ConstraintLayout rootLayout,
      final Chronometer recordTimer, FloatingActionButton fabPrimary,
      FloatingActionButton fabSecondary, FloatingActionButton fabTertiary, ImageView mainTapBg,
      LinearLayout bottomBar, LayoutReqMediaBinding navContentBinding, TabLayout tabLayout,
      ViewPager viewPager, Toolbar toolbar, TextView titleText, TextView subtitleText,
      androidx.databinding.ViewStubProxy observableFirst,
      androidx.databinding.ViewStubProxy observableSecond, View headerBar, View dragHint,
      ConstraintLayout guideContainer) {
    // Six is the number of observable local fields the superclass allocates listeners for; a
    // subclass's onFieldChange ids must stay below it.
    super(_root, 6, _bindingComponent);
    this.rootLayout = rootLayout;
    this.recordTimer = recordTimer;
    this.fabPrimary = fabPrimary;
    this.fabSecondary = fabSecondary;
    this.fabTertiary = fabTertiary;
    this.bottomBar = bottomBar;
    this.navContentBinding = navContentBinding;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.observableFirst = observableFirst;
    this.observableSecond = observableSecond;
    this.headerBar = headerBar;
    this.dragHint = dragHint;
    this.guideContainer = guideContainer;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
