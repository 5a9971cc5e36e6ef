/*
 * Resolves Android data binding for this module's layouts: getDataBinder maps a layout resource id
 * to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag
 * matches the string expected for that layout, and builds the matching binding object. getLayoutId
 * runs the other way, from tag string to resource id, through InnerLayoutIdLookup.
 * convertBrIdToString turns a binding variable id into its name through InnerBrLookup.
 * collectDependencies hands the framework the mappers of other modules. The switch cases,
 * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup must list the same layouts, or a layout is
 * rejected in one direction while accepted in the other.
 */
package com.dradatro.android.me.lite;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.databinding.DataBindingComponent;
import app.core.DataBindingImpl;
import app.core.BulletListHeaderBinding;
import app.core.ButtonBindingImpl;
import android.databinding.DataBinderMapper;
import app.core.DividerBindingImpl;
import app.core.PartnerSettingsBindingImpl;
import app.core.PaywallBindingImpl;
import app.core.PlanQuoteBindingImpl;
import app.core.PremiumBannerPromotionBinding;
import app.core.SleepBindingImpl;
import app.core.FrameBindingImpl;
import app.core.StatusRowBindingImpl;
import app.core.TitleTextBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. The value 0
   * therefore means "not one of this module's layouts", so no constant may be 0.
   */
  private static final int LAYOUT_ITEMPLANBULLETLISTCTA = 1;

  private static final int LAYOUT_ITEMPLANBULLETLISTHEADER = 2;

  private static final int LAYOUT_ITEMPLANOVERVIEWBULLETLIST = 3;

  private static final int LAYOUT_ITEMPLANOVERVIEWPAYWALL = 4;

  private static final int LAYOUT_ITEMPLANOVERVIEWPLANSSLIDINGCARDS = 5;

  private static final int LAYOUT_ITEMPLANOVERVIEWQUOTE = 6;

  private static final int LAYOUT_ITEMPLANOVERVIEWTITLEWITHTEXT = 7;

  private static final int LAYOUT_ITEMPLANPREMIUMHEADER = 8;

  private static final int LAYOUT_ITEMPLANPROMOTIONVIEW = 9;

  private static final int LAYOUT_SETTINGSMEPARTNERS = 10;

  private static final int LAYOUT_VIEWCOMPACTPREMIUMBANNER = 11;

  private static final int LAYOUT_VIEWCONTENTPLANDETAILPREVIEW = 12;

  /**
   * Holds one entry for each of the twelve local constants, keyed by the R.layout id that callers
   * pass in.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_bullet_list_cta, LAYOUT_ITEMPLANBULLETLISTCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_bullet_list_header, LAYOUT_ITEMPLANBULLETLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_overview_bullet_list, LAYOUT_ITEMPLANOVERVIEWBULLETLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_overview_paywall, LAYOUT_ITEMPLANOVERVIEWPAYWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_overview_plans_sliding_cards, LAYOUT_ITEMPLANOVERVIEWPLANSSLIDINGCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_overview_quote, LAYOUT_ITEMPLANOVERVIEWQUOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_overview_title_with_text, LAYOUT_ITEMPLANOVERVIEWTITLEWITHTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_premium_header, LAYOUT_ITEMPLANPREMIUMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_promotion_view, LAYOUT_ITEMPLANPROMOTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_me_partners, LAYOUT_SETTINGSMEPARTNERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_compact_premium_banner, LAYOUT_VIEWCOMPACTPREMIUMBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_content_plan_detail_preview, LAYOUT_VIEWCONTENTPLANDETAILPREVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id this module does not own yields 0, skips the block and returns null, so the caller can
    // try another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error and throws, rather than returning
      // null like an unknown id.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value from 1 to 12 has a case that either returns or throws, so a known layout never
      // leaves the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMPLANBULLETLISTCTA: {
          // The literal comes first, so a tag that is not a String, or is a different string,
          // fails the test without a NullPointerException. For example, the quote layout with tag
          // "layout/item_plan_overview_quote_0" yields PlanQuoteBindingImpl. A view carrying
          // another layout's tag throws IllegalArgumentException, and the message names the tag
          // received.
          if("layout/item_plan_bullet_list_cta_0".equals(tag)) {
            return new SleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_bullet_list_cta is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANBULLETLISTHEADER: {
          if("layout/item_plan_bullet_list_header_0".equals(tag)) {
            return new BulletListHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_bullet_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANOVERVIEWBULLETLIST: {
          if("layout/item_plan_overview_bullet_list_0".equals(tag)) {
            return new ButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_overview_bullet_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANOVERVIEWPAYWALL: {
          if("layout/item_plan_overview_paywall_0".equals(tag)) {
            return new PaywallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_overview_paywall is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANOVERVIEWPLANSSLIDINGCARDS: {
          if("layout/item_plan_overview_plans_sliding_cards_0".equals(tag)) {
            return new DividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_overview_plans_sliding_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANOVERVIEWQUOTE: {
          if("layout/item_plan_overview_quote_0".equals(tag)) {
            return new PlanQuoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_overview_quote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANOVERVIEWTITLEWITHTEXT: {
          if("layout/item_plan_overview_title_with_text_0".equals(tag)) {
            return new TitleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_overview_title_with_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANPREMIUMHEADER: {
          if("layout/item_plan_premium_header_0".equals(tag)) {
            return new FrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_premium_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANPROMOTIONVIEW: {
          if("layout/item_plan_promotion_view_0".equals(tag)) {
            return new StatusRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_promotion_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSMEPARTNERS: {
          if("layout/settings_me_partners_0".equals(tag)) {
            return new PartnerSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_me_partners is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMPACTPREMIUMBANNER: {
          if("layout/view_compact_premium_banner_0".equals(tag)) {
            return new PremiumBannerPromotionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_compact_premium_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONTENTPLANDETAILPREVIEW: {
          if("layout/view_content_plan_detail_preview_0".equals(tag)) {
            return new DataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_content_plan_detail_preview is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a missing tag throws just as in the single-view
      // overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known id passes the tag check and then falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag produce 0, so callers treat 0 as "no layout".
    if (tag == null) {
      return 0;
    }
    // For example, "layout/settings_me_partners_0" returns R.layout.settings_me_partners.
    // Auto-unboxing is skipped when the map lookup gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry. For example, 3 gives "model" and 99
    // gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 13 equals the number of mappers added below. Each call builds a new list
    // with new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dradatro.android.common.DataBinderMapperImpl());
    result.add(new com.dradatro.android.databinding.util.DataBinderMapperImpl());
    result.add(new com.dradatro.android.friends.DataBinderMapperImpl());
    result.add(new com.dradatro.android.leaderboard.DataBinderMapperImpl());
    result.add(new com.dradatro.android.login.DataBinderMapperImpl());
    result.add(new com.dradatro.android.navigation.DataBinderMapperImpl());
    result.add(new com.dradatro.android.onboarding.DataBinderMapperImpl());
    result.add(new com.dradatro.android.privacy.DataBinderMapperImpl());
    result.add(new com.dradatro.android.themes.DataBinderMapperImpl());
    result.add(new com.dradatro.android.ui.DataBinderMapperImpl());
    result.add(new com.dradatro.android.ui.components.DataBinderMapperImpl());
    result.add(new com.dradatro.android.userprofile.DataBinderMapperImpl());
    return result;
  }

  static class InnerBrLookup {
    /**
     * Ids 0 to 15 are filled without gaps, and 0 maps to "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "showMandatoryLoginDescription");
      sKeys.put(2, "firstName");
      sKeys.put(3, "model");
      sKeys.put(4, "clickListener");
      sKeys.put(5, "errorText");
      sKeys.put(6, "isErrorShown");
      sKeys.put(7, "rowText");
      sKeys.put(8, "iconDrawable");
      sKeys.put(9, "data");
      sKeys.put(10, "listener");
      sKeys.put(11, "position");
      sKeys.put(12, "title");
      sKeys.put(13, "ctaClickListener");
      sKeys.put(14, "value");
      sKeys.put(15, "topTextVisible");
    }
  }

  static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against. Values are resource ids,
     * the reverse of INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/item_plan_bullet_list_cta_0", R.layout.item_plan_bullet_list_cta);
      sKeys.put("layout/item_plan_bullet_list_header_0", R.layout.item_plan_bullet_list_header);
      sKeys.put("layout/item_plan_overview_bullet_list_0", R.layout.item_plan_overview_bullet_list);
      sKeys.put("layout/item_plan_overview_paywall_0", R.layout.item_plan_overview_paywall);
      sKeys.put("layout/item_plan_overview_plans_sliding_cards_0", R.layout.item_plan_overview_plans_sliding_cards);
      sKeys.put("layout/item_plan_overview_quote_0", R.layout.item_plan_overview_quote);
      sKeys.put("layout/item_plan_overview_title_with_text_0", R.layout.item_plan_overview_title_with_text);
      sKeys.put("layout/item_plan_premium_header_0", R.layout.item_plan_premium_header);
      sKeys.put("layout/item_plan_promotion_view_0", R.layout.item_plan_promotion_view);
      sKeys.put("layout/settings_me_partners_0", R.layout.settings_me_partners);
      sKeys.put("layout/view_compact_premium_banner_0", R.layout.view_compact_premium_banner);
      sKeys.put("layout/view_content_plan_detail_preview_0", R.layout.view_content_plan_detail_preview);
    }
  }
}
