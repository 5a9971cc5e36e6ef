/*
 * Defines the updated-terms screen: a presenter base bound to View.class, with abstract handlers
 * for accept, continue, decline, retry and skip, and a View that sets accepted and loading flags
 * and shows error, loading or success states.
 */
package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import app.core.BasePresenter;
import app.core.Marker;

public interface UpdatedTermsOfServiceContract
{
  public static abstract class UpdatedTermsPresenter
    extends BasePresenter<UpdatedTermsOfServiceContract.View>
  {
    public UpdatedTermsPresenter()
    {
      super(UpdatedTermsOfServiceContract.View.class);
    }
    
    public abstract void onAccept();
    
    public abstract void onContinue();
    
    public abstract void onDecline();
    
    public abstract void onRetry();
    
    public abstract void onSkip();
  }
  
  public static abstract interface View
    extends Marker
  {
    public abstract void setAccepted(boolean accepted);
    
    public abstract void setLoading(boolean loading);
    
    public abstract void showError();
    
    public abstract void showLoading();
    
    public abstract void showSuccess();
  }
}
