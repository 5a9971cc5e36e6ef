/*
 * Stands in for the registration View: callers invoke the usual View methods on this proxy, and
 * each method wraps its arguments in one of the nested action classes and passes that object to
 * the inherited addAction. The real work is deferred to each action's apply, which makes the
 * matching call on whatever View it is handed. getView and asView both return the proxy itself, so
 * anything that reaches the view through them is recorded too. This class declares no fields of
 * its own; each argument is held only by the action built for that call.
 */
package com.dradatro.android.login.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Records each View call as an action through addAction instead of running it. Each action's
 * apply repeats the same call on the View it receives. Every action reports id 0. Only
 * showPasswordError, showProgress, hideProgress, showTermsDialog, showSuccess, setTermsChecked,
 * showGenderDialog, showBirthdayDialog and setRegistrationData build sticky actions. The rest
 * return false from isSticky, so changing one of these flags changes only that single call.
 */
public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View
{
	/**
	 * Returns the proxy, not a wrapped view, so callers that use getView get an object whose View
	 * calls go to addAction.
	 */
	@Override
	public Object getView()
	{
		return asView();
	}

	/**
	 * Returning this needs no cast because the class itself implements RegistrationContract.View.
	 */
	public RegistrationContract.View asView()
	{
		return this;
	}

	@Override
	public void showNetworkError()
	{
		// A new action object is built on every call, so two calls give addAction two distinct
		// action objects.
		addAction(new ShowNetworkErrorAction());
	}

	@Override
	public void fillData(RegistrationData registrationData)
	{
		// Null is passed through: the action stores it and apply hands null to fillData.
		addAction(new FillDataAction(registrationData));
	}

	@Override
	public void setRegistrationData(RegistrationData registrationData)
	{
		addAction(new SetRegistrationDataAction(registrationData));
	}

	@Override
	public void showBirthdayDialog()
	{
		addAction(new ShowBirthdayDialogAction());
	}

	@Override
	public void showGenderDialog()
	{
		addAction(new ShowGenderDialogAction());
	}

	@Override
	public void setLoading(boolean loading)
	{
		// The boolean is copied into the action now, so a later call with the opposite value
		// becomes a second action rather than changing this one.
		addAction(new SetLoadingAction(loading));
	}

	@Override
	public void setFieldsEnabled(boolean enabled)
	{
		addAction(new SetFieldsEnabledAction(enabled));
	}

	@Override
	public void setLoginButtonEnabled(boolean enabled)
	{
		addAction(new SetLoginButtonEnabledAction(enabled));
	}

	@Override
	public void setFormEnabled(boolean enabled)
	{
		addAction(new SetFormEnabledAction(enabled));
	}

	@Override
	public void showTosDialog()
	{
		addAction(new ShowTosDialogAction());
	}

	@Override
	public void setSubmitEnabled(boolean enabled)
	{
		addAction(new SetSubmitEnabledAction(enabled));
	}

	@Override
	public void setPasswordVisible(boolean visible)
	{
		addAction(new SetPasswordVisibleAction(visible));
	}

	@Override
	public void setNewsletterVisible(boolean visible)
	{
		addAction(new SetNewsletterVisibleAction(visible));
	}

	@Override
	public void showErrorMessage(int title, int message)
	{
		addAction(new ShowErrorMessageAction(title, message));
	}

	@Override
	public void setTermsChecked(boolean checked)
	{
		addAction(new SetTermsCheckedAction(checked));
	}

	@Override
	public void showSuccess()
	{
		addAction(new ShowSuccessAction());
	}

	@Override
	public void hideProgress()
	{
		addAction(new HideProgressAction());
	}

	@Override
	public void showTermsDialog()
	{
		addAction(new ShowTermsDialogAction());
	}

	@Override
	public void showPasswordError()
	{
		addAction(new ShowPasswordErrorAction());
	}

	@Override
	public void showProgress()
	{
		addAction(new ShowProgressAction());
	}

	@Override
	public void showMessage(String title, String message)
	{
		// Both Strings are kept as the given references; Strings are immutable, so the text apply
		// forwards is exactly the text passed here.
		addAction(new ShowMessageAction(title, message));
	}

	static class ShowMessageAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final String title;
		private final String message;

		/**
		 * Stores the title and message references as passed, and apply forwards them unchanged,
		 * null included.
		 */
		private ShowMessageAction(String title, String message)
		{
			this.title = title;
			this.message = message;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.showMessage(title, message);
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
	 * No fields: apply calls showPasswordError with no arguments, and the only thing each instance
	 * adds is its isSticky value of true.
	 */
	static class ShowPasswordErrorAction implements ViewProxy.Action<RegistrationContract.View>
	{

		/**
		 * Java lets an outer class use the private members of its nested classes, so the proxy
		 * methods above can build these actions while code elsewhere cannot construct them
		 * directly.
		 */
		private ShowPasswordErrorAction()
		{
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.showPasswordError();
		}

		@Override
		public int getId()
		{
			// The same constant as in every other action class here, so getId cannot tell a
			// password error apart from, say, a progress action.
			return 0;
		}

		@Override
		public boolean isSticky()
		{
			return true;
		}
	}

	static class ShowProgressAction implements ViewProxy.Action<RegistrationContract.View>
	{

		private ShowProgressAction()
		{
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.showProgress();
		}

		@Override
		public int getId()
		{
			return 0;
		}

		@Override
		public boolean isSticky()
		{
			return true;
		}
	}

	static class ShowTermsDialogAction implements ViewProxy.Action<RegistrationContract.View>
	{

		private ShowTermsDialogAction()
		{
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.showTermsDialog();
		}

		@Override
		public int getId()
		{
			return 0;
		}

		@Override
		public boolean isSticky()
		{
			return true;
		}
	}

	static class HideProgressAction implements ViewProxy.Action<RegistrationContract.View>
	{

		private HideProgressAction()
		{
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			// Sticky like ShowProgressAction, so the show and hide halves of the progress pair
			// carry the same flag for ViewProxy.
			view.hideProgress();
		}

		@Override
		public int getId()
		{
			return 0;
		}

		@Override
		public boolean isSticky()
		{
			return true;
		}
	}

	static class ShowSuccessAction implements ViewProxy.Action<RegistrationContract.View>
	{

		private ShowSuccessAction()
		{
		}

		@Override
		public void apply(RegistrationContract.View view)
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
			return true;
		}
	}

	/**
	 * One of two sticky actions that carry a value, the other being SetRegistrationDataAction; the
	 * boolean set here is the one apply passes on.
	 */
	static class SetTermsCheckedAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final boolean checked;

		private SetTermsCheckedAction(boolean checked)
		{
			this.checked = checked;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.setTermsChecked(checked);
		}

		@Override
		public int getId()
		{
			return 0;
		}

		@Override
		public boolean isSticky()
		{
			return true;
		}
	}

	/**
	 * Keeps the two raw int ids. Nothing is looked up here, and apply forwards them exactly as
	 * given.
	 */
	static class ShowErrorMessageAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final int titleRes;
		private final int messageRes;

		private ShowErrorMessageAction(int title, int message)
		{
			this.titleRes = title;
			this.messageRes = message;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.showErrorMessage(titleRes, messageRes);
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

	static class SetNewsletterVisibleAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final boolean visible;

		private SetNewsletterVisibleAction(boolean visible)
		{
			this.visible = visible;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.setNewsletterVisible(visible);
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

	static class SetPasswordVisibleAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final boolean visible;

		private SetPasswordVisibleAction(boolean visible)
		{
			this.visible = visible;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.setPasswordVisible(visible);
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
	 * setSubmitEnabled, setFormEnabled, setLoginButtonEnabled, setFieldsEnabled and setLoading
	 * each build an action of this shape: one final boolean copied at construction and passed by
	 * apply, with isSticky false.
	 */
	static class SetSubmitEnabledAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final boolean enabled;

		private SetSubmitEnabledAction(boolean enabled)
		{
			this.enabled = enabled;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.setSubmitEnabled(enabled);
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
	 * Not sticky, while the similar ShowTermsDialogAction above is sticky; each forwards to its
	 * own View method.
	 */
	static class ShowTosDialogAction implements ViewProxy.Action<RegistrationContract.View>
	{

		private ShowTosDialogAction()
		{
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.showTosDialog();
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

	static class SetFormEnabledAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final boolean enabled;

		private SetFormEnabledAction(boolean enabled)
		{
			this.enabled = enabled;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.setFormEnabled(enabled);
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

	static class SetLoginButtonEnabledAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final boolean enabled;

		private SetLoginButtonEnabledAction(boolean enabled)
		{
			this.enabled = enabled;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.setLoginButtonEnabled(enabled);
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

	static class SetFieldsEnabledAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final boolean enabled;

		private SetFieldsEnabledAction(boolean enabled)
		{
			this.enabled = enabled;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.setFieldsEnabled(enabled);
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

	static class SetLoadingAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final boolean loading;

		private SetLoadingAction(boolean loading)
		{
			this.loading = loading;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.setLoading(loading);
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

	static class ShowGenderDialogAction implements ViewProxy.Action<RegistrationContract.View>
	{

		private ShowGenderDialogAction()
		{
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.showGenderDialog();
		}

		@Override
		public int getId()
		{
			return 0;
		}

		@Override
		public boolean isSticky()
		{
			return true;
		}
	}

	static class ShowBirthdayDialogAction implements ViewProxy.Action<RegistrationContract.View>
	{

		private ShowBirthdayDialogAction()
		{
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.showBirthdayDialog();
		}

		@Override
		public int getId()
		{
			return 0;
		}

		@Override
		public boolean isSticky()
		{
			return true;
		}
	}

	/**
	 * Keeps the RegistrationData reference passed in, not a copy. Changes made to that object
	 * before apply runs are what the view receives.
	 */
	static class SetRegistrationDataAction implements ViewProxy.Action<RegistrationContract.View>
	{
		/**
		 * Final, so the action always points at the same RegistrationData object; only that
		 * object's contents can change before apply.
		 */
		private final RegistrationData data;

		private SetRegistrationDataAction(RegistrationData data)
		{
			this.data = data;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.setRegistrationData(data);
		}

		@Override
		public int getId()
		{
			return 0;
		}

		@Override
		public boolean isSticky()
		{
			return true;
		}
	}

	/**
	 * Holds its RegistrationData by reference in the same way as SetRegistrationDataAction but
	 * reports isSticky false, so the two calls that hand RegistrationData to the view differ only
	 * in that flag.
	 */
	static class FillDataAction implements ViewProxy.Action<RegistrationContract.View>
	{
		private final RegistrationData data;

		private FillDataAction(RegistrationData data)
		{
			this.data = data;
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.fillData(data);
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
	 * No fields and not sticky: apply calls showNetworkError with no arguments each time it runs.
	 */
	static class ShowNetworkErrorAction implements ViewProxy.Action<RegistrationContract.View>
	{

		private ShowNetworkErrorAction()
		{
		}

		@Override
		public void apply(RegistrationContract.View view)
		{
			view.showNetworkError();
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
