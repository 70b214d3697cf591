/*
 * Abstract binding that holds a loading view and a WebView from one layout. The constructor hands
 * the root and binding component to ViewDataBinding and stores both views.
 */
package app.binding2;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.lib.media.editor.widget.VidmaLoadingView;

public abstract class ActivityWebBinding extends ViewDataBinding {
    @NonNull
    public final VidmaLoadingView loadingView;

    @NonNull
    public final WebView webView;

    public ActivityWebBinding(Object bindingComponent, View root, VidmaLoadingView loadingView, WebView webView) {
        super(root, 0, bindingComponent);
        this.loadingView = loadingView;
        this.webView = webView;
    }
}
