/*
 * Abstract ViewDataBinding for a save screen that holds twelve view references and two variables.
 * A concrete subclass finds the views and passes them to the constructor, which stores each in the
 * final field of the same name, so the references never change afterwards. viewModel and activity
 * are plain public fields that start null, and setViewModel is left abstract for the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.media.editor.save.BaseSaveActivity;
import com.synerix.android.lib.media.editor.save.SaveViewModel;

public abstract class ViewDataBindingBase extends ViewDataBinding {
    @NonNull
    public final View mp3Icon;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView homeView;

    @NonNull
    public final RelativeLayout actionView;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final ImageView whatsappButton;

    @NonNull
    public final ImageView instagramButton;

    @NonNull
    public final ImageView youtubeButton;

    @NonNull
    public final ImageView twitterButton;

    @NonNull
    public final ImageView saveButton;

    /**
     * Nothing in this class assigns viewModel or activity, so each stays null until something else
     * does, and readers must allow for that.
     */
    public SaveViewModel viewModel;

    public BaseSaveActivity activity;

    public ViewDataBindingBase(Object bindingComponent, View root, View mp3Icon, View divider,
            ConstraintLayout rootLayout, ImageView homeView, RelativeLayout actionView, ImageView thumbnail,
            ImageView backView, ImageView whatsappButton, ImageView instagramButton, ImageView youtubeButton,
            ImageView twitterButton, ImageView saveButton) {
        super(root, 4, bindingComponent);
        this.mp3Icon = mp3Icon;
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.homeView = homeView;
        this.actionView = actionView;
        this.thumbnail = thumbnail;
        this.backView = backView;
        this.whatsappButton = whatsappButton;
        this.instagramButton = instagramButton;
        this.youtubeButton = youtubeButton;
        this.twitterButton = twitterButton;
        this.saveButton = saveButton;
    }

    /**
     * The argument is nullable, so implementations must accept null as the save view model.
     */
    public abstract void setViewModel(@Nullable SaveViewModel viewModel);
}
