/*
 * Forwards each click to a ClickCallback together with the fixed idx given at construction,
 * letting one callback tell several views apart.
 */
package overlay;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final ClickCallback callback;
    public final int idx;

    @Override
    public void onClick(View view) { callback.onItemClick(idx, view); }

    public interface ClickCallback {

        void onItemClick(int position, View view);
    }

    public RowClickListener(ClickCallback callback, int idx) {
        this.callback = callback;
        this.idx = idx;
    }
}
