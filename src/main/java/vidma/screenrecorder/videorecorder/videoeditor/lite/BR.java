/*
 * Integer ids for data-binding variables, used with setVariable and property-change callbacks.
 * _all at 0 is the id meaning every property changed. The other ids run densely from 1 to 17, one
 * per variable name.
 */
package vidma.screenrecorder.videorecorder.videoeditor.lite;

public class BR {
  public static final int _all = 0;

  public static final int rootView = 1;

  public static final int settingViewModel = 2;

  public static final int musicViewModel = 3;

  public static final int debugModel = 4;

  public static final int mediaItem = 5;

  public static final int label = 6;

  public static final int feedbackViewModel = 7;

  public static final int item = 8;

  public static final int name = 9;

  public static final int position = 10;

  public static final int settingsItem = 11;

  public static final int isChecked = 12;

  public static final int model = 13;

  public static final int mediaVideo = 14;

  public static final int contentView = 15;

  public static final int guideViewModel = 16;

  public static final int viewModel = 17;
}
