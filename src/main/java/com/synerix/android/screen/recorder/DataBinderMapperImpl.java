/*
 * Turns a layout resource id plus the tag on an inflated root view into the matching data binding
 * object, and turns a tag back into its layout resource id. INTERNAL_LAYOUT_ID_LOOKUP first maps
 * each R.layout id to a small local number (1 to 37). The single-view getDataBinder switches on
 * that number, then compares the view's String tag against the accepted "folder/name_0" strings to
 * pick the binding class. getLayoutId reads the reverse table InnerLayoutIdLookup.sKeys. Both
 * tables are static, filled once in static initializers and only read afterwards, and
 * collectDependencies lists the mappers of other modules.
 */
package com.synerix.android.screen.recorder;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding2.AccessDialogBinding;
import app.binding2.ActivityDebugBinding;
import app.binding2.AgreementBinding;
import app.binding2.AudioSourceAltBinding;
import app.binding2.AudioSourceBinding;
import app.binding2.BlackVideoBinding;
import app.binding2.CommonSectionBinding;
import app.binding2.FaqBinding;
import app.binding2.FloatWindowSettingBinding;
import app.binding2.FloatingWindowBinding;
import app.binding2.HunterBinding;
import app.binding2.ImageItemBinding;
import app.binding2.ImagesFragmentBinding;
import app.binding2.MainFragmentBinding;
import app.binding2.MainHomeBinding;
import app.binding2.OpenSettingsBinding;
import app.binding2.PermissionItemsBinding;
import app.binding2.PrivacyBinding;
import app.binding2.QuadLayoutBinding;
import app.binding2.ReportBugBannerBinding;
import app.binding2.ResolutionBinding;
import app.binding2.SettingFaqBinding;
import app.binding2.SettingsBinding;
import app.binding2.ShareSectionBinding;
import app.binding2.SoundGuideBinding;
import app.binding2.SoundGuideCopyBinding;
import app.binding2.SpecialPhoneBinding;
import app.binding2.StatementBinding;
import app.binding2.TextItemBinding;
import app.binding2.TouchGuideBinding2;
import app.binding2.TrashEmptyBinding;
import app.binding2.TryFreeBinding;
import app.binding2.VideoItemBinding;
import app.binding2.VideoListBinding;
import app.binding2.VideoSettingBinding;
import app.binding2.VideosItemsBinding;
import app.binding2.VipBinding;
import app.binding2.VipBinding2;
import app.binding2.WebBinding;
import app.binding2.TermsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

