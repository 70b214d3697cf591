/*
 * Abstract binding base holding one ImageView, named playView, as a public final field. It is set
 * at construction with 0 as ViewDataBinding's middle argument.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VideoThumbnailBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView playView;


    public VideoThumbnailBindingBase(Object bindingComponent, View root
            , ImageView playView
    ) {
        super(root, 0, bindingComponent);
        this.playView = playView;
    }


}
