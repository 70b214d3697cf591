/*
 * Binds a FAQ screen of five included item layouts inside a ScrollView and a LinearLayout, and
 * keeps them in step with the parent. sIncludes tells mapBindings which child layouts fill slots 2
 * to 6, and the constructor attaches each child with setContainedBinding. invalidateAll,
 * hasPendingBindings and executeBindings each pass from the parent to every child. Dirty bits 0x1
 * to 0x10 record changes reported through onFieldChange, and 0x20 records a full invalidation.
 */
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
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  static {
    // Seven slots: 0 is the ScrollView, 1 is the LinearLayout holding the includes, and 2 to 6 are
    // the included bindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    String[] includeLayouts = new String[]{
      "item_setting_faq_sound", "item_setting_faq_common",
      "item_setting_faq_black_video", "item_setting_faq_special_phone",
      "item_setting_faq_share"
       };
    // Entry k of the layouts, indexes and layoutIds arrays for parent slot 1 describes one
    // include, so the three arrays must keep the same length and order. For example, the first
    // name and the first layout id both go to slot 2.
    sIncludes.layouts[1] = includeLayouts;
    sIncludes.indexes[1] = new int[]{
      2, 3, 4, 5, 6
    };
    sIncludes.layoutIds[1] = new int[]{R.layout.item_setting_faq_sound, 
      R.layout.item_setting_faq_common, R.layout.item_setting_faq_black_video, 
      R.layout.item_setting_faq_special_phone, R.layout.item_setting_faq_share};
  }

  public long dirtyFlags = -1;

  public SettingFaqBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, null));
  }

  private SettingFaqBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, (HeaderRowBaseBinding) bindings[4],
      (ContentRowBaseBinding) bindings[3], (HeaderContentBindingBase) bindings[6],
      (SoundGuideBindingBase) bindings[2], (ShareItemBinding) bindings[5]
    );
    // setContainedBinding links the child to this binding, so a rebind the child requests is
    // forwarded to this parent instead of being scheduled separately.
    if (this.soundItem != null) {
      setContainedBinding(this.soundItem);
    }
    if (this.commonItem != null) {
      setContainedBinding(this.commonItem);
    }
    if (this.blackVideoItem != null) {
      setContainedBinding(this.blackVideoItem);
    }
    if (this.specialPhoneItem != null) {
      setContainedBinding(this.specialPhoneItem);
    }
    if (this.shareItem != null) {
      setContainedBinding(this.shareItem);
    }
    final ScrollView view0 = (ScrollView) bindings[0];
    view0.setTag(null);
    final LinearLayout view1 = (LinearLayout) bindings[1];
    view1.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    // Flags are reset under the lock before the children run, so a change that arrives while they
    // bind sets a bit again and is not lost.
    synchronized (this) {
      dirtyFlags = 0;
    }
    // Each child now runs its own pending bindings, in the order listed, so the whole tree is up
    // to date when this method returns.
    executeBindingsOn(specialPhoneItem);
    executeBindingsOn(commonItem);
    executeBindingsOn(soundItem);
    executeBindingsOn(shareItem);
    executeBindingsOn(blackVideoItem);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      // Returns true as soon as the parent or any child reports pending work. The children are
      // asked outside this lock.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (specialPhoneItem.hasPendingBindings()) {
      return true;
    }
    if (commonItem.hasPendingBindings()) {
      return true;
    }
    if (soundItem.hasPendingBindings()) {
      return true;
    }
    if (shareItem.hasPendingBindings()) {
      return true;
    }
    if (blackVideoItem.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // 0x20 is the full-invalidation bit, separate from bit 0x1 and the per-child bits 0x2 to
      // 0x10 that onFieldChange sets.
      dirtyFlags = 0x20L;
    }
    // Children are invalidated before the single requestRebind below. Because they are contained
    // bindings, their own rebind requests are forwarded to this parent.
    specialPhoneItem.invalidateAll();
    commonItem.invalidateAll();
    soundItem.invalidateAll();
    shareItem.invalidateAll();
    blackVideoItem.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object,
      int fieldId) {
    boolean dirty = false;
    // localFieldId selects which registered observable changed; fieldId 0 means the whole object
    // changed, and only that case marks anything dirty. Example: localFieldId 3 with fieldId 0
    // goes to onChangeShareItem, which ORs in 0x8 and returns true. The same call with fieldId 5
    // returns false.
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
    // Ids outside 0 to 4 match no case and report no change.
    return false;
  }

  @Override
  public final boolean setVariable(
      int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  /**
   * Sets bit 0x2 only when fieldId is 0, and returns whether anything became dirty. The next three
   * methods have the same shape, using bits 0x10, 0x4 and 0x8.
   */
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
