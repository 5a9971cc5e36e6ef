/*
 * Connects Android data binding layout resources to their generated binding classes, and maps tags
 * and variable ids back to names. Each getDataBinder overload turns a layout resource id into a
 * local constant through layoutIds, checks the root view's tag against the expected "layout/..._0"
 * string and builds the matching binding. getLayoutId goes the other way, from tag to resource id,
 * and convertBrIdToString reads variable names from BrIdStrings. Both lookup tables are filled
 * once in static initialisers and only read afterwards. A layout that is not in the table gives
 * null or 0, while a known layout with a missing or wrong tag throws.
 */
package com.dradatro.android.ui.components;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import app.core.CtaBinding;
import app.core.IndexConstants;
import app.core.ItemBindingImpl;
import app.core.ListItemIconBinding;
import app.core.ListItemNumericBinding;
import app.core.ListItemSlidingCardBinding;
import app.core.ResourceIds2;
import app.core.ViewCompactViewHeaderBinding;
import app.core.ViewEmptyStateBinding;
import app.core.ViewPromotionCompactBinding;
import app.core.ViewRoundProgressIndicatorBinding;
import app.core.ViewSlidingCardsBinding;
import app.core.ViewValuePickerBinding;
import app.core.ViewValueSliderBinding;
import android.databinding.DataBindingComponent;
import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 12 and must stay positive and distinct, because
   * getDataBinder only enters its switch for a lookup result above 0.
   */
  private static final int LAYOUT_LISTITEMNUMERIC = 1;

  private static final int LAYOUT_VIEWEMPTYSTATE = 2;

  private static final int LAYOUT_VIEWVALUEPICKER = 3;

  private static final int LAYOUT_VIEWCOMPACTVIEWHEADER = 4;

  private static final int LAYOUT_VIEWVALUESLIDER = 5;

  private static final int LAYOUT_LISTITEMICON = 6;

  private static final int LAYOUT_VIEWROUNDPROGRESSINDICATOR = 7;

  private static final int LAYOUT_LISTITEMBULLET = 8;

  private static final int LAYOUT_VIEWSLIDINGCARDS = 9;

  private static final int LAYOUT_VIEWPROMOTIONCOMPACT = 10;

  private static final int LAYOUT_LISTITEMSLIDINGCARD = 11;

  private static final int LAYOUT_COREACCTA = 12;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout does not belong to this
   * mapper. The capacity of 12 matches the entries below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    // Each resource id maps to exactly one local constant. If two resource fields shared a value,
    // the later put would overwrite the earlier one.
    layoutIds.put(ResourceIds2.LayoutRes2.list_item_numeric, LAYOUT_LISTITEMNUMERIC);
    layoutIds.put(ResourceIds2.LayoutRes2.view_empty_state, LAYOUT_VIEWEMPTYSTATE);
    layoutIds.put(ResourceIds2.LayoutRes2.view_value_picker, LAYOUT_VIEWVALUEPICKER);
    layoutIds.put(ResourceIds2.LayoutRes2.view_compact_view_header, LAYOUT_VIEWCOMPACTVIEWHEADER);
    layoutIds.put(ResourceIds2.LayoutRes2.view_value_slider, LAYOUT_VIEWVALUESLIDER);
    layoutIds.put(ResourceIds2.LayoutRes2.list_item_icon, LAYOUT_LISTITEMICON);
    layoutIds.put(ResourceIds2.LayoutRes2.view_round_progress_indicator, LAYOUT_VIEWROUNDPROGRESSINDICATOR);
    layoutIds.put(ResourceIds2.LayoutRes2.list_item_bullet, LAYOUT_LISTITEMBULLET);
    layoutIds.put(ResourceIds2.LayoutRes2.view_sliding_cards, LAYOUT_VIEWSLIDINGCARDS);
    layoutIds.put(ResourceIds2.LayoutRes2.view_promotion_compact, LAYOUT_VIEWPROMOTIONCOMPACT);
    layoutIds.put(ResourceIds2.LayoutRes2.list_item_sliding_card, LAYOUT_LISTITEMSLIDINGCARD);
    layoutIds.put(ResourceIds2.LayoutRes2.ctaLayout, LAYOUT_COREACCTA);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails here before any binding is built. Unknown
      // layouts never reach this check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LISTITEMNUMERIC: {
          if("layout/list_item_numeric_0".equals(tag)) {
            return new ListItemNumericBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_numeric is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEMPTYSTATE: {
          if("layout/view_empty_state_0".equals(tag)) {
            return new ViewEmptyStateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_empty_state is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVALUEPICKER: {
          if("layout/view_value_picker_0".equals(tag)) {
            // This binding, like view_round_progress_indicator, view_sliding_cards and
            // view_promotion_compact, is built from a View array, so the single view is wrapped in
            // a one-element array. These are the same four layouts the array overload handles.
            return new ViewValuePickerBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_value_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMPACTVIEWHEADER: {
          if("layout/view_compact_view_header_0".equals(tag)) {
            return new ViewCompactViewHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_compact_view_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVALUESLIDER: {
          if("layout/view_value_slider_0".equals(tag)) {
            return new ViewValueSliderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_value_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMICON: {
          if("layout/list_item_icon_0".equals(tag)) {
            return new ListItemIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWROUNDPROGRESSINDICATOR: {
          if("layout/view_round_progress_indicator_0".equals(tag)) {
            return new ViewRoundProgressIndicatorBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_round_progress_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBULLET: {
          if("layout/list_item_bullet_0".equals(tag)) {
            // The list_item_bullet layout is bound by ItemBindingImpl, not by a class named after
            // the layout.
            return new ItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_bullet is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLIDINGCARDS: {
          if("layout/view_sliding_cards_0".equals(tag)) {
            return new ViewSlidingCardsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_sliding_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPROMOTIONCOMPACT: {
          if("layout/view_promotion_compact_0".equals(tag)) {
            return new ViewPromotionCompactBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_promotion_compact is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSLIDINGCARD: {
          if("layout/list_item_sliding_card_0".equals(tag)) {
            return new ListItemSlidingCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sliding_card is invalid. Received: " + tag);
        }
        case  LAYOUT_COREACCTA: {
          // The ctaLayout resource expects the tag "layout/core_a_c_cta_0", the same string that
          // getLayoutId maps back to ctaLayout.
          if("layout/core_a_c_cta_0".equals(tag)) {
            return new CtaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for core_a_c_cta is invalid. Received: " + tag);
        }
      }
    }
    // Every constant in layoutIds has a case above, so null is returned here only for layout ids
    // missing from layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so the views[0] access below always
    // has an element.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The other views in the array pass to the binding
      // unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only four layouts are handled in the array form. A known layout such as view_empty_state
      // passes the tag-null check and then falls out of the switch to null.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWVALUEPICKER: {
          if("layout/view_value_picker_0".equals(tag)) {
            return new ViewValuePickerBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_value_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWROUNDPROGRESSINDICATOR: {
          if("layout/view_round_progress_indicator_0".equals(tag)) {
            return new ViewRoundProgressIndicatorBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_round_progress_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLIDINGCARDS: {
          if("layout/view_sliding_cards_0".equals(tag)) {
            return new ViewSlidingCardsBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_sliding_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPROMOTIONCOMPACT: {
          if("layout/view_promotion_compact_0".equals(tag)) {
            return new ViewPromotionCompactBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_promotion_compact is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag. Guarding here also keeps the string
    // switch below from throwing on null.
    if (tag == null) {
      return 0;
    }
    // The case strings must match the tag strings tested in both getDataBinder overloads, or the
    // lookup in each direction would disagree.
    switch (tag) {
      case "layout/view_round_progress_indicator_0":
        return ResourceIds2.LayoutRes2.view_round_progress_indicator;
      case "layout/view_sliding_cards_0":
        return ResourceIds2.LayoutRes2.view_sliding_cards;
      case "layout/view_compact_view_header_0":
        return ResourceIds2.LayoutRes2.view_compact_view_header;
      case "layout/list_item_bullet_0":
        return ResourceIds2.LayoutRes2.list_item_bullet;
      case "layout/list_item_icon_0":
        return ResourceIds2.LayoutRes2.list_item_icon;
      case "layout/view_empty_state_0":
        return ResourceIds2.LayoutRes2.view_empty_state;
      case "layout/view_promotion_compact_0":
        return ResourceIds2.LayoutRes2.view_promotion_compact;
      case "layout/view_value_slider_0":
        return ResourceIds2.LayoutRes2.view_value_slider;
      case "layout/list_item_sliding_card_0":
        return ResourceIds2.LayoutRes2.list_item_sliding_card;
      case "layout/list_item_numeric_0":
        return ResourceIds2.LayoutRes2.list_item_numeric;
      case "layout/view_value_picker_0":
        return ResourceIds2.LayoutRes2.view_value_picker;
      case "layout/core_a_c_cta_0":
        return ResourceIds2.LayoutRes2.ctaLayout;
      default:
        break;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in brIdNames.
    return BrIdStrings.brIdNames.get(localId);
  }

  static class BrIdStrings {
    /**
     * The capacity of 11 matches the number of puts below.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(11);

    static {
      // Each IndexConstants id maps to the binding variable name it stands for. "_all" sits under
      // idZero.
      brIdNames.put(IndexConstants.idZero, "_all");
      brIdNames.put(IndexConstants.idFive, "errorText");
      brIdNames.put(IndexConstants.idSix, "isErrorShown");
      brIdNames.put(IndexConstants.idSeven, "rowText");
      brIdNames.put(IndexConstants.idEight, "iconDrawable");
      brIdNames.put(IndexConstants.idNine, "data");
      brIdNames.put(IndexConstants.listener, "listener");
      brIdNames.put(IndexConstants.position, "position");
      brIdNames.put(IndexConstants.ctaClickListener, "ctaClickListener");
      brIdNames.put(IndexConstants.idTwelve, "title");
      brIdNames.put(IndexConstants.idFourteen, "value");
    }
  }
}
