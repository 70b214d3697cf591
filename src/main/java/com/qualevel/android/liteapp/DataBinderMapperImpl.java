/*
 * Maps the single layout activity_audio_setting to its AudioSettingBinding and names six other
 * mappers as dependencies. A layout id goes through layoutIds to a local index. The root view's
 * tag is then checked against the expected string, and only after that is the binding built.
 * TagLookup gives the reverse path from tag string to layout id, and unknown layouts yield null
 * rather than an error.
 */
package com.qualevel.android.liteapp;

import app.recorder.audiosetting.AudioSettingBinding;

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
	/**
	 * Keys are R.layout ids and values are local indices starting at 1; SparseIntArray.get returns
	 * 0 for an absent key, so 0 means the layout is not handled here.
	 */
	public static final SparseIntArray layoutIds;
	static {
		layoutIds = new SparseIntArray(1);
		layoutIds.put(R.layout.activity_audio_setting, 1);
	}

	public DataBinderMapperImpl() {
	}

	@Override
	public final List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new com.synerix.android.lib.feedback.DataBinderMapperImpl());
		result.add(new com.synerix.android.lib.media.editor.DataBinderMapperImpl());
		result.add(new com.synerix.android.lib.recorder.DataBinderMapperImpl());
		result.add(new com.synerix.android.recorder.base.DataBinderMapperImpl());
		result.add(new com.synerix.android.screen.recorder.DataBinderMapperImpl());
		return result;
	}

	@Override
	public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
		int localizedLayoutId = layoutIds.get(layoutId);
		// For a known layout, a view with no tag throws RuntimeException, and a tag other than the
		// expected one throws IllegalArgumentException instead of returning null.
		if(localizedLayoutId > 0) {
			final Object tag = view.getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch(localizedLayoutId) {
				case  1: {
					if("layout/activity_audio_setting_0".equals(tag)) {
						return new AudioSettingBinding(view, mapper);
					}
					throw new IllegalArgumentException("The tag for activity_audio_setting is invalid. Received: " + tag);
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
		// Even after a passing tag check this overload returns null, so no binding is ever built
		// here from a view array.
		return null;
	}

	@Override
	public final int getLayoutId(String tag) {
		if (tag == null) {
			return 0;
		}
		Integer tmpVal = TagLookup.layoutTags.get(tag);
		return tmpVal == null ? 0 : tmpVal;
	}

	public static final class TagLookup {
		public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(1);

		static  {
			layoutTags.put("layout/activity_audio_setting_0", R.layout.activity_audio_setting);
		}
	}
}
