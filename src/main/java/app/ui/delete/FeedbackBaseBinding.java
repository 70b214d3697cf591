/*
 * Abstract binding for a feedback form with submit text, contact and content inputs, and an image
 * area with its count text, list and hint layout. It also holds a FeedbackViewModel variable, and
 * FeedbackBindingImpl sets the image area's and hint's visibility from that model's LiveData.
 */
package app.ui.delete;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.synerix.android.lib.feedback.FeedbackViewModel;

public abstract class FeedbackBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final EditText etContact;

    @NonNull
    public final EditText etFeedbackContent;

    @NonNull
    public final RelativeLayout imagesLayout;

    @NonNull
    public final TextView imgNumTv;

    @NonNull
    public final RecyclerView imgRv;

    @NonNull
    public final LinearLayout imagesHintLayout;

    /**
     * Set through setViewModel and read by the subclass on each rebind.
     */
    public FeedbackViewModel mViewModel;

    public FeedbackBaseBinding(Object bindingComponent, View view, TextView textView, EditText editText, EditText editText2, RelativeLayout relativeLayout, TextView textView2, RecyclerView recyclerView, LinearLayout linearLayout) {
        // Two local field slots are reserved, which the subclass uses for the upload-image flag
        // and the image list LiveData.
        super(view, 2, bindingComponent);
        this.btnSubmit = textView;
        this.etContact = editText;
        this.etFeedbackContent = editText2;
        this.imagesLayout = relativeLayout;
        this.imgNumTv = textView2;
        this.imgRv = recyclerView;
        this.imagesHintLayout = linearLayout;
    }

    public abstract void setViewModel(@Nullable FeedbackViewModel feedbackViewModel);
}
