package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class VipBinding extends VipBaseBinding {
    // Maps view ids to their index in the bound views array.
    @Nullable
    public static final SparseIntArray idIndexMap;
    public long dirtyFlags;

    static {
        (idIndexMap = new SparseIntArray()).put(R.id.vip_title, 1);
        VipBinding.idIndexMap.put(R.id.vip_tips, 2);
    }

    public VipBinding( @NonNull final View root,
     @Nullable final f_2 bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.F(bindingComponent, root, 3, null, idIndexMap));
    }

    private VipBinding(final f_2 bindingComponent, final View root, final Object[] fiddleBindingChildren) {
        super(bindingComponent, root);
        this.dirtyFlags = -1L;
        // Views without own fields, cast to check the layout's view types.
        final TextView vipTipsText = (TextView) fiddleBindingChildren[2];
        final TextView vipTitleText = (TextView) fiddleBindingChildren[1];
        ((ConstraintLayout) fiddleBindingChildren[0]).setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        this.z();
    }

    @Override
    public final boolean J(final int localFieldId, final int fieldId, final Object object) {
        return false;
    }

    @Override
    public final void z() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.L();
    }

    @Override
    public final boolean Q(final int variableId, @Nullable final Object value) {
        return true;
    }

    @Override
    public final boolean o() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void c() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
