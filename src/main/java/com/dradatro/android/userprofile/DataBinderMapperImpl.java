/*
 * Resolves data-binding classes for two layouts of the user profile module. A layout resource id
 * is first mapped to a local code through layoutIds. The view's tag is then compared with the
 * expected tag string before ProfileEditBinding or ProfileCellBinding is created, and getLayoutId
 * does the reverse lookup from tag to id.
 */
package com.dradatro.android.userprofile;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.ProfileCellBinding;
import app.core.ProfileEditBinding;
import app.core.ProfileResources;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for any id not put here, so a code of 0 means the layout is not
   * handled by this mapper.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(ProfileResources.LayoutIds.activityUserProfileEdit, 1);
    layoutIds.put(ProfileResources.LayoutIds.viewUserProfileCell, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A layout from another module gets 0, skips this block and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout without a tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal this string exactly, and a known layout with any other tag throws.
          if ("layout/activity_user_profile_edit_0".equals(tag)) {
            return new ProfileEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_profile_edit is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/view_user_profile_cell_0".equals(tag)) {
            return new ProfileCellBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_user_profile_cell is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and every path that gets past this check returns
      // null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags give 0, the same value that means not handled in layoutIds.
    Integer tmpVal = LayoutIdMap.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id with no name.
    return BrIdNames.names.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dradatro.android.databinding.util.DataBinderMapperImpl());
    result.add(new com.dradatro.android.themes.DataBinderMapperImpl());
    result.add(new com.dradatro.android.ui.DataBinderMapperImpl());
    result.add(new com.dradatro.android.ui.components.DataBinderMapperImpl());
    return result;
  }

  static class BrIdNames {
    static final SparseArray<String> names = new SparseArray<String>(14);

    static {
      names.put(0, "_all");
      names.put(1, "errorText");
      names.put(2, "isErrorShown");
      names.put(3, "rowText");
      names.put(4, "iconDrawable");
      names.put(5, "data");
      names.put(6, "listener");
      names.put(7, "position");
      names.put(8, "title");
      names.put(9, "ctaClickListener");
      names.put(10, "value");
      names.put(11, "topTextVisible");
      names.put(12, "clickListener");
    }
  }

  static class LayoutIdMap {
    /**
     * Uses the same tag strings that getDataBinder compares, so a tag change must be made in both
     * places.
     */
    static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(2);

    static {
      idsByName.put("layout/activity_user_profile_edit_0", ProfileResources.LayoutIds.activityUserProfileEdit);
      idsByName.put("layout/view_user_profile_cell_0", ProfileResources.LayoutIds.viewUserProfileCell);
    }
  }
}
