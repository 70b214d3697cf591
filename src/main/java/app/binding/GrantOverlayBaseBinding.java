package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.o_2;

import com.synerix.android.lib.recorder.ui.grant.GrantDrawOverlayViewModel;

public abstract class GrantOverlayBaseBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final o_2 firstObservable;

    @NonNull
    public final o_2 secondObservable;

    public GrantDrawOverlayViewModel mViewModel;

    @NonNull
    public final TextView primaryBtn;

    @NonNull
    public final o_2 thirdObservable;

    @NonNull
    public final TextView tvPermissionGuide;

    public GrantOverlayBaseBinding(Object bindingComponent, View view, AppCompatCheckBox appCompatCheckBox, TextView textView, TextView textView2, o_2 firstProxy, o_2 secondProxy, o_2 thirdProxy) {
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
