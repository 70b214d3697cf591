/*
 * Abstract binding for an overlay permission screen. It holds a checkbox, a guide text, a primary
 * button text and three ViewStubProxy holders for views inflated on demand, plus a
 * GrantDrawOverlayViewModel variable that subclasses set through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.synerix.android.lib.recorder.ui.grant.GrantDrawOverlayViewModel;

public abstract class GrantOverlayBaseBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatCheckBox checkBox;

    /**
     * A ViewStubProxy wraps a ViewStub, and the inflated view is reachable through the proxy only
     * after the stub has been inflated.
     */
    @NonNull
    public final ViewStubProxy firstObservable;

    @NonNull
    public final ViewStubProxy secondObservable;

    public GrantDrawOverlayViewModel mViewModel;

    @NonNull
    public final TextView primaryBtn;

    @NonNull
    public final ViewStubProxy thirdObservable;

    @NonNull
    public final TextView tvPermissionGuide;

    public GrantOverlayBaseBinding(Object bindingComponent, View view, AppCompatCheckBox appCompatCheckBox, TextView textView, TextView textView2, ViewStubProxy firstProxy, ViewStubProxy secondProxy, ViewStubProxy thirdProxy) {
        // No local field slots are reserved; the first TextView argument goes to tvPermissionGuide
        // and the second to primaryBtn.
        super(view, 0, bindingComponent);
        this.checkBox = appCompatCheckBox;
        this.tvPermissionGuide = textView;
        this.primaryBtn = textView2;
        this.firstObservable = firstProxy;
        this.secondObservable = secondProxy;
        this.thirdObservable = thirdProxy;
    }

    public abstract void setViewModel(@Nullable GrantDrawOverlayViewModel grantDrawOverlayViewModel);
}
