/*
 * Stands in for a TermsOfServiceContract.View by wrapping each setter call in an action object
 * that keeps the argument, and passing it to the inherited addAction. Each action later replays
 * the same call on whatever object its apply receives. getView returns the proxy itself through
 * isAttached, so callers get this object and not a real view. Both actions report id 0 and are not
 * sticky, so their id does not tell one action type from the other.
 */
package com.dradatro.android.login.termsofservice;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class TermsOfServiceContract$ViewViewProxy
  extends ViewProxy
  implements TermsOfServiceContract.View
{
  @Override
  public Object getView()
  {
    return isAttached();
  }
  
  public TermsOfServiceContract.View isAttached()
  {
    return this;
  }
  
  @Override
  public void setAccepted(boolean accepted)
  {
    addAction(new SetAcceptedAction(accepted));
  }
  
  @Override
  public void setLoading(boolean loading)
  {
    addAction(new SetLoadingAction(loading));
  }
  
  static class SetAcceptedAction
    implements ViewProxy.Action
  {
    private final boolean value;
    
    private SetAcceptedAction(boolean value)
    {
      this.value = value;
    }
    
    @Override
    public void apply(Object view)
    {
      // The cast throws ClassCastException if apply is given an object that is not a
      // TermsOfServiceContract.View.
      apply((TermsOfServiceContract.View) view);
    }
    
    public void apply(TermsOfServiceContract.View view)
    {
      view.setAccepted(this.value);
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
  
  static class SetLoadingAction
    implements ViewProxy.Action
  {
    private final boolean value;
    
    private SetLoadingAction(boolean value)
    {
      this.value = value;
    }
    
    @Override
    public void apply(Object view)
    {
      apply((TermsOfServiceContract.View) view);
    }
    
    public void apply(TermsOfServiceContract.View view)
    {
      view.setLoading(this.value);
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
