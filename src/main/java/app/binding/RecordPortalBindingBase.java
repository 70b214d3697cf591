/*
 * Abstract binding base keeping a RecordPortalView as a public final field, set at construction
 * with 0 as the middle argument.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.recorder.ui.controller.floating.view.RecordPortalView;

public abstract class RecordPortalBindingBase extends ViewDataBinding {
    @NonNull
    public final RecordPortalView portalView;


    public RecordPortalBindingBase(Object bindingComponent, View root
            , RecordPortalView portalView
    ) {
        super(root, 0, bindingComponent);
        this.portalView = portalView;
    }


}