/**
 * A mapper for the androidx data binding library. Returning null from either getDataBinder means
 * the layout id is not in this mapper's table, which leaves it to other mappers such as those
 * returned by collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local numbers are the switch keys in getDataBinder and must be unique and greater than
   * zero, because SparseIntArray.get returns 0 for a missing key and 0 therefore means "not ours".
   * This constant holds 15 although it is declared first; only the value matters, not the
   * declaration order.
   */
  private static final int LAYOUT_ACTIVITYDEBUG = 15;

  private static final int LAYOUT_ACTIVITYFAQ = 1;

  private static final int LAYOUT_ACTIVITYFBSETTING = 2;

  private static final int LAYOUT_ACTIVITYGRANTNLACCESS = 3;

  private static final int LAYOUT_ACTIVITYLEGALTERMS = 4;

  private static final int LAYOUT_ACTIVITYLOCALAGREEMENT = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYPERMISSION = 7;

  private static final int LAYOUT_ACTIVITYSETTINGREPORTBUG = 8;

  private static final int LAYOUT_ACTIVITYSETTINGTOUCHGUIDE = 9;

  private static final int LAYOUT_ACTIVITYSETTINGS = 10;

  private static final int LAYOUT_ACTIVITYTERMS = 11;

  private static final int LAYOUT_ACTIVITYVIDEOSETTING = 12;

  private static final int LAYOUT_ACTIVITYWEB = 13;

  private static final int LAYOUT_BUGHUNTERBANNERVIEW = 14;

  private static final int LAYOUT_DIALOGITEMSELECTRESOLUTION = 16;

  private static final int LAYOUT_FRAGMENTIMAGES = 17;

  private static final int LAYOUT_FRAGMENTSETTINGSTOP = 18;

  private static final int LAYOUT_FRAGMENTVIDEOS = 19;

  private static final int LAYOUT_IMAGESITEMSLAYOUT = 20;

  private static final int LAYOUT_ITEMSETTINGFAQALL = 21;

  private static final int LAYOUT_ITEMSETTINGFAQBLACKVIDEO = 22;

  private static final int LAYOUT_ITEMSETTINGFAQCOMMON = 23;

  private static final int LAYOUT_ITEMSETTINGFAQSHARE = 24;

  private static final int LAYOUT_ITEMSETTINGFAQSOUND = 25;

  private static final int LAYOUT_ITEMSETTINGFAQSPECIALPHONE = 26;

  private static final int LAYOUT_LAYOUTADVIPENTRANCEITEM = 27;

  private static final int LAYOUT_LAYOUTALLSWITCHGUIDEVIEW = 28;

  private static final int LAYOUT_LAYOUTAUDIOSWITCHGUIDE = 29;

  private static final int LAYOUT_LAYOUTCARDBUGHUNTER = 30;

  private static final int LAYOUT_LAYOUTCARDIAP = 31;

  private static final int LAYOUT_LAYOUTREQMEDIA = 32;

  private static final int LAYOUT_MEDIAITEMTITLE = 33;

  private static final int LAYOUT_PREMIUMLAYOUTITEM = 34;

  private static final int LAYOUT_VIDEOITEMTRASHTITLE = 35;

  private static final int LAYOUT_VIDEOTRASHITEMLAYOUT = 36;

  private static final int LAYOUT_VIDEOSITEMSLAYOUT = 37;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The capacity of 37
   * matches the 37 put calls below. Any id not put here reads back as 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Each put pairs one resource with one distinct local number, so the order of these calls does
    // not matter. For example, R.layout.activity_fb_setting reads back as 2, which selects the
    // activity_fb_setting case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_faq, LAYOUT_ACTIVITYFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fb_setting, LAYOUT_ACTIVITYFBSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grant_nl_access, LAYOUT_ACTIVITYGRANTNLACCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_legal_terms, LAYOUT_ACTIVITYLEGALTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_local_agreement, LAYOUT_ACTIVITYLOCALAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission, LAYOUT_ACTIVITYPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_report_bug, LAYOUT_ACTIVITYSETTINGREPORTBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_touch_guide, LAYOUT_ACTIVITYSETTINGTOUCHGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_terms, LAYOUT_ACTIVITYTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_setting, LAYOUT_ACTIVITYVIDEOSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bug_hunter_banner_view, LAYOUT_BUGHUNTERBANNERVIEW);
    // debug_test_activity takes 15, the value that falls between bug_hunter_banner_view (14) and
    // dialog_item_select_resolution (16).
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.debug_test_activity, LAYOUT_ACTIVITYDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_select_resolution, LAYOUT_DIALOGITEMSELECTRESOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_images, LAYOUT_FRAGMENTIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_top, LAYOUT_FRAGMENTSETTINGSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_videos, LAYOUT_FRAGMENTVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.images_items_layout, LAYOUT_IMAGESITEMSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_faq_all, LAYOUT_ITEMSETTINGFAQALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_faq_black_video, LAYOUT_ITEMSETTINGFAQBLACKVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_faq_common, LAYOUT_ITEMSETTINGFAQCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_faq_share, LAYOUT_ITEMSETTINGFAQSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_faq_sound, LAYOUT_ITEMSETTINGFAQSOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_faq_special_phone, LAYOUT_ITEMSETTINGFAQSPECIALPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ad_vip_entrance_item, LAYOUT_LAYOUTADVIPENTRANCEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_all_switch_guide_view, LAYOUT_LAYOUTALLSWITCHGUIDEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_switch_guide, LAYOUT_LAYOUTAUDIOSWITCHGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_bug_hunter, LAYOUT_LAYOUTCARDBUGHUNTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_card_iap, LAYOUT_LAYOUTCARDIAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_req_media, LAYOUT_LAYOUTREQMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_item_title, LAYOUT_MEDIAITEMTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.premium_layout_item, LAYOUT_PREMIUMLAYOUTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_item_trash_title, LAYOUT_VIDEOITEMTRASHTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_trash_item_layout, LAYOUT_VIDEOTRASHITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videos_items_layout, LAYOUT_VIDEOSITEMSLAYOUT);
  }

  /**
   * Builds a new list of new mapper instances on every call. The capacity of 7 matches the seven
   * add calls.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.synerix.android.lib.brush.DataBinderMapperImpl());
    result.add(new com.synerix.android.lib.facecam.DataBinderMapperImpl());
    result.add(new com.synerix.android.lib.feedback.DataBinderMapperImpl());
    result.add(new com.synerix.android.lib.media.editor.DataBinderMapperImpl());
    result.add(new com.synerix.android.lib.recorder.DataBinderMapperImpl());
    result.add(new com.synerix.android.recorder.base.DataBinderMapperImpl());
    return result;
  }

  // No merged layouts here: only checks that the first view is tagged, never binds.
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The check runs left to right and stops early. An empty array skips it, a layout id missing
    // from the table reads 0 and skips it, and only views[0] is ever checked for a tag. For
    // example, a foreign layout id with untagged views returns null without throwing.
    if(views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Null is returned for every input that passes the check, including layouts that are in the
    // table.
    return null;
  }

  /**
   * Resolves the binding for one root view. The layout id chooses the case, and the view's tag
   * chooses among the folder variants inside that case.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id into the local switch key. For example, R.layout.activity_main
    // becomes 6, and an unknown id becomes 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A non-positive key means the layout is not in the table, so the view and its tag are never
    // read and control drops to the final return null.
    if(localizedLayoutId > 0) {
      // For a layout in the table, a null tag throws a RuntimeException before the switch, so each
      // case below only ever sees a non-null tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case calls equals on a constant String. The tag must therefore be a String with
      // exactly that text. Any other text, or a non-String tag, throws IllegalArgumentException
      // naming the layout and showing the tag's text.
      switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYFAQ: {
        if("layout/activity_faq_0".equals(tag)) {
          return new FaqBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_faq is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFBSETTING: {
        // activity_fb_setting has two accepted tags. The "layout-ldrtl" tag, from the Android
        // right-to-left layout-direction folder, builds FloatWindowSettingBinding, and the plain
        // "layout" tag builds FloatingWindowBinding. The two strings cannot both match, so the
        // order of these checks does not change the result.
        if("layout-ldrtl/activity_fb_setting_0".equals(tag)) {
          return new FloatWindowSettingBinding(view, component);
        }
        if("layout/activity_fb_setting_0".equals(tag)) {
          return new FloatingWindowBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_fb_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGRANTNLACCESS: {
        if("layout/activity_grant_nl_access_0".equals(tag)) {
          return new AccessDialogBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_grant_nl_access is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLEGALTERMS: {
        if("layout/activity_legal_terms_0".equals(tag)) {
          return new PrivacyBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_legal_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOCALAGREEMENT: {
        if("layout/activity_local_agreement_0".equals(tag)) {
          return new AgreementBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_local_agreement is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if("layout/activity_main_0".equals(tag)) {
          return new MainFragmentBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPERMISSION: {
        if("layout/activity_permission_0".equals(tag)) {
          return new QuadLayoutBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGREPORTBUG: {
        if("layout/activity_setting_report_bug_0".equals(tag)) {
          return new ReportBugBannerBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_setting_report_bug is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGTOUCHGUIDE: {
        if("layout/activity_setting_touch_guide_0".equals(tag)) {
          return new TouchGuideBinding2(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_setting_touch_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGS: {
        if("layout/activity_settings_0".equals(tag)) {
          return new SettingsBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTERMS: {
        if("layout/activity_terms_0".equals(tag)) {
          return new TermsBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEOSETTING: {
        if("layout/activity_video_setting_0".equals(tag)) {
          return new VideoSettingBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_video_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEB: {
        if("layout/activity_web_0".equals(tag)) {
          return new WebBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  LAYOUT_BUGHUNTERBANNERVIEW: {
        if("layout/bug_hunter_banner_view_0".equals(tag)) {
          return new HunterBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for bug_hunter_banner_view is invalid. Received: " + tag);
      }
      // This case holds local number 15 even though it appears after 14 here. The position of a
      // case in a switch has no effect on which case is chosen.
      case  LAYOUT_ACTIVITYDEBUG: {
        if("layout/debug_test_activity_0".equals(tag)) {
          return new ActivityDebugBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for debug_test_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGITEMSELECTRESOLUTION: {
        if("layout/dialog_item_select_resolution_0".equals(tag)) {
          return new ResolutionBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for dialog_item_select_resolution is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMAGES: {
        if("layout/fragment_images_0".equals(tag)) {
          return new ImagesFragmentBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for fragment_images is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSTOP: {
        if("layout/fragment_settings_top_0".equals(tag)) {
          return new PermissionItemsBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_top is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOS: {
        if("layout/fragment_videos_0".equals(tag)) {
          return new VideoListBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for fragment_videos is invalid. Received: " + tag);
      }
      case  LAYOUT_IMAGESITEMSLAYOUT: {
        if("layout/images_items_layout_0".equals(tag)) {
          return new ImageItemBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for images_items_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETTINGFAQALL: {
        if("layout/item_setting_faq_all_0".equals(tag)) {
          return new SettingFaqBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for item_setting_faq_all is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETTINGFAQBLACKVIDEO: {
        if("layout/item_setting_faq_black_video_0".equals(tag)) {
          return new BlackVideoBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for item_setting_faq_black_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETTINGFAQCOMMON: {
        if("layout/item_setting_faq_common_0".equals(tag)) {
          return new CommonSectionBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for item_setting_faq_common is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETTINGFAQSHARE: {
        if("layout/item_setting_faq_share_0".equals(tag)) {
          return new ShareSectionBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for item_setting_faq_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETTINGFAQSOUND: {
        // item_setting_faq_sound has two variants. The "layout-v29" tag, from the Android API-29
        // resource folder, builds SoundGuideBinding, and the plain tag builds
        // SoundGuideCopyBinding.
        if("layout-v29/item_setting_faq_sound_0".equals(tag)) {
          return new SoundGuideBinding(view, component);
        }
        if("layout/item_setting_faq_sound_0".equals(tag)) {
          return new SoundGuideCopyBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for item_setting_faq_sound is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSETTINGFAQSPECIALPHONE: {
        if("layout/item_setting_faq_special_phone_0".equals(tag)) {
          return new SpecialPhoneBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for item_setting_faq_special_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTADVIPENTRANCEITEM: {
        if("layout/layout_ad_vip_entrance_item_0".equals(tag)) {
          return new TryFreeBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for layout_ad_vip_entrance_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTALLSWITCHGUIDEVIEW: {
        if("layout/layout_all_switch_guide_view_0".equals(tag)) {
          return new MainHomeBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for layout_all_switch_guide_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTAUDIOSWITCHGUIDE: {
        // layout_audio_switch_guide is split the same way. The "layout-v29" tag builds
        // AudioSourceAltBinding, and the plain tag builds AudioSourceBinding.
        if("layout-v29/layout_audio_switch_guide_0".equals(tag)) {
          return new AudioSourceAltBinding(view, component);
        }
        if("layout/layout_audio_switch_guide_0".equals(tag)) {
          return new AudioSourceBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for layout_audio_switch_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCARDBUGHUNTER: {
        if("layout/layout_card_bug_hunter_0".equals(tag)) {
          return new StatementBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for layout_card_bug_hunter is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCARDIAP: {
        if("layout/layout_card_iap_0".equals(tag)) {
          return new VipBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for layout_card_iap is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTREQMEDIA: {
        if("layout/layout_req_media_0".equals(tag)) {
          return new OpenSettingsBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for layout_req_media is invalid. Received: " + tag);
      }
      case  LAYOUT_MEDIAITEMTITLE: {
        if("layout/media_item_title_0".equals(tag)) {
          return new TextItemBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for media_item_title is invalid. Received: " + tag);
      }
      case  LAYOUT_PREMIUMLAYOUTITEM: {
        if("layout/premium_layout_item_0".equals(tag)) {
          return new VipBinding2(view, component);
        }
        throw new IllegalArgumentException("The tag for premium_layout_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOITEMTRASHTITLE: {
        if("layout/video_item_trash_title_0".equals(tag)) {
          return new TrashEmptyBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for video_item_trash_title is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOTRASHITEMLAYOUT: {
        if("layout/video_trash_item_layout_0".equals(tag)) {
          return new VideoItemBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for video_trash_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOSITEMSLAYOUT: {
        if("layout/videos_items_layout_0".equals(tag)) {
          return new VideosItemsBinding(view, component);
        }
        throw new IllegalArgumentException("The tag for videos_items_layout is invalid. Received: " + tag);
      }
      }
    }
    // Every value 1 to 37 in the table has a case, and each case either returns or throws. So this
    // line is reached only when the layout id is missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id, with 0 for no match.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag, without reaching the map.
    if (tag == null) {
      return 0;
    }
    // Example: "layout-v29/item_setting_faq_sound_0" and "layout/item_setting_faq_sound_0" both
    // give R.layout.item_setting_faq_sound. The result therefore does not say which folder variant
    // the tag came from. The null check before returning avoids unboxing a missing entry, which
    // would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keeping the reverse map in a nested class means Java initializes it, and runs its static
   * block, on the first use of sKeys. That happens in getLayoutId with a non-null tag, not when
   * the outer class loads.
   */
  public static final class InnerLayoutIdLookup {
    /**
     * There are 40 entries: one for each of the 37 layouts, plus a second tag for each of the
     * three layouts that have folder variants. With the default 0.75 load factor, a requested
     * capacity of 40 is rounded up to 64 buckets with a resize threshold of 48, so all 40 fit
     * without rehashing.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(40);

    static {
      // Each key must be character-for-character the same as the string compared in the matching
      // getDataBinder case. Adding a layout means adding a constant, a put in
      // INTERNAL_LAYOUT_ID_LOOKUP, a switch case, and an entry here for every tag variant.
      sKeys.put("layout/activity_faq_0", R.layout.activity_faq);
      sKeys.put("layout-ldrtl/activity_fb_setting_0", R.layout.activity_fb_setting);
      sKeys.put("layout/activity_fb_setting_0", R.layout.activity_fb_setting);
      sKeys.put("layout/activity_grant_nl_access_0", R.layout.activity_grant_nl_access);
      sKeys.put("layout/activity_legal_terms_0", R.layout.activity_legal_terms);
      sKeys.put("layout/activity_local_agreement_0", R.layout.activity_local_agreement);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_permission_0", R.layout.activity_permission);
      sKeys.put("layout/activity_setting_report_bug_0", R.layout.activity_setting_report_bug);
      sKeys.put("layout/activity_setting_touch_guide_0", R.layout.activity_setting_touch_guide);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_terms_0", R.layout.activity_terms);
      sKeys.put("layout/activity_video_setting_0", R.layout.activity_video_setting);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/bug_hunter_banner_view_0", R.layout.bug_hunter_banner_view);
      sKeys.put("layout/debug_test_activity_0", R.layout.debug_test_activity);
      sKeys.put("layout/dialog_item_select_resolution_0", R.layout.dialog_item_select_resolution);
      sKeys.put("layout/fragment_images_0", R.layout.fragment_images);
      sKeys.put("layout/fragment_settings_top_0", R.layout.fragment_settings_top);
      sKeys.put("layout/fragment_videos_0", R.layout.fragment_videos);
      sKeys.put("layout/images_items_layout_0", R.layout.images_items_layout);
      sKeys.put("layout/item_setting_faq_all_0", R.layout.item_setting_faq_all);
      sKeys.put("layout/item_setting_faq_black_video_0", R.layout.item_setting_faq_black_video);
      sKeys.put("layout/item_setting_faq_common_0", R.layout.item_setting_faq_common);
      sKeys.put("layout/item_setting_faq_share_0", R.layout.item_setting_faq_share);
      // Both sound FAQ variants point to the same resource id, so getLayoutId gives one answer for
      // either tag.
      sKeys.put("layout-v29/item_setting_faq_sound_0", R.layout.item_setting_faq_sound);
      sKeys.put("layout/item_setting_faq_sound_0", R.layout.item_setting_faq_sound);
      sKeys.put("layout/item_setting_faq_special_phone_0", R.layout.item_setting_faq_special_phone);
      sKeys.put("layout/layout_ad_vip_entrance_item_0", R.layout.layout_ad_vip_entrance_item);
      sKeys.put("layout/layout_all_switch_guide_view_0", R.layout.layout_all_switch_guide_view);
      // The same applies to the two audio switch guide tags, and to the two activity_fb_setting
      // tags above.
      sKeys.put("layout-v29/layout_audio_switch_guide_0", R.layout.layout_audio_switch_guide);
      sKeys.put("layout/layout_audio_switch_guide_0", R.layout.layout_audio_switch_guide);
      sKeys.put("layout/layout_card_bug_hunter_0", R.layout.layout_card_bug_hunter);
      sKeys.put("layout/layout_card_iap_0", R.layout.layout_card_iap);
      sKeys.put("layout/layout_req_media_0", R.layout.layout_req_media);
      sKeys.put("layout/media_item_title_0", R.layout.media_item_title);
      sKeys.put("layout/premium_layout_item_0", R.layout.premium_layout_item);
      sKeys.put("layout/video_item_trash_title_0", R.layout.video_item_trash_title);
      sKeys.put("layout/video_trash_item_layout_0", R.layout.video_trash_item_layout);
      sKeys.put("layout/videos_items_layout_0", R.layout.videos_items_layout);
    }
  }
}
