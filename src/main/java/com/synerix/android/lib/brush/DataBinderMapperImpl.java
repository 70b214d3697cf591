/*
 * Builds data bindings for the two brush layouts, brush_view and layout_brush_color, and lists
 * five dependency mappers. getDataBinder turns a layout id into local index 1 or 2 through
 * layoutIds. It then requires the root view's tag to match that layout's string and constructs
 * BrushBinding or BrushColorBinding. getLayoutId runs the other way, from tag string to R.layout
 * id via TagLookup.
 */
package com.synerix.android.lib.brush;

import databinding.BrushBinding;
import databinding.BrushColorBinding;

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
		layoutIds = new SparseIntArray(2);
		layoutIds.put(R.layout.brush_view, 1);
		layoutIds.put(R.layout.layout_brush_color, 2);
	}

	public DataBinderMapperImpl() {
	}

	@Override
	public final List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new com.synerix.android.lib.feedback.DataBinderMapperImpl());
		result.add(new com.synerix.android.lib.media.editor.DataBinderMapperImpl());
		result.add(new com.synerix.android.lib.recorder.DataBinderMapperImpl());
		result.add(new com.synerix.android.recorder.base.DataBinderMapperImpl());
		return result;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
		int localizedLayoutId = layoutIds.get(layoutId);
		// Example: layoutId R.layout.layout_brush_color gives index 2, and a view tagged
		// layout/layout_brush_color_0 yields BrushColorBinding; the same id with tag
		// layout/brush_view_0 throws IllegalArgumentException.
		if(localizedLayoutId > 0) {
			final Object tag = view.getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch(localizedLayoutId) {
				case  1: {
					if("layout/brush_view_0".equals(tag)) {
						return new BrushBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for brush_view is invalid. Received: " + tag);
				}
				case  2: {
					if("layout/layout_brush_color_0".equals(tag)) {
						return new BrushColorBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for layout_brush_color is invalid. Received: " + tag);
				}
			}
		}
		// Reached for any layout id absent from layoutIds, signalling to the caller that this
		// mapper does not own that layout.
		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
		// An empty view array returns null before any lookup, so views[0] below always exists.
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
		if (tag == null) {
			return 0;
		}
		Integer tmpVal = TagLookup.layoutTags.get(tag);
		// Both a null tag and an unknown tag map to 0.
		return tmpVal == null ? 0 : tmpVal;
	}

	/**
	 * Reverse index of layoutIds keyed by the exact tag strings checked in getDataBinder; the two
	 * maps must be edited together.
	 */
	public static final class TagLookup {
		public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(2);

		static  {
			layoutTags.put("layout/brush_view_0", R.layout.brush_view);
			layoutTags.put("layout/layout_brush_color_0", R.layout.layout_brush_color);
		}
	}
}
