/*
 * Data-binding mapper for four layouts. layoutIds turns an R.layout id into a local index from 1
 * to 4. getDataBinder checks that the root view's tag equals "layout/<name>_0" and then builds the
 * matching binding class. TagLookup maps those same tags back to layout ids for getLayoutId.
 * collectDependencies lists the library's base-adapters mapper as a dependency.
 */
package com.synerix.android.recorder.base;

import binding.ErrorActivityBinding;
import databinding.ActivityNoSpaceBinding;
import databinding.FloatPermissionDialogBinding;
import databinding.RatingDialogBinding;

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
		// The capacity of 4 matches the four entries below.
		layoutIds = new SparseIntArray(4);
		layoutIds.put(R.layout.activity_no_space, 1);
		layoutIds.put(R.layout.activity_recorder_error, 2);
		layoutIds.put(R.layout.dialog_float_window_permission_desc, 3);
		layoutIds.put(R.layout.dialog_new_ratingbar_view, 4);
	}

	public DataBinderMapperImpl() {
	}

	@Override
	public final List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
		// SparseIntArray.get returns 0 for an unknown layout, which skips the switch and returns
		// null.
		int localizedLayoutId = layoutIds.get(layoutId);
		if(localizedLayoutId > 0) {
			final Object tag = view.getTag();
			// A known layout whose root has no tag throws instead of returning null.
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch(localizedLayoutId) {
				case  1: {
					// A tag from a different layout or variant throws IllegalArgumentException
					// naming the received tag.
					if("layout/activity_no_space_0".equals(tag)) {
						return new ActivityNoSpaceBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for activity_no_space is invalid. Received: " + tag);
				}
				case  2: {
					if("layout/activity_recorder_error_0".equals(tag)) {
						return new ErrorActivityBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for activity_recorder_error is invalid. Received: " + tag);
				}
				case  3: {
					if("layout/dialog_float_window_permission_desc_0".equals(tag)) {
						return new FloatPermissionDialogBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for dialog_float_window_permission_desc is invalid. Received: " + tag);
				}
				case  4: {
					if("layout/dialog_new_ratingbar_view_0".equals(tag)) {
						return new RatingDialogBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for dialog_new_ratingbar_view is invalid. Received: " + tag);
				}
			}
		}
		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
		// The array form returns null in every case; for a known layout it only checks that the
		// first view has a tag.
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
		// Both a null tag and an unknown tag give 0.
		if (tag == null) {
			return 0;
		}
		Integer tmpVal = TagLookup.layoutTags.get(tag);
		return tmpVal == null ? 0 : tmpVal;
	}

	public static final class TagLookup {
		/**
		 * The keys are the same tag strings that getDataBinder checks.
		 */
		public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(4);

		static  {
			layoutTags.put("layout/activity_no_space_0", R.layout.activity_no_space);
			layoutTags.put("layout/activity_recorder_error_0", R.layout.activity_recorder_error);
			layoutTags.put("layout/dialog_float_window_permission_desc_0", R.layout.dialog_float_window_permission_desc);
			layoutTags.put("layout/dialog_new_ratingbar_view_0", R.layout.dialog_new_ratingbar_view);
		}
	}
}
