package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class SettingFaqBinding extends FaqBaseBinding2 {
  @Nullable
  public static final ViewDataBinding.f_2 sIncludes;

  static {
    sIncludes = new ViewDataBinding.f_2(7);
    String[] includeLayouts = new String[]{
      "item_setting_faq_sound", "item_setting_faq_common",
      "item_setting_faq_black_video", "item_setting_faq_special_phone",
      "item_setting_faq_share"
       };
    sIncludes.a[1] = includeLayouts;
    sIncludes.b[1] = new int[]{
      2, 3, 4, 5, 6
    };
    sIncludes.c[1] = new int[]{R.layout.item_setting_faq_sound, 
      R.layout.item_setting_faq_common, R.layout.item_setting_faq_black_video, 
      R.layout.item_setting_faq_special_phone, R.layout.item_setting_faq_share};
  }

  public long dirtyFlags = -1;

  public SettingFaqBinding(@NonNull View root, @Nullable androidx.databinding.f_2 bindingComponent) {
    this(bindingComponent, root, F(bindingComponent, root, 7, sIncludes, null));
  }

  private SettingFaqBinding(androidx.databinding.f_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (HeaderRowBaseBinding) bindings[4],
      (ContentRowBaseBinding) bindings[3], (HeaderContentBindingBase) bindings[6],
      (SoundGuideBindingBase) bindings[2], (ShareItemBinding) bindings[5]
    );
    if (this.soundItem != null) {
      this.soundItem.m = this;
    }
    if (this.commonItem != null) {
      this.commonItem.m = this;
    }
    if (this.blackVideoItem != null) {
      this.blackVideoItem.m = this;
    }
    if (this.specialPhoneItem != null) {
      this.specialPhoneItem.m = this;
    }
    if (this.shareItem != null) {
      this.shareItem.m = this;
    }
    final ScrollView view0 = (ScrollView) bindings[0];
    view0.setTag(null);
    final LinearLayout view1 = (LinearLayout) bindings[1];
    view1.setTag(null);
    root.setTag(R.id.dataBinding, this);
    z();
  }

  @Override
  public final void c() {
    synchronized (this) {
      dirtyFlags = 0;
    }
    specialPhoneItem.h();
    commonItem.h();
    soundItem.h();
    shareItem.h();
    blackVideoItem.h();
  }

  @Override
  public final boolean o() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (specialPhoneItem.o()) {
      return true;
    }
    if (commonItem.o()) {
      return true;
    }
    if (soundItem.o()) {
      return true;
    }
    if (shareItem.o()) {
      return true;
    }
    if (blackVideoItem.o()) {
      return true;
    }
    return false;
  }

  @Override
  public final void z() {
    synchronized (this) {
      dirtyFlags = 0x20L;
    }
    specialPhoneItem.z();
    commonItem.z();
    soundItem.z();
    shareItem.z();
    blackVideoItem.z();
    L();
  }

  @Override
  public final boolean J(int localFieldId,
      int fieldId, Object object) {
    boolean dirty = false;
    switch(localFieldId) {
      case 0 :
        if (fieldId == 0) {
          synchronized (this) {
            dirtyFlags |= 0x1L;
            dirty = true;
          }
        }
        return dirty;
      case 1 :
        return onChangeSoundItem(fieldId);
      case 2 :
        return onChangeSpecialPhoneItem(fieldId);
      case 3 :
        return onChangeShareItem(fieldId);
      case 4 :
        return onChangeCommonItem(fieldId);
    }
    return false;
  }

  @Override
  public final boolean Q(
      int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  public final boolean onChangeSoundItem(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeCommonItem(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeSpecialPhoneItem(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeShareItem(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
}
