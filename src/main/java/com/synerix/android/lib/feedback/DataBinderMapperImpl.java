/*
 * Resolves bindings for activity_feedback and view_img_item, returning FeedbackBindingImpl and
 * DeleteIconBinding respectively, and depends only on the androidx base adapters mapper. The
 * layout id picks local index 1 or 2, and the root tag must equal the matching layout string.
 * getLayoutId maps tags back to ids through TagLookup.
 */
package com.synerix.android.lib.feedback;

import app.ui.delete.DeleteIconBinding;
import app.ui.delete.FeedbackBindingImpl;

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
		// Indices 1 and 2 here are the case labels in getDataBinder, so adding a layout needs an
		// entry here, a new case and a TagLookup entry.
		layoutIds.put(R.layout.activity_feedback, 1);
		layoutIds.put(R.layout.view_img_item, 2);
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
		int localizedLayoutId = layoutIds.get(layoutId);
		if(localizedLayoutId > 0) {
			final Object tag = view.getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch(localizedLayoutId) {
				case  1: {
					if("layout/activity_feedback_0".equals(tag)) {
						return new FeedbackBindingImpl(view, mapper);
					}
					throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
				}
				case  2: {
					if("layout/view_img_item_0".equals(tag)) {
						// Example: R.layout.view_img_item maps to 2; with tag
						// layout/view_img_item_0 a DeleteIconBinding is returned, while a null tag
						// throws RuntimeException earlier.
						return new DeleteIconBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for view_img_item is invalid. Received: " + tag);
				}
			}
		}
		return null;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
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
		// getLayoutId("layout/activity_feedback_0") returns R.layout.activity_feedback; any other
		// string returns 0.
		return tmpVal == null ? 0 : tmpVal;
	}

	public static final class TagLookup {
		public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(2);

		static  {
			layoutTags.put("layout/activity_feedback_0", R.layout.activity_feedback);
			layoutTags.put("layout/view_img_item_0", R.layout.view_img_item);
		}
	}
}
