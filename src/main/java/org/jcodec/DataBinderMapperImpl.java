/*
 * Data-binding mapper for a module with no binding layouts. Its only dependency is the
 * base-adapters mapper. While its lookup tables stay empty as created, layout-id queries give 0
 * and binder requests give null.
 */
package org.jcodec;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Binding mapper of this module. It has no layouts of its own.</p>
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray sLayoutIndices = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int viewId) {
    // With sLayoutIndices empty, get returns 0, so the tag check is skipped and null is returned.
    if (sLayoutIndices.get(viewId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] v, int viewId) {
    // v.length is tested first so an empty array never reaches v[0].
    if (v.length != 0 && sLayoutIndices.get(viewId) > 0 && v[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag missing from sKeys maps to 0, the no-layout value; while the map is empty, every tag
    // does.
    return  !(tmpVal == null) ? tmpVal : 0 ;
  }

  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
