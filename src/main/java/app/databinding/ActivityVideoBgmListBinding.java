/*
 * Abstract binding for a list layout holding a RecyclerView, an empty-state text, a loading view,
 * a toolbar and a BGMListViewModel. Subclasses implement setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.synerix.android.lib.media.editor.model.BGMListViewModel;
import com.synerix.android.lib.media.editor.widget.VidmaLoadingView;

public abstract class ActivityVideoBgmListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final VidmaLoadingView loadingView;

    @NonNull
    public final Toolbar toolBar;

    /**
     * Public and non-final, so it can be read directly. The abstract setViewModel is the route
     * subclasses define for changing it.
     */
    public BGMListViewModel viewModel;

    public ActivityVideoBgmListBinding(Object bindingComponent, View root, RecyclerView recyclerView,
            TextView emptyView, VidmaLoadingView loadingView, Toolbar toolBar) {
        super(root, 3, bindingComponent);
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.toolBar = toolBar;
    }

    public abstract void setViewModel(@Nullable BGMListViewModel viewModel);
}
