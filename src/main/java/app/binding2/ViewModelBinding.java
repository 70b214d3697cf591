/*
 * Abstract binding base that forwards its root to ViewDataBinding and adds a public MainViewModel
 * field.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.main.MainViewModel;

public abstract class ViewModelBinding extends ViewDataBinding {
    public MainViewModel viewModel;

    public ViewModelBinding(Object dataBindingComponent, View root) {
        super(root, 0, dataBindingComponent);
    }
}
