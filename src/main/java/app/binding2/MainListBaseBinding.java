/*
 * Abstract binding that holds an ImageView and a RecyclerView from its layout, keeps an
 * ImagesViewModel field and a contentView slot, and leaves setViewModel to subclasses.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.synerix.android.screen.recorder.ui.main.ImagesViewModel;

public abstract class MainListBaseBinding extends ViewDataBinding {
    public static final int defaultFlag;
    @NonNull
    public final ImageView emptyIcon;
    @NonNull
    public final RecyclerView itemList;
    public View contentView;
    public ImagesViewModel viewModel;

    static {
        defaultFlag = 0;
    }

    public MainListBaseBinding(final Object bindingComponent, final View root, final ImageView emptyIcon, final RecyclerView itemList) {
        // Passes 1 as the observable field count, so the binding reserves one slot for a watched
        // field.
        super(root, 1, bindingComponent);
        this.emptyIcon = emptyIcon;
        this.itemList = itemList;
    }

    public abstract void setViewModel(@Nullable final ImagesViewModel viewModel);
}
