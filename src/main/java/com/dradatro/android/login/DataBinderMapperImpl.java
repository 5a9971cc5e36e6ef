/*
 * Maps Android layout resource ids and root-view tags to the binding classes in app.core,
 * fulfilling the data binding library's DataBinderMapper contract. A static SparseIntArray turns a
 * resource id into a small local code, and getDataBinder switches on that code, checks the root
 * view's tag and builds the matching binding. getLayoutId runs the other way, from a tag string
 * back to the resource id. convertBrIdToString names BR field ids through a table in a nested
 * class. All tables are filled in static initialisers, and the methods here only read them.
 */
package com.dradatro.android.login;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import app.core.ActivityLoginBinding;
import app.core.ActivityMarketingConsentCustomBinding;
import app.core.ActivityMarketingConsentDefaultBinding;
import app.core.ActivityRegistrationBinding;
import app.core.ActivityTermsOfServiceBinding;
import app.core.ActivityUpdatedTermsOfServiceBinding;
import app.core.ActivityUserAdditionalInfoBinding;
import com.dradatro.android.me.lite.R;
import app.core.BR;
import app.core.FragmentEmailLoginBinding;
import app.core.IncludeTermsOfServiceContentBinding;
import app.core.IncludeWhatsNewContentBinding;
import app.core.IncludeWhatsNewControlsBinding;
import app.core.LoginButtonsBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Local layout codes run from 1 to 12, and 0 is left free. SparseIntArray.get returns 0 for a
   * missing key, which is how getDataBinder tells an unknown layout apart. A new layout needs a
   * fresh code above 0, a put in the static block and a case in the switch.
   */
  private static final int LAYOUT_INCLUDEWHATSNEWCONTENT = 1;

  private static final int LAYOUT_INCLUDEWHATSNEWCONTROLS = 2;

  private static final int LAYOUT_ACTIVITYMARKETINGCONSENTDEFAULT = 3;

  private static final int LAYOUT_ACTIVITYUSERADDITIONALINFO = 4;

  private static final int LAYOUT_INCLUDETERMSOFSERVICECONTENT = 5;

  private static final int LAYOUT_LOGINBUTTONS = 6;

  private static final int LAYOUT_ACTIVITYUPDATEDTERMSOFSERVICE = 7;

  private static final int LAYOUT_ACTIVITYTERMSOFSERVICE = 8;

  private static final int LAYOUT_FRAGMENTEMAILLOGIN = 9;

  private static final int LAYOUT_ACTIVITYREGISTRATION = 10;

  private static final int LAYOUT_ACTIVITYLOGIN = 11;

  private static final int LAYOUT_ACTIVITYMARKETINGCONSENTCUSTOM = 12;

  /**
   * Initial capacity 12 matches the twelve puts below. Keys are R.layout resource ids and values
   * are the local codes above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Each put links one resource id to its code. A layout left out here makes getDataBinder
    // return null for it, even if a switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_whats_new_content, LAYOUT_INCLUDEWHATSNEWCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_whats_new_controls, LAYOUT_INCLUDEWHATSNEWCONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_marketing_consent_default, LAYOUT_ACTIVITYMARKETINGCONSENTDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_additional_info, LAYOUT_ACTIVITYUSERADDITIONALINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_terms_of_service_content, LAYOUT_INCLUDETERMSOFSERVICECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_buttons, LAYOUT_LOGINBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_updated_terms_of_service, LAYOUT_ACTIVITYUPDATEDTERMSOFSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_terms_of_service, LAYOUT_ACTIVITYTERMSOFSERVICE);
    // The resource is core_dl_fragment_email_login, but the tag checked in getDataBinder and
    // matched in getLayoutId is layout/fragment_email_login_0. These three places have to stay in
    // step.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.core_dl_fragment_email_login, LAYOUT_FRAGMENTEMAILLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registration, LAYOUT_ACTIVITYREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_marketing_consent_custom, LAYOUT_ACTIVITYMARKETINGCONSENTCUSTOM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table yields 0, so the test below sends it straight to the null return
    // without entering the switch.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check comes before the switch. A known layout whose root view has no tag therefore
      // fails with RuntimeException rather than IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Worked case: layoutId R.layout.login_buttons gives code 6, which reaches
      // LAYOUT_LOGINBUTTONS. A tag equal to layout/login_buttons_0 returns a new
      // LoginButtonsBinding. Any other tag, even layout/login_buttons_1, throws
      // IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_INCLUDEWHATSNEWCONTENT: {
          // equals is called on the literal, so a tag that is not a String just fails the match
          // and reaches the throw, with no ClassCastException.
          if ("layout/include_whats_new_content_0".equals(tag)) {
            return new IncludeWhatsNewContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_whats_new_content is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEWHATSNEWCONTROLS: {
          if ("layout/include_whats_new_controls_0".equals(tag)) {
            return new IncludeWhatsNewControlsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_whats_new_controls is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMARKETINGCONSENTDEFAULT: {
          if ("layout/activity_marketing_consent_default_0".equals(tag)) {
            return new ActivityMarketingConsentDefaultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_marketing_consent_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERADDITIONALINFO: {
          if ("layout/activity_user_additional_info_0".equals(tag)) {
            return new ActivityUserAdditionalInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_additional_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETERMSOFSERVICECONTENT: {
          if ("layout/include_terms_of_service_content_0".equals(tag)) {
            return new IncludeTermsOfServiceContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_terms_of_service_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINBUTTONS: {
          if ("layout/login_buttons_0".equals(tag)) {
            return new LoginButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATEDTERMSOFSERVICE: {
          if ("layout/activity_updated_terms_of_service_0".equals(tag)) {
            return new ActivityUpdatedTermsOfServiceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_updated_terms_of_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTERMSOFSERVICE: {
          if ("layout/activity_terms_of_service_0".equals(tag)) {
            return new ActivityTermsOfServiceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_terms_of_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILLOGIN: {
          if ("layout/fragment_email_login_0".equals(tag)) {
            return new FragmentEmailLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTRATION: {
          if ("layout/activity_registration_0".equals(tag)) {
            return new ActivityRegistrationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMARKETINGCONSENTCUSTOM: {
          if ("layout/activity_marketing_consent_custom_0".equals(tag)) {
            return new ActivityMarketingConsentCustomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_marketing_consent_custom is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup table, since each of the twelve codes
    // either returns a binding or throws inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // No switch follows here. A known id only triggers the tag check on the first view and then
    // falls through to null, and an unknown id returns null directly.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the switch, because switching on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Each case is the inverse of one tag check in getDataBinder. A tag with another suffix, such
    // as layout/activity_login_1, falls to default and yields 0, the same result as a null tag.
    switch(tag) {
      case "layout/activity_terms_of_service_0":
        return R.layout.activity_terms_of_service;
      case "layout/login_buttons_0":
        return R.layout.login_buttons;
      case "layout/fragment_email_login_0":
        return R.layout.core_dl_fragment_email_login;
      case "layout/activity_login_0":
        return R.layout.activity_login;
      case "layout/include_whats_new_content_0":
        return R.layout.include_whats_new_content;
      case "layout/activity_user_additional_info_0":
        return R.layout.activity_user_additional_info;
      case "layout/include_terms_of_service_content_0":
        return R.layout.include_terms_of_service_content;
      case "layout/activity_marketing_consent_default_0":
        return R.layout.activity_marketing_consent_default;
      case "layout/activity_marketing_consent_custom_0":
        return R.layout.activity_marketing_consent_custom;
      case "layout/activity_registration_0":
        return R.layout.activity_registration;
      case "layout/include_whats_new_controls_0":
        return R.layout.include_whats_new_controls;
      case "layout/activity_updated_terms_of_service_0":
        return R.layout.activity_updated_terms_of_service;
      default:
        break;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id with no entry, so an unknown BR id comes back as null
    // rather than throwing.
    return InnerBrLookup.sKeys.get(id);
  }

  /**
   * Keeping the table in a nested class means it is built on first access to sKeys, not when the
   * mapper class itself is initialised.
   */
  static class InnerBrLookup {
    /**
     * Capacity 16 fits the sixteen puts below. Keys are BR field ids and values are the same names
     * as strings.
     */
    static final SparseArray<String> sKeys = new SparseArray<>(16);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.showMandatoryLoginDescription, "showMandatoryLoginDescription");
      sKeys.put(BR.topTextVisible, "topTextVisible");
      sKeys.put(BR.rowText, "rowText");
      sKeys.put(BR.data, "data");
      sKeys.put(BR.listener, "listener");
      sKeys.put(BR.title, "title");
      sKeys.put(BR.ctaClickListener, "ctaClickListener");
      sKeys.put(BR.firstName, "firstName");
      sKeys.put(BR.errorText, "errorText");
      sKeys.put(BR.isErrorShown, "isErrorShown");
      sKeys.put(BR.iconDrawable, "iconDrawable");
      sKeys.put(BR.model, "model");
      sKeys.put(BR.position, "position");
      sKeys.put(BR.value, "value");
      sKeys.put(BR.clickListener, "clickListener");
    }
  }
}
