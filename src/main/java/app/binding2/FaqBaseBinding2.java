/*
 * Base binding for a FAQ screen made of five included child bindings, each kept in a final field.
 * The superclass is given a local field count of 5, which matches the localFieldIds 0 to 4 that
 * SettingFaqBinding.onFieldChange handles. Each getter returns one of the five stored child
 * bindings.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FaqBaseBinding2 extends ViewDataBinding {
  @NonNull
  public final HeaderRowBaseBinding soundItem;

  @NonNull
  public final ContentRowBaseBinding commonItem;

  @NonNull
  public final HeaderContentBindingBase blackVideoItem;

  @NonNull
  public final SoundGuideBindingBase specialPhoneItem;

  @NonNull
  public final ShareItemBinding shareItem;

  public FaqBaseBinding2(Object _bindingComponent, View _root, HeaderRowBaseBinding soundItem,
      ContentRowBaseBinding commonItem, HeaderContentBindingBase blackVideoItem,
      SoundGuideBindingBase specialPhoneItem, ShareItemBinding shareItem) {
    super(_root, 5, _bindingComponent);
    this.soundItem = soundItem;
    this.commonItem = commonItem;
    this.blackVideoItem = blackVideoItem;
    this.specialPhoneItem = specialPhoneItem;
    this.shareItem = shareItem;
  }

  public SoundGuideBindingBase getFaqSoundContainer() {
    return specialPhoneItem;
  }

  public ContentRowBaseBinding getFaqCommonContainer() {
    return commonItem;
  }

  public HeaderRowBaseBinding getFaqBlackVideoContainer() {
    return soundItem;
  }

  public ShareItemBinding getFaqSpecialPhoneContainer() {
    return shareItem;
  }

  public HeaderContentBindingBase getFaqShareContainer() {
    return blackVideoItem;
  }
}
