/*
 * Turns an inflated root view plus a layout resource id into the matching ViewDataBinding, and
 * turns a root tag string back into a layout id. A layout id is first translated through
 * sLayoutIndices into a local index from 1 to 22; that index selects a switch case, and the root
 * view's tag string then picks the binding class, with separate layout and layout-land tags for
 * four layouts. InnerLayoutIdLookup.sKeys runs the other way, mapping each of the 26 accepted tags
 * to its layout id, so one layout id can come from two tags. Both tables are filled once in static
 * initializers, and the methods shown only read them. Ids not registered here yield null from
 * getDataBinder and tags not registered yield 0 from getLayoutId.
 */
package com.synerix.android.lib.recorder;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityVideoGlanceEntitlementBinding;
import app.binding.ChronometerBinding;
import app.binding.CountDownBinding;
import app.binding.FloatingControlsBinding;
import app.binding.FloatingIconBindingImpl;
import app.binding.GlanceProgressBindingImpl;
import app.binding.GlanceVideoBindingImpl;
import app.binding.GlanceVideoInfoBindingImpl;
import app.binding.GrantOverlayBinding;
import app.binding.IconBinding;
import app.binding.ImageOnlyBinding;
import app.binding.PermissionGuideBinding;
import app.binding.PermissionGuideBindingImpl;
import app.binding.PermissionStepBindingImpl;
import app.binding.PhotoViewerBindingImpl;
import app.binding.PolicyTipBinding;
import app.binding.PreviewImageBinding;
import app.binding.RecordPortalBinding;
import app.binding.RecorderControlsBindingImpl;
import app.binding.SnapshotBinding;
import app.binding.VideoGlanceContentBindingImpl;
import app.binding.VideoGlanceTipBindingImpl;
import app.binding.VideoSizeListBindingImpl;
import app.binding.VideoThumbnailBinding2;
import app.binding.VideoThumbnailCardBindingImpl;
import app.binding.VideoThumbnailLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

