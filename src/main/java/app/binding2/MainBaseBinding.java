/*
 * Abstract binding base that adds two public fields, a MainViewModel and a View, which
 * MainHomeBinding fills in its setVariable.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.main.MainViewModel;

public abstract class MainBaseBinding extends ViewDataBinding {
    public MainViewModel viewModel;
    public View rootView;

    public MainBaseBinding(Object dataBindingComponent, View root) {
        super(root, 0, dataBindingComponent);
    }

}
