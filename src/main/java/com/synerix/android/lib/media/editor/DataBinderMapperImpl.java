/*
 * Supplies bindings for five media editor layouts, from activity_save to save_done_layout, and
 * names three dependency mappers. layoutIds turns each R.layout id into a local index from 1 to 5,
 * and the switch picks the binding class for that index. The root view's tag must equal the
 * layout's own tag string before the binding is constructed. Binding class names do not always
 * follow layout names: activity_video_bgm_list builds BgmListBinding and save_done_layout builds
 * ShareResultBinding. TagLookup maps the same five tag strings back to layout ids.
 */
package com.synerix.android.lib.media.editor;

import databinding.ActivitySaveBinding;
import app.databinding.BgmListBinding;
import app.databinding.EditMusicItemLayoutBinding;
import app.databinding.RecorderVideoViewBinding;
import app.databinding.ShareResultBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public class DataBinderMapperImpl extends DataBinderMapper {
	public static final SparseIntArray layoutIds;
	static {
		// Initial capacity 5 equals the entry count, and the indices 1 to 5 must stay in step with
		// the case labels below.
		layoutIds = new SparseIntArray(5);
		layoutIds.put(R.layout.activity_save, 1);
		layoutIds.put(R.layout.activity_video_bgm_list, 2);
		layoutIds.put(R.layout.edit_music_item_layout, 3);
		layoutIds.put(R.layout.recorder_video_view, 4);
		layoutIds.put(R.layout.save_done_layout, 5);
	}

	public DataBinderMapperImpl() {
	}

	@Override
	public final List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new com.synerix.android.lib.feedback.DataBinderMapperImpl());
		result.add(new com.synerix.android.recorder.base.DataBinderMapperImpl());
		return result;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
		int localizedLayoutId = layoutIds.get(layoutId);
		// Any layout id outside these five gives index 0 and falls through, so the caller gets
		// null instead of an exception.
		if(localizedLayoutId > 0) {
			final Object tag = view.getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			// Example: R.layout.recorder_video_view gives 4, and a view tagged
			// layout/recorder_video_view_0 yields RecorderVideoViewBinding; if it is tagged
			// layout/save_done_layout_0 instead, the same call throws IllegalArgumentException
			// naming recorder_video_view.
			switch(localizedLayoutId) {
				case  1: {
					if("layout/activity_save_0".equals(tag)) {
						return new ActivitySaveBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for activity_save is invalid. Received: " + tag);
				}
				case  2: {
					if("layout/activity_video_bgm_list_0".equals(tag)) {
						return new BgmListBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for activity_video_bgm_list is invalid. Received: " + tag);
				}
				case  3: {
					if("layout/edit_music_item_layout_0".equals(tag)) {
						return new EditMusicItemLayoutBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for edit_music_item_layout is invalid. Received: " + tag);
				}
				case  4: {
					if("layout/recorder_video_view_0".equals(tag)) {
						return new RecorderVideoViewBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for recorder_video_view is invalid. Received: " + tag);
				}
				case  5: {
					if("layout/save_done_layout_0".equals(tag)) {
						return new ShareResultBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for save_done_layout is invalid. Received: " + tag);
				}
			}
		}
		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
		// No views means no tag to read, so null is returned at once.
		if(views.length == 0) {
			return null;
		}
		int localizedLayoutId = layoutIds.get(layoutId);
		if(localizedLayoutId > 0) {
			final Object tag = views[0].getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}

	@Override
	public final int getLayoutId(String tag) {
		// A null tag short-circuits to 0 before the HashMap lookup, and a tag not among the five
		// also gives 0.
		if (tag == null) {
			return 0;
		}
		Integer tmpVal = TagLookup.layoutTags.get(tag);
		return tmpVal == null ? 0 : tmpVal;
	}

	public static final class TagLookup {
		public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(5);

		static  {
			layoutTags.put("layout/activity_save_0", R.layout.activity_save);
			layoutTags.put("layout/activity_video_bgm_list_0", R.layout.activity_video_bgm_list);
			layoutTags.put("layout/edit_music_item_layout_0", R.layout.edit_music_item_layout);
			layoutTags.put("layout/recorder_video_view_0", R.layout.recorder_video_view);
			layoutTags.put("layout/save_done_layout_0", R.layout.save_done_layout);
		}
	}
}
