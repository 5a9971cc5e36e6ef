/*
 * Implements the partner settings View contract by turning each call into a small Action object
 * and passing it to the inherited addAction, instead of changing any real view. Each nested Action
 * class stores the call's arguments, if it has any. Its apply method replays the same View call on
 * whatever view it is given, so a call made through this proxy reaches a real view only through an
 * action's apply. All fourteen action classes report id 0 and are not sticky. getView and asView
 * return the proxy itself, not a wrapped view.
 */
package com.dradatro.android.me.modules.settings.partner;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class PartnerSettingsContract$ViewViewProxy
  extends ViewProxy
  implements PartnerSettingsContract.View
{
  @Override
  public void disableDocomoConnectButton()
  {
    // Only records the request; no button is disabled until the action's apply runs against a
    // view.
    addAction(new DisableDocomoConnectAction());
  }
  
  @Override
  public Object getView()
  {
    // Goes through asView, so the object returned is this proxy and not a platform view.
    return asView();
  }
  
  /**
   * Returns this proxy typed as the View contract; getView relies on it.
   */
  public PartnerSettingsContract.View asView()
  {
    return this;
  }
  
  @Override
  public void hideProgressIndicator()
  {
    addAction(new HideProgressAction());
  }
  
  @Override
  public void redirectToLogin()
  {
    addAction(new RedirectToLoginAction());
  }
  
  @Override
  public void setDocomoConnectButtonEnabled(boolean paramBoolean)
  {
    // The flag is captured in the action here, so a later apply uses the value passed at this
    // call.
    addAction(new SetDocomoConnectEnabledAction(paramBoolean));
  }
  
  @Override
  public void setDocomoDisconnectButtonEnabled(boolean paramBoolean)
  {
    addAction(new SetDocomoDisconnectEnabledAction(paramBoolean));
  }
  
  @Override
  public void setGoogleFitConnectButtonEnabled(boolean paramBoolean)
  {
    addAction(new SetGoogleFitConnectEnabledAction(paramBoolean));
  }
  
  @Override
  public void setGoogleFitDisconnectButtonEnabled(boolean paramBoolean)
  {
    addAction(new SetGoogleFitDisconnectEnabledAction(paramBoolean));
  }
  
  @Override
  public void showDialog(String paramString1, String paramString2)
  {
    // The first argument is the title and the second is the message; ShowDialogAction keeps that
    // order when it replays the call.
    addAction(new ShowDialogAction(paramString1, paramString2));
  }
  
  @Override
  public void showNetworkNotAvailable()
  {
    addAction(new ShowNetworkUnavailableAction());
  }
  
  @Override
  public void showProgressIndicator()
  {
    addAction(new ShowProgressAction());
  }
  
  @Override
  public void startDocomoAuthActivity()
  {
    addAction(new StartDocomoAuthAction());
  }
  
  @Override
  public void startGoogleFitAuthActivity()
  {
    addAction(new StartGoogleFitAuthAction());
  }
  
  @Override
  public void updateDocomoUiOnUiThread()
  {
    // Only records the request; any switch to the UI thread is done by the view that receives
    // apply, as the fragment does with runOnUiThread.
    addAction(new UpdateDocomoUiAction());
  }
  
  @Override
  public void updateGoogleFitUiOnUiThread()
  {
    addAction(new UpdateGoogleFitUiAction());
  }
  
  /**
   * Stateless action: apply disables the Docomo connect button on the given view.
   */
  static class DisableDocomoConnectAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    /**
     * Private constructor, so only code in the enclosing proxy creates these.
     */
    private DisableDocomoConnectAction() {}
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.disableDocomoConnectButton();
    }
    
    @Override
    public int getId()
    {
      // Every action in this class returns this same id 0, so the id does not tell the action
      // kinds apart.
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      // Not sticky, like all other actions in this class.
      return false;
    }
  }
  
  static class HideProgressAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private HideProgressAction() {}
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.hideProgressIndicator();
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  static class RedirectToLoginAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private RedirectToLoginAction() {}
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.redirectToLogin();
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  /**
   * Carries the enabled flag from setDocomoConnectButtonEnabled to the view.
   */
  static class SetDocomoConnectEnabledAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    /**
     * Final, so one action always replays the value it was built with.
     */
    private final boolean enabled;
    
    private SetDocomoConnectEnabledAction(boolean paramBoolean)
    {
      this.enabled = paramBoolean;
    }
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.setDocomoConnectButtonEnabled(this.enabled);
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  /**
   * Same pattern as SetDocomoConnectEnabledAction, applied to the Docomo disconnect button.
   */
  static class SetDocomoDisconnectEnabledAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private final boolean enabled;
    
    private SetDocomoDisconnectEnabledAction(boolean paramBoolean)
    {
      this.enabled = paramBoolean;
    }
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.setDocomoDisconnectButtonEnabled(this.enabled);
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  /**
   * Replays setGoogleFitConnectButtonEnabled with the stored flag.
   */
  static class SetGoogleFitConnectEnabledAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private final boolean enabled;
    
    private SetGoogleFitConnectEnabledAction(boolean paramBoolean)
    {
      this.enabled = paramBoolean;
    }
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.setGoogleFitConnectButtonEnabled(this.enabled);
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  /**
   * Replays setGoogleFitDisconnectButtonEnabled with the stored flag.
   */
  static class SetGoogleFitDisconnectEnabledAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private final boolean enabled;
    
    private SetGoogleFitDisconnectEnabledAction(boolean paramBoolean)
    {
      this.enabled = paramBoolean;
    }
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.setGoogleFitDisconnectButtonEnabled(this.enabled);
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  /**
   * Holds both dialog strings exactly as given; nothing here checks them for null or empty.
   */
  static class ShowDialogAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private final String message;
    private final String title;
    
    private ShowDialogAction(String paramString1, String paramString2)
    {
      // paramString1 is the title and paramString2 is the message, matching the parameter order of
      // showDialog.
      this.title = paramString1;
      this.message = paramString2;
    }
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      // Passes the title before the message, the same order the proxy received them in.
      paramView.showDialog(this.title, this.message);
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  static class ShowNetworkUnavailableAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private ShowNetworkUnavailableAction() {}
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.showNetworkNotAvailable();
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  static class ShowProgressAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private ShowProgressAction() {}
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.showProgressIndicator();
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  /**
   * Stateless; apply starts the Docomo auth flow on the given view.
   */
  static class StartDocomoAuthAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private StartDocomoAuthAction() {}
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.startDocomoAuthActivity();
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  static class StartGoogleFitAuthAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private StartGoogleFitAuthAction() {}
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.startGoogleFitAuthActivity();
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  /**
   * Stateless; apply asks the view to refresh its Docomo section.
   */
  static class UpdateDocomoUiAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private UpdateDocomoUiAction() {}
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.updateDocomoUiOnUiThread();
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  static class UpdateGoogleFitUiAction
    implements ViewProxy.Action<PartnerSettingsContract.View>
  {
    private UpdateGoogleFitUiAction() {}
    
    @Override
    public void apply(PartnerSettingsContract.View paramView)
    {
      paramView.updateGoogleFitUiOnUiThread();
    }
    
    @Override
    public int getId()
    {
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
}
