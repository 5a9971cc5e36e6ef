/*
 * Binds the partner settings layout to a PartnerSettingsFragment. The constructor looks up the
 * root ScrollView and sixteen child views once, and each pass of executeBindings points the five
 * button views at the current fragment's click handlers. Bit 0x1 of mDirtyFlags records a fragment
 * change and bit 0x2 a full invalidation, and the pass does its work when either bit is set. Five
 * static nested listener classes each hold one fragment and forward clicks to one of its methods;
 * one instance of each is cached per binding and reused on later passes.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

@Instrumented
public class PartnerSettingsBindingImpl extends PartnerSettingsBindingBase  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
      sIncludes = null;
      // Slots 6 to 16 are found by resource id. Slots 0 to 5 are not listed, so mapBindings
      // locates the root and the five click-bound buttons through their binding tags, which the
      // constructor then clears.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.settings_partners_container_docomo, 6);
      sViewsWithIds.put(R.id.settings_partners_img_docomo, 7);
      sViewsWithIds.put(R.id.settings_partners_tv_docomo, 8);
      sViewsWithIds.put(R.id.settings_partners_docomo_progress_bar, 9);
      sViewsWithIds.put(R.id.settings_partners_txt_docomo_contract_status, 10);
      sViewsWithIds.put(R.id.settings_partners_txt_docomo_details, 11);
      sViewsWithIds.put(R.id.settings_partners_docomo_divider, 12);
      sViewsWithIds.put(R.id.settings_partners_card_google_fit, 13);
      sViewsWithIds.put(R.id.settings_partners_img_google_fit, 14);
      sViewsWithIds.put(R.id.settings_partners_tv_google_fit, 15);
      sViewsWithIds.put(R.id.settings_partners_tv_detail_google_fit, 16);
  }
  // views
  @NonNull
  private final ScrollView scrollRoot;
  // listeners
  private DocomoSupportListener mFragmentOpenDocomoSupportClickedAndroidViewViewOnClickListener;
  /**
   * Like the field above, each of these holds one cached listener. It is created on the first pass
   * that has a non-null fragment, and later passes write the new fragment into the same instance.
   */
  private DocomoDisconnectListener mFragmentOnDocomoDisconnectClickedAndroidViewViewOnClickListener;
  private GoogleFitDisconnectListener mFragmentOnGoogleFitDisconnectClickedAndroidViewViewOnClickListener;
  private DocomoConnectListener mFragmentOnDocomoConnectClickedAndroidViewViewOnClickListener;
  private GoogleFitConnectListener mFragmentOnGoogleFitConnectClickedAndroidViewViewOnClickListener;

  /**
   * Starts with every bit set, so the 0x3 checks pass until the constructor's invalidateAll
   * narrows the flags to 0x2.
   */
  private long mDirtyFlags = -1;
  public PartnerSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 slots: index 0 for the root, 1 to 5 for the buttons with click bindings, and 6 to 16 for
    // the id-mapped views in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private PartnerSettingsBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
    // Passes 0 observable local fields. The casts put slots into the base parameters in the base's
    // order: for example, bindings[2] becomes docomoConnectButton and bindings[1] becomes
    // docomoSupportButton. Slot numbers here must stay in step with sViewsWithIds and the layout
    // tags.
    super(bindingComponent, root_, 0
        , (SublineIconButton) bindings[2]
        , (SublineIconButton) bindings[3]
        , (SublineIconButton) bindings[4]
        , (SublineIconButton) bindings[5]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[6]
        , (View) bindings[12]
        , (ProgressBar) bindings[9]
        , (ImageView) bindings[7]
        , (ImageView) bindings[14]
        , (TextView) bindings[16]
        , (TextView) bindings[8]
        , (TextView) bindings[15]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (SublineIconButton) bindings[1]
        );
    // The base has no field for the root ScrollView, so it is kept here.
    this.scrollRoot = (ScrollView) bindings[0];
    // Clears the tags on the root and, below, on the five click-bound buttons after mapBindings
    // has used them to find the views.
    this.scrollRoot.setTag(null);
    this.docomoConnectButton.setTag(null);
    this.docomoDisconnectButton.setTag(null);
    this.googleFitConnectButton.setTag(null);
    this.googleFitDisconnectButton.setTag(null);
    this.docomoSupportButton.setTag(null);
    // Registers this binding on the root view so that it can be found from that view later.
    setRootTag(root_);
    // Sets bit 0x2 so the first pass runs even if setFragment is never called; with no fragment,
    // that pass installs null click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so a pending 0x1 is dropped. That does no harm, because 0x2
        // alone passes the 0x3 test in executeBindings and the fragment is rebound anyway.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True while any bit is set; this binding has no observable fields or child bindings to
        // consult.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setFragment(@Nullable PartnerSettingsFragment Fragment) {
    // Stored before the bit is raised, so the pass scheduled below reads the new value from
    // mFragment.
    this.mFragment = Fragment;
    synchronized(this) {
      // OR keeps a pending 0x2. For example, right after construction the flags are 0x2, and
      // setting a fragment makes them 0x3.
      mDirtyFlags |= 0x1L;
    }
    // Callbacks added to this binding through addOnPropertyChangedCallback are told that property
    // id 4 changed.
    notifyPropertyChanged(4);
    // Schedules a pass instead of running it now; executeBindings runs later, or at once through
    // executePendingBindings.
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are read and cleared under the lock, so a setFragment that arrives during this pass
      // sets new bits and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // Read once into a local so that all five listeners in this pass use the same fragment.
    PartnerSettingsFragment fragment = mFragment;
    // Each listener stays null when fragment is null, and that null later removes the click
    // listener from its button.
    android.view.View.OnClickListener fragmentOpenDocomoSupportClickedAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener fragmentOnDocomoDisconnectClickedAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener fragmentOnGoogleFitDisconnectClickedAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener fragmentOnDocomoConnectClickedAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener fragmentOnGoogleFitConnectClickedAndroidViewViewOnClickListener = null;

    // 0x3 matches either the fragment-changed bit 0x1 or the invalidate bit 0x2.
    if ((dirtyFlags & 0x3L) != 0) {
        if ((dirtyFlags & 0x3L) != 0) {
            // Creates the cached listener on first use, then setFragment stores the fragment and
            // returns the listener itself. It would return null only for a null fragment, which
            // this check rules out. The four blocks below follow the same pattern.
            if(fragment != null) {
                // read fragment::openDocomoSupportClicked
                fragmentOpenDocomoSupportClickedAndroidViewViewOnClickListener = (((mFragmentOpenDocomoSupportClickedAndroidViewViewOnClickListener == null) ? (mFragmentOpenDocomoSupportClickedAndroidViewViewOnClickListener = new DocomoSupportListener()) : mFragmentOpenDocomoSupportClickedAndroidViewViewOnClickListener).setFragment(fragment));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if(fragment != null) {
                // read fragment::onDocomoDisconnectClicked
                fragmentOnDocomoDisconnectClickedAndroidViewViewOnClickListener = (((mFragmentOnDocomoDisconnectClickedAndroidViewViewOnClickListener == null) ? (mFragmentOnDocomoDisconnectClickedAndroidViewViewOnClickListener = new DocomoDisconnectListener()) : mFragmentOnDocomoDisconnectClickedAndroidViewViewOnClickListener).setFragment(fragment));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if(fragment != null) {
                // read fragment::onGoogleFitDisconnectClicked
                fragmentOnGoogleFitDisconnectClickedAndroidViewViewOnClickListener = (((mFragmentOnGoogleFitDisconnectClickedAndroidViewViewOnClickListener == null) ? (mFragmentOnGoogleFitDisconnectClickedAndroidViewViewOnClickListener = new GoogleFitDisconnectListener()) : mFragmentOnGoogleFitDisconnectClickedAndroidViewViewOnClickListener).setFragment(fragment));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if(fragment != null) {
                // read fragment::onDocomoConnectClicked
                fragmentOnDocomoConnectClickedAndroidViewViewOnClickListener = (((mFragmentOnDocomoConnectClickedAndroidViewViewOnClickListener == null) ? (mFragmentOnDocomoConnectClickedAndroidViewViewOnClickListener = new DocomoConnectListener()) : mFragmentOnDocomoConnectClickedAndroidViewViewOnClickListener).setFragment(fragment));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if(fragment != null) {
                // read fragment::onGoogleFitConnectClicked
                fragmentOnGoogleFitConnectClickedAndroidViewViewOnClickListener = (((mFragmentOnGoogleFitConnectClickedAndroidViewViewOnClickListener == null) ? (mFragmentOnGoogleFitConnectClickedAndroidViewViewOnClickListener = new GoogleFitConnectListener()) : mFragmentOnGoogleFitConnectClickedAndroidViewViewOnClickListener).setFragment(fragment));
            }
        }
    }
    // Listeners are reassigned only when a relevant bit was set; a pass with neither bit leaves
    // the buttons as they are.
    if ((dirtyFlags & 0x3L) != 0) {
      // views go through New Relic's instrumentation when they can be traced
      if (!(this.docomoConnectButton instanceof View)) {
        this.docomoConnectButton.setOnClickListener(fragmentOnDocomoConnectClickedAndroidViewViewOnClickListener);
      } else {
        ViewInstrumentation.setOnClickListener((View) this.docomoConnectButton, fragmentOnDocomoConnectClickedAndroidViewViewOnClickListener);
      }
      if (!(this.docomoDisconnectButton instanceof View)) {
        this.docomoDisconnectButton.setOnClickListener(fragmentOnDocomoDisconnectClickedAndroidViewViewOnClickListener);
      } else {
        ViewInstrumentation.setOnClickListener((View) this.docomoDisconnectButton, fragmentOnDocomoDisconnectClickedAndroidViewViewOnClickListener);
      }
      if (!(this.googleFitConnectButton instanceof View)) {
        this.googleFitConnectButton.setOnClickListener(fragmentOnGoogleFitConnectClickedAndroidViewViewOnClickListener);
      } else {
        ViewInstrumentation.setOnClickListener((View) this.googleFitConnectButton, fragmentOnGoogleFitConnectClickedAndroidViewViewOnClickListener);
      }
      if (!(this.googleFitDisconnectButton instanceof View)) {
        this.googleFitDisconnectButton.setOnClickListener(fragmentOnGoogleFitDisconnectClickedAndroidViewViewOnClickListener);
      } else {
        ViewInstrumentation.setOnClickListener((View) this.googleFitDisconnectButton, fragmentOnGoogleFitDisconnectClickedAndroidViewViewOnClickListener);
      }
      if (!(this.docomoSupportButton instanceof View)) {
        this.docomoSupportButton.setOnClickListener(fragmentOpenDocomoSupportClickedAndroidViewViewOnClickListener);
      } else {
        ViewInstrumentation.setOnClickListener((View) this.docomoSupportButton, fragmentOpenDocomoSupportClickedAndroidViewViewOnClickListener);
      }
    }
  }
  // Listener Stub Implementations
  public static class DocomoSupportListener implements android.view.View.OnClickListener{
    /**
     * Fragment that receives the clicks. The class is static, so a listener refers only to this
     * fragment and not to the binding.
     */
    private PartnerSettingsFragment value;
    public DocomoSupportListener setFragment(PartnerSettingsFragment value) {
        this.value = value;
        // Returns null for a null fragment, so the caller gets no listener to install; otherwise
        // it returns this, so creation and assignment fit in one expression.
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
      // This listener is installed on a button only in a pass where setFragment has just received
      // a non-null fragment.
      this.value.openDocomoSupportClicked(view);
    }
  }
  /**
   * Same pattern as DocomoSupportListener; clicks are forwarded to onDocomoDisconnectClicked on
   * the stored fragment.
   */
  public static class DocomoDisconnectListener implements android.view.View.OnClickListener{
    private PartnerSettingsFragment value;
    public DocomoDisconnectListener setFragment(PartnerSettingsFragment value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
      this.value.onDocomoDisconnectClicked(view);
    }
  }
  /**
   * Same pattern as DocomoSupportListener; clicks are forwarded to onGoogleFitDisconnectClicked on
   * the stored fragment.
   */
  public static class GoogleFitDisconnectListener implements android.view.View.OnClickListener{
    private PartnerSettingsFragment value;
    public GoogleFitDisconnectListener setFragment(PartnerSettingsFragment value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
      this.value.onGoogleFitDisconnectClicked(view);
    }
  }
  /**
   * Same pattern as DocomoSupportListener; clicks are forwarded to onDocomoConnectClicked on the
   * stored fragment.
   */
  public static class DocomoConnectListener implements android.view.View.OnClickListener{
    private PartnerSettingsFragment value;
    public DocomoConnectListener setFragment(PartnerSettingsFragment value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
      this.value.onDocomoConnectClicked(view);
    }
  }
  /**
   * Same pattern as DocomoSupportListener; clicks are forwarded to onGoogleFitConnectClicked on
   * the stored fragment.
   */
  public static class GoogleFitConnectListener implements android.view.View.OnClickListener{
    private PartnerSettingsFragment value;
    public GoogleFitConnectListener setFragment(PartnerSettingsFragment value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
      this.value.onGoogleFitConnectClicked(view);
    }
  }
}