/**
 * <p>Maps the layouts of this module to their ViewDataBinding classes and lists the mappers it depends on.</p>
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 has to
   * mean that a layout id is not registered here; each value must stay unique and match a case
   * label in the switches below.
   */
  private static final int LAYOUT_ACTIVITYCREATINGPROGRESS = 1;
  private static final int LAYOUT_ACTIVITYGRANTDRAWOVERLAY = 2;
  private static final int LAYOUT_ACTIVITYMICUNAVAILABLE = 3;
  private static final int LAYOUT_ACTIVITYMULTIVIDEOSGLANCEENTITLEMENT = 4;
  private static final int LAYOUT_ACTIVITYPERMISSIONSETTINGS = 5;
  private static final int LAYOUT_ACTIVITYSIMPLEIMAGEEDIT = 6;
  private static final int LAYOUT_ACTIVITYSNAPSHOTGLANCE = 7;
  private static final int LAYOUT_ACTIVITYVIDEOGLANCEENTITLEMENT = 8;
  private static final int LAYOUT_APPTIPVIEW = 9;
  private static final int LAYOUT_BRUSHWINVIEW = 10;
  private static final int LAYOUT_CLOSETRIGGERWINVIEW = 11;
  private static final int LAYOUT_COUNTDOWNWINVIEW = 12;
  private static final int LAYOUT_CTRLCOLLAPSEWINVIEW = 13;
  private static final int LAYOUT_CTRLEXPANDWINVIEW = 14;
  private static final int LAYOUT_LAYOUTMULTIVIDEOSGLANCE = 15;
  private static final int LAYOUT_LAYOUTVIDEOGLANCE = 16;
  private static final int LAYOUT_LAYOUTVIDEOGLANCEITEM = 17;
  private static final int LAYOUT_LAYOUTVIDEOGLANCEITEMENTITLEMENT = 18;
  private static final int LAYOUT_RECORDCOLLAPSEWINVIEW = 19;
  private static final int LAYOUT_RECORDEXPANDWINVIEW = 20;
  private static final int LAYOUT_RECORDPORTALVIEW = 21;
  /**
   * The highest index, 22, equals the number of registered layouts and the initial capacity of
   * sLayoutIndices.
   */
  private static final int LAYOUT_SNAPSHOTGLANCEVIEW = 22;

  // Layout resource id to the local index used by the switches below.
  public static final SparseIntArray sLayoutIndices = new SparseIntArray(22);

  static {
    // Each R.layout id gets one local index; a layout with both layout and layout-land variants
    // still has a single entry here, and the variant is told apart later by the root view's tag.
    sLayoutIndices.put(R.layout.activity_creating_progress, LAYOUT_ACTIVITYCREATINGPROGRESS);
    sLayoutIndices.put(R.layout.activity_grant_draw_overlay, LAYOUT_ACTIVITYGRANTDRAWOVERLAY);
    sLayoutIndices.put(R.layout.activity_mic_unavailable, LAYOUT_ACTIVITYMICUNAVAILABLE);
    sLayoutIndices.put(R.layout.activity_multi_videos_glance_entitlement, LAYOUT_ACTIVITYMULTIVIDEOSGLANCEENTITLEMENT);
    sLayoutIndices.put(R.layout.activity_permission_settings, LAYOUT_ACTIVITYPERMISSIONSETTINGS);
    sLayoutIndices.put(R.layout.activity_simple_image_edit, LAYOUT_ACTIVITYSIMPLEIMAGEEDIT);
    sLayoutIndices.put(R.layout.activity_snapshot_glance, LAYOUT_ACTIVITYSNAPSHOTGLANCE);
    sLayoutIndices.put(R.layout.activity_video_glance_entitlement, LAYOUT_ACTIVITYVIDEOGLANCEENTITLEMENT);
    sLayoutIndices.put(R.layout.app_tip_view, LAYOUT_APPTIPVIEW);
    sLayoutIndices.put(R.layout.brush_win_view, LAYOUT_BRUSHWINVIEW);
    sLayoutIndices.put(R.layout.close_trigger_win_view, LAYOUT_CLOSETRIGGERWINVIEW);
    sLayoutIndices.put(R.layout.countdown_win_view, LAYOUT_COUNTDOWNWINVIEW);
    sLayoutIndices.put(R.layout.ctrl_collapse_win_view, LAYOUT_CTRLCOLLAPSEWINVIEW);
    sLayoutIndices.put(R.layout.ctrl_expand_win_view, LAYOUT_CTRLEXPANDWINVIEW);
    sLayoutIndices.put(R.layout.layout_multi_videos_glance, LAYOUT_LAYOUTMULTIVIDEOSGLANCE);
    sLayoutIndices.put(R.layout.layout_video_glance, LAYOUT_LAYOUTVIDEOGLANCE);
    sLayoutIndices.put(R.layout.layout_video_glance_item, LAYOUT_LAYOUTVIDEOGLANCEITEM);
    sLayoutIndices.put(R.layout.layout_video_glance_item_entitlement, LAYOUT_LAYOUTVIDEOGLANCEITEMENTITLEMENT);
    sLayoutIndices.put(R.layout.record_collapse_win_view, LAYOUT_RECORDCOLLAPSEWINVIEW);
    sLayoutIndices.put(R.layout.record_expand_win_view, LAYOUT_RECORDEXPANDWINVIEW);
    sLayoutIndices.put(R.layout.record_portal_view, LAYOUT_RECORDPORTALVIEW);
    // The JVM runs this static block on first use of the class, so the table is complete before
    // any getDataBinder call reads it.
    sLayoutIndices.put(R.layout.snapshot_glance_view, LAYOUT_SNAPSHOTGLANCEVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns six fresh mapper instances on each call; the glbase mapper added here lists the base
    // adapters, feedback and recorder.base mappers again in its own collectDependencies.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.synerix.android.lib.feedback.DataBinderMapperImpl());
    result.add(new com.synerix.android.lib.media.editor.DataBinderMapperImpl());
    result.add(new com.synerix.android.lib.media.glbase.DataBinderMapperImpl());
    result.add(new com.synerix.android.recorder.base.DataBinderMapperImpl());
    result.add(new org.jcodec.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Ids not put into sLayoutIndices give 0 and skip straight to the null return at the end.
    int localizedLayoutId = sLayoutIndices.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view names the layout folder variant that was inflated; a registered
      // layout whose root has no tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index from 1 to 22 has a case, and each case either returns a binding for an exact
      // tag match, including the trailing _0, or throws IllegalArgumentException naming the layout
      // and the tag it got, so no index stored by the static block reaches the null return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCREATINGPROGRESS: {
          if("layout/activity_creating_progress_0".equals(tag)) {
            return new GlanceProgressBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_creating_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGRANTDRAWOVERLAY: {
          if("layout/activity_grant_draw_overlay_0".equals(tag)) {
            return new GrantOverlayBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_grant_draw_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMICUNAVAILABLE: {
          // Two tags lead to two classes: the layout-land tag gives PermissionGuideBinding and the
          // layout tag gives PermissionGuideBindingImpl, though getLayoutId maps both tags to the
          // same activity_mic_unavailable id.
          if("layout-land/activity_mic_unavailable_0".equals(tag)) {
            return new PermissionGuideBinding(view, component);
          }
          if("layout/activity_mic_unavailable_0".equals(tag)) {
            return new PermissionGuideBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_mic_unavailable is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMULTIVIDEOSGLANCEENTITLEMENT: {
          if("layout/activity_multi_videos_glance_entitlement_0".equals(tag)) {
            return new VideoSizeListBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_multi_videos_glance_entitlement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSIONSETTINGS: {
          if("layout/activity_permission_settings_0".equals(tag)) {
            return new PermissionStepBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_permission_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMPLEIMAGEEDIT: {
          if("layout/activity_simple_image_edit_0".equals(tag)) {
            return new PhotoViewerBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_simple_image_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSNAPSHOTGLANCE: {
          if("layout/activity_snapshot_glance_0".equals(tag)) {
            return new SnapshotBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_snapshot_glance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOGLANCEENTITLEMENT: {
          if("layout/activity_video_glance_entitlement_0".equals(tag)) {
            return new ActivityVideoGlanceEntitlementBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_video_glance_entitlement is invalid. Received: " + tag);
        }
        case  LAYOUT_APPTIPVIEW: {
          if("layout/app_tip_view_0".equals(tag)) {
            return new PolicyTipBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for app_tip_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BRUSHWINVIEW: {
          if("layout/brush_win_view_0".equals(tag)) {
            // This constructor takes the component first and a View array, so the single root is
            // wrapped in a one-element array; the seven layouts built this way are the seven
            // handled by the View[] overload below.
            return new ImageOnlyBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for brush_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CLOSETRIGGERWINVIEW: {
          if("layout/close_trigger_win_view_0".equals(tag)) {
            return new IconBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for close_trigger_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COUNTDOWNWINVIEW: {
          if("layout/countdown_win_view_0".equals(tag)) {
            return new CountDownBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for countdown_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CTRLCOLLAPSEWINVIEW: {
          if("layout/ctrl_collapse_win_view_0".equals(tag)) {
            return new FloatingIconBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for ctrl_collapse_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CTRLEXPANDWINVIEW: {
          if("layout/ctrl_expand_win_view_0".equals(tag)) {
            // ctrl_expand_win_view is built with the view-then-component constructor, and it has
            // no case in the View[] overload.
            return new RecorderControlsBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for ctrl_expand_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMULTIVIDEOSGLANCE: {
          // For example, a root tagged layout-land/layout_multi_videos_glance_0 under the
          // layout_multi_videos_glance id reaches index 15 and yields GlanceVideoInfoBindingImpl,
          // while a root tagged layout/layout_video_glance_0 under the same id fails both checks
          // and throws.
          if("layout-land/layout_multi_videos_glance_0".equals(tag)) {
            return new GlanceVideoInfoBindingImpl(view, component);
          }
          if("layout/layout_multi_videos_glance_0".equals(tag)) {
            return new GlanceVideoBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_multi_videos_glance is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIDEOGLANCE: {
          // Here the layout tag is tested before the layout-land one; the two strings differ, so
          // either order picks the same binding.
          if("layout/layout_video_glance_0".equals(tag)) {
            return new VideoGlanceTipBindingImpl(view, component);
          }
          if("layout-land/layout_video_glance_0".equals(tag)) {
            return new VideoGlanceContentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_video_glance is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIDEOGLANCEITEM: {
          if("layout/layout_video_glance_item_0".equals(tag)) {
            return new VideoThumbnailCardBindingImpl(view, component);
          }
          if("layout-land/layout_video_glance_item_0".equals(tag)) {
            return new VideoThumbnailLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_video_glance_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIDEOGLANCEITEMENTITLEMENT: {
          if("layout/layout_video_glance_item_entitlement_0".equals(tag)) {
            return new VideoThumbnailBinding2(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_video_glance_item_entitlement is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDCOLLAPSEWINVIEW: {
          if("layout/record_collapse_win_view_0".equals(tag)) {
            // The binding class is chosen by the tag, not by name: record_collapse_win_view yields
            // RecordPortalBinding here, while record_portal_view below yields ChronometerBinding.
            return new RecordPortalBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for record_collapse_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDEXPANDWINVIEW: {
          if("layout/record_expand_win_view_0".equals(tag)) {
            // Like ctrl_expand_win_view, this layout uses the view-then-component constructor and
            // is not handled in the View[] overload.
            return new FloatingControlsBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for record_expand_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDPORTALVIEW: {
          if("layout/record_portal_view_0".equals(tag)) {
            return new ChronometerBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for record_portal_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SNAPSHOTGLANCEVIEW: {
          if("layout/snapshot_glance_view_0".equals(tag)) {
            return new PreviewImageBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for snapshot_glance_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id has no local index, so layouts not registered here return null
    // instead of throwing.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before any lookup, so views[0] below always exists.
    if(views.length == 0) {
      return null;
    }
    // Same id translation as the single-view overload; only the first view's tag is checked, even
    // when the array holds several roots.
    int localizedLayoutId = sLayoutIndices.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only seven layouts have cases here; a registered layout outside them, such as
      // activity_creating_progress at index 1, matches no case and reaches the null return without
      // throwing.
      switch(localizedLayoutId) {
        case  LAYOUT_RECORDCOLLAPSEWINVIEW: {
          if("layout/record_collapse_win_view_0".equals(tag)) {
            // The whole array is passed on to the binding, not just its first view.
            return new RecordPortalBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for record_collapse_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDPORTALVIEW: {
          if("layout/record_portal_view_0".equals(tag)) {
            return new ChronometerBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for record_portal_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SNAPSHOTGLANCEVIEW: {
          if("layout/snapshot_glance_view_0".equals(tag)) {
            return new PreviewImageBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for snapshot_glance_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BRUSHWINVIEW: {
          if("layout/brush_win_view_0".equals(tag)) {
            return new ImageOnlyBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for brush_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CLOSETRIGGERWINVIEW: {
          if("layout/close_trigger_win_view_0".equals(tag)) {
            return new IconBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for close_trigger_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COUNTDOWNWINVIEW: {
          if("layout/countdown_win_view_0".equals(tag)) {
            return new CountDownBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for countdown_win_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CTRLCOLLAPSEWINVIEW: {
          if("layout/ctrl_collapse_win_view_0".equals(tag)) {
            return new FloatingIconBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for ctrl_collapse_win_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both yield 0, which is never a local index or a registered layout id
    // here.
    if (tag == null) {
      return 0;
    }
    // For example, layout/layout_video_glance_item_0 and layout-land/layout_video_glance_item_0
    // both return the layout_video_glance_item id, while a tag missing the _0 suffix returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test is needed because unboxing the null returned for a missing key into an int
    // would throw NullPointerException.
    return  !(tmpVal == null) ? tmpVal : 0 ;
  }

  public static final class InnerLayoutIdLookup {
    /**
     * Holds 26 tags for 22 layouts, since four layouts have both a layout and a layout-land tag;
     * each key must match the string tested in getDataBinder exactly, or that method would throw
     * IllegalArgumentException for a tag this map accepts.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      sKeys.put("layout/activity_creating_progress_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.activity_creating_progress);
      sKeys.put("layout/activity_grant_draw_overlay_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.activity_grant_draw_overlay);
      // Both variant tags of activity_mic_unavailable map to one layout id, and getDataBinder
      // splits them again by tag into two binding classes.
      sKeys.put("layout-land/activity_mic_unavailable_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.activity_mic_unavailable);
      sKeys.put("layout/activity_mic_unavailable_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.activity_mic_unavailable);
      sKeys.put("layout/activity_multi_videos_glance_entitlement_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.activity_multi_videos_glance_entitlement);
      sKeys.put("layout/activity_permission_settings_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.activity_permission_settings);
      sKeys.put("layout/activity_simple_image_edit_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.activity_simple_image_edit);
      sKeys.put("layout/activity_snapshot_glance_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.activity_snapshot_glance);
      sKeys.put("layout/activity_video_glance_entitlement_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.activity_video_glance_entitlement);
      sKeys.put("layout/app_tip_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.app_tip_view);
      sKeys.put("layout/brush_win_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.brush_win_view);
      sKeys.put("layout/close_trigger_win_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.close_trigger_win_view);
      sKeys.put("layout/countdown_win_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.countdown_win_view);
      sKeys.put("layout/ctrl_collapse_win_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.ctrl_collapse_win_view);
      sKeys.put("layout/ctrl_expand_win_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.ctrl_expand_win_view);
      // The layout-land and layout tags of layout_multi_videos_glance share one id here, while
      // getDataBinder maps them to GlanceVideoInfoBindingImpl and GlanceVideoBindingImpl.
      sKeys.put("layout-land/layout_multi_videos_glance_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.layout_multi_videos_glance);
      sKeys.put("layout/layout_multi_videos_glance_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.layout_multi_videos_glance);
      sKeys.put("layout/layout_video_glance_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.layout_video_glance);
      sKeys.put("layout-land/layout_video_glance_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.layout_video_glance);
      sKeys.put("layout/layout_video_glance_item_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.layout_video_glance_item);
      sKeys.put("layout-land/layout_video_glance_item_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.layout_video_glance_item);
      sKeys.put("layout/layout_video_glance_item_entitlement_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.layout_video_glance_item_entitlement);
      sKeys.put("layout/record_collapse_win_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.record_collapse_win_view);
      sKeys.put("layout/record_expand_win_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.record_expand_win_view);
      sKeys.put("layout/record_portal_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.record_portal_view);
      // Each layout id stored in this map also has a local index in sLayoutIndices, so any tag
      // resolved here can be passed on to getDataBinder.
      sKeys.put("layout/snapshot_glance_view_0", vidma.screenrecorder.videorecorder.videoeditor.lite.R.layout.snapshot_glance_view);
    }
  }
}
