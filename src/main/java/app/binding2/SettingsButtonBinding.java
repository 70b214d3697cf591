/*
 * Base binding for a settings row with one Button and an included BaseLayoutBinding header.
 * setSettingsItem takes the BugReportModel, and settingsItem is the public field for it. Two
 * observable local fields are registered with the superclass.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.synerix.android.screen.recorder.ui.settings.BugReportModel;

public abstract class SettingsButtonBinding extends ViewDataBinding {
  public BugReportModel settingsItem;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final BaseLayoutBinding headerBinding;

  public SettingsButtonBinding(Object _bindingComponent, View _root, Button actionButton,
      BaseLayoutBinding headerBinding) {
    super(_root, 2, _bindingComponent);
    this.actionButton = actionButton;
    this.headerBinding = headerBinding;
  }

  public abstract void setSettingsItem(@Nullable BugReportModel settingsItem);
}
