/*
 * Builds a proxy for UpdatedTermsOfServiceContract.View from five action classes, one per View
 * method. The setAccepted and setLoading actions keep their boolean, while the showError,
 * showLoading and showSuccess actions hold no state. Each action's apply(Object) casts its
 * argument to the View and hands it to the typed apply, which makes the matching call. getView
 * returns getProxyView, which is the proxy itself and not a wrapped view.
 */
package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements View by recording each call as an action passed to addAction. Nothing reaches a real
 * view until that action's apply runs.
 */
public class UpdatedTermsOfServiceContract$ViewViewProxy
  extends ViewProxy
  implements UpdatedTermsOfServiceContract.View
{
  @Override
  public Object getView()
  {
    return getProxyView();
  }
  
  public UpdatedTermsOfServiceContract.View getProxyView()
  {
    return this;
  }
  
  @Override
  public void setAccepted(boolean accepted)
  {
    // The boolean is captured when setAccepted is called, so a later apply replays this exact
    // value even if setAccepted has been called again since; each call builds its own action
    // holding its own value.
    addAction(new SetAcceptedAction(accepted));
  }
  
  @Override
  public void setLoading(boolean loading)
  {
    addAction(new SetLoadingAction(loading));
  }
  
  @Override
  public void showError()
  {
    // ShowErrorAction carries no data, so every replay makes the same no-argument showError call;
    // the same holds for the loading and success actions below.
    addAction(new ShowErrorAction());
  }
  
  @Override
  public void showLoading()
  {
    addAction(new ShowLoadingAction());
  }
  
  @Override
  public void showSuccess()
  {
    addAction(new ShowSuccessAction());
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
      // The cast throws ClassCastException if apply receives an object that does not implement
      // UpdatedTermsOfServiceContract.View.
      apply((UpdatedTermsOfServiceContract.View) view);
    }
    
    public void apply(UpdatedTermsOfServiceContract.View view)
    {
      view.setAccepted(this.value);
    }
    
    @Override
    public int getId()
    {
      // All five action classes return id 0 and isSticky false, so neither value separates one
      // action type from another.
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
      apply((UpdatedTermsOfServiceContract.View) view);
    }
    
    public void apply(UpdatedTermsOfServiceContract.View view)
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
  
  static class ShowErrorAction
    implements ViewProxy.Action
  {
    private ShowErrorAction() {}
    
    @Override
    public void apply(Object view)
    {
      apply((UpdatedTermsOfServiceContract.View) view);
    }
    
    public void apply(UpdatedTermsOfServiceContract.View view)
    {
      view.showError();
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
  
  static class ShowLoadingAction
    implements ViewProxy.Action
  {
    private ShowLoadingAction() {}
    
    @Override
    public void apply(Object view)
    {
      apply((UpdatedTermsOfServiceContract.View) view);
    }
    
    public void apply(UpdatedTermsOfServiceContract.View view)
    {
      view.showLoading();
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
  
  static class ShowSuccessAction
    implements ViewProxy.Action
  {
    private ShowSuccessAction() {}
    
    @Override
    public void apply(Object view)
    {
      apply((UpdatedTermsOfServiceContract.View) view);
    }
    
    public void apply(UpdatedTermsOfServiceContract.View view)
    {
      view.showSuccess();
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
