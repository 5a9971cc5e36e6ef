/*
 * Queues the two MarketingConsentContract.View calls as argument-free actions through the
 * inherited addAction. When an action's apply runs, it casts the given object to View and makes
 * the recorded call on it. getView hands back the proxy itself through getProxyView.
 */
package com.dradatro.android.marketingconsent;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Records View calls as actions through addAction. The action names differ from the View methods:
 * ShowPrimaryAction replays showSubsequentConsent.
 */
public class MarketingConsentContract$ViewViewProxy
  extends ViewProxy
  implements MarketingConsentContract.View
{
  @Override
  public Object getView()
  {
    return getProxyView();
  }
  
  public MarketingConsentContract.View getProxyView()
  {
    return this;
  }
  
  @Override
  public void showSubsequentConsent()
  {
    addAction(new ShowPrimaryAction());
  }
  
  @Override
  public void closeConsent()
  {
    // closeConsent is recorded as ShowSecondaryAction, whose typed apply calls closeConsent on the
    // target view.
    addAction(new ShowSecondaryAction());
  }
  
  static class ShowPrimaryAction
    implements ViewProxy.Action
  {
    private ShowPrimaryAction() {}
    
    @Override
    public void apply(Object view)
    {
      apply((MarketingConsentContract.View) view);
    }
    
    public void apply(MarketingConsentContract.View view)
    {
      view.showSubsequentConsent();
    }
    
    @Override
    public int getId()
    {
      // Both actions return id 0 and isSticky false, so the id does not separate the two action
      // types.
      return 0;
    }
    
    @Override
    public boolean isSticky()
    {
      return false;
    }
  }
  
  static class ShowSecondaryAction
    implements ViewProxy.Action
  {
    private ShowSecondaryAction() {}
    
    @Override
    public void apply(Object view)
    {
      apply((MarketingConsentContract.View) view);
    }
    
    public void apply(MarketingConsentContract.View view)
    {
      view.closeConsent();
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
