/*
 * Commands are nested static classes with private constructors, so only code inside this proxy can
 * create them. Each command keeps its arguments in final fields by reference, so an Intent,
 * RegistrationData or String array passed in is the same object seen at replay. Some commands
 * implement Action<LoginContract.View> and receive the view already typed. The rest implement raw
 * Action, take Object and cast it, so replaying them onto anything that is not a
 * LoginContract.View throws ClassCastException. Several command names differ from the View method
 * they replay, so trace each one by the call inside its apply or execute.
 */
package com.dradatro.android.login;

import android.content.Intent;

import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements LoginContract.View without drawing anything: each call wraps its arguments in an
 * Action and passes it to addAction. apply later replays the same View call. Only ShowTerms,
 * ShowHeader, SetStringPairAsync, HideDialog, ShowDialog, ShowError, ShowEmpty, SetVisible,
 * SetChecked, SetLoading, SetEnabled and SetShown are sticky. Ids are 0 except 1 for ShowTerms,
 * SetStringPairAsync and ShowDialog, and 2 for HideDialog and ShowError.
 */
public class LoginContract$ViewViewProxy extends ViewProxy implements LoginContract.View {
	@Override
	public Object getView() {
		// Returns the proxy itself, so calls on the returned object are queued again rather
		// than reaching a concrete view.
		return getTypedView();
	}

	@Override
	public void setLoading(boolean isLoading) {
		addAction(new SetLoadingCommand(isLoading));
	}

	@Override
	public void setVisible(boolean isVisible) {
		addAction(new SetVisibleCommand(isVisible));
	}

	@Override
	public void setChecked(boolean isChecked) {
		addAction(new SetCheckedCommand(isChecked));
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		addAction(new SetEnabledCommand(isEnabled));
	}

	@Override
	public void showContent() {
		addAction(new ShowContentCommand());
	}

	@Override
	public void setShown(boolean shouldShow) {
		addAction(new SetShownCommand(shouldShow));
	}

	@Override
	public void showEmpty() {
		addAction(new ShowEmptyCommand());
	}

	@Override
	public void hideDialog() {
		addAction(new HideDialogCommand());
	}

	/**
	 * The five ints are stored and replayed in the same order: drawableRes, colorRes, logoScale,
	 * titleRes, messageRes. Swapping two of them would not be caught by the compiler.
	 */
	@Override
	public void showHeader(int drawableRes, int colorRes, int logoScale, int titleRes, int messageRes) {
		addAction(new ShowHeaderCommand(drawableRes, colorRes, logoScale, titleRes, messageRes));
	}

	@Override
	public void showError() {
		addAction(new ShowErrorCommand());
	}

	@Override
	public void showTerms() {
		addAction(new ShowTermsCommand());
	}

	/**
	 * showMessage is captured by SetStringPairAsyncCommand, not by a command named after it. Title
	 * and message are replayed unchanged, including nulls.
	 */
	@Override
	public void showMessage(String title, String message) {
		addAction(new SetStringPairAsyncCommand(title, message));
	}

	@Override
	public void showDialog() {
		addAction(new ShowDialogCommand());
	}

	@Override
	public void showMessageRes(int titleRes, int messageRes) {
		addAction(new ShowMessageResCommand(titleRes, messageRes));
	}

	/**
	 * The varargs titles arrive as an array, which ShowMessageCommand keeps by reference. A call
	 * with no titles gives an empty array rather than null.
	 */
	@Override
	public void showMessages(int resId, int resId2, String... titles) {
		addAction(new ShowMessageCommand(resId, resId2, titles));
	}

	@Override
	public void showRegistration(RegistrationData data) {
		// RegistrationData is kept by reference, so the view receives whatever state the object
		// holds at replay time.
		addAction(new SetRegistrationCommand(data));
	}

	@Override
	public void showTwoStrings(String first, String second) {
		addAction(new SetTwoStringsCommand(first, second));
	}

	@Override
	public void showSignup() {
		addAction(new ShowSignupCommand());
	}

	@Override
	public void showLogin() {
		addAction(new ShowLoginCommand());
	}

	@Override
	public void startIntent(Intent intent) {
		// The Intent is stored, not copied, so extras added to it after this call still reach the
		// view on replay.
		addAction(new StartIntentCommand(intent));
	}

	@Override
	public void hideProgress() {
		addAction(new HideProgressCommand());
	}

	/**
	 * resetContent maps to ClearContentCommand, which is separate from reset and its ResetCommand.
	 * Neither of the two is sticky.
	 */
	@Override
	public void resetContent() {
		addAction(new ClearContentCommand());
	}

	/**
	 * setSaving is captured as SetFlagCommand, whose field keeps the name isSaving.
	 */
	@Override
	public void setSaving(boolean isSaving) {
		addAction(new SetFlagCommand(isSaving));
	}

	@Override
	public void showToastWithLogo(String text, int drawableRes) {
		addAction(new ShowToastWithLogoCommand(text, drawableRes));
	}

	@Override
	public void showLogo(int drawableRes) {
		addAction(new ShowLogoCommand(drawableRes));
	}

	@Override
	public void reset() {
		addAction(new ResetCommand());
	}

	/**
	 * Raw Action with no fields. apply casts the Object before calling execute, and every instance
	 * replays the identical showTerms call.
	 */
	static class ShowTermsCommand implements Action {

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		private ShowTermsCommand() {
		}

		public void execute(LoginContract.View params) {
			params.showTerms();
		}
		@Override
		public int getId() {
			return 1;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	/**
	 * Five plain ints with no runtime check. A resource id stored in the wrong field passes
	 * silently through to showHeader.
	 */
	static class ShowHeaderCommand implements Action {
		private final int drawableRes;
		private final int colorRes;
		private final int logoScale;
		private final int titleRes;
		private final int messageRes;

		private ShowHeaderCommand(int drawableRes, int colorRes, int logoScale, int titleRes, int messageRes) {
			this.drawableRes = drawableRes;
			this.colorRes = colorRes;
			this.logoScale = logoScale;
			this.titleRes = titleRes;
			this.messageRes = messageRes;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.showHeader(drawableRes, colorRes, logoScale, titleRes, messageRes);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	/**
	 * Typed Action<LoginContract.View>: apply receives the view already typed, so unlike the raw
	 * commands it needs no cast and no execute helper.
	 */
	static class SetStringPairAsyncCommand implements Action<LoginContract.View> {
		private final String title;
		private final String message;

		private SetStringPairAsyncCommand(String title, String message) {
			this.title = title;
			this.message = message;
		}

		@Override
		public void apply(LoginContract.View view) {
			view.showMessage(title, message);
		}

		@Override
		public int getId() {
			return 1;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	/**
	 * The messages array is stored as passed, so if the caller changes its contents before replay,
	 * the view sees the new contents. This command is not sticky, unlike
	 * SetStringPairAsyncCommand, which carries showMessage.
	 */
	static class ShowMessageCommand implements Action<LoginContract.View> {
		private final int titleRes;
		private final int messageRes;
		private final String[] messages;

		private ShowMessageCommand(int titleRes, int messageRes, String[] messages) {
			this.titleRes = titleRes;
			this.messageRes = messageRes;
			this.messages = messages;
		}

		@Override
		public void apply(LoginContract.View view) {
			view.showMessages(titleRes, messageRes, messages);
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	static class HideDialogCommand implements Action<LoginContract.View> {
		private HideDialogCommand() {
		}

		@Override
		public void apply(LoginContract.View view) {
			view.hideDialog();
		}

		@Override
		public int getId() {
			return 2;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	static class ShowDialogCommand implements Action {

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		private ShowDialogCommand() {
		}

		public void execute(LoginContract.View params) {
			params.showDialog();
		}
		@Override
		public int getId() {
			return 1;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	/**
	 * Not sticky even though it carries data. showRegistration receives the stored reference as it
	 * is.
	 */
	static class SetRegistrationCommand implements Action {
		private final RegistrationData data;

		private SetRegistrationCommand(RegistrationData data) {
			this.data = data;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.showRegistration(data);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	static class ShowErrorCommand implements Action {

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		private ShowErrorCommand() {
		}

		public void execute(LoginContract.View params) {
			params.showError();
		}
		@Override
		public int getId() {
			return 2;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	static class ShowEmptyCommand implements Action {

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		private ShowEmptyCommand() {
		}

		public void execute(LoginContract.View params) {
			params.showEmpty();
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	static class SetVisibleCommand implements Action {
		private final boolean visible;

		private SetVisibleCommand(boolean visible) {
			this.visible = visible;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.setVisible(visible);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	static class SetCheckedCommand implements Action {
		private final boolean checked;

		private SetCheckedCommand(boolean checked) {
			this.checked = checked;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.setChecked(checked);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	/**
	 * apply routes through setLoadingFlag instead of execute. The name differs, but the effect is
	 * the same direct call to setLoading with the stored flag.
	 */
	static class SetLoadingCommand implements Action {
		private final boolean loading;

		private SetLoadingCommand(boolean loading) {
			this.loading = loading;
		}

		@Override
		public void apply(Object view) {
			setLoadingFlag((LoginContract.View) view);
		}

		public void setLoadingFlag(LoginContract.View params) {
			params.setLoading(loading);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	static class SetEnabledCommand implements Action {
		private final boolean enabled;

		private SetEnabledCommand(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.setEnabled(enabled);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	static class SetShownCommand implements Action {
		private final boolean shown;

		private SetShownCommand(boolean shown) {
			this.shown = shown;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.setShown(shown);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return true;
		}
	}

	static class ShowContentCommand implements Action {

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		private ShowContentCommand() {
		}

		public void execute(LoginContract.View params) {
			params.showContent();
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	static class ShowLogoCommand implements Action {
		private final int drawableRes;

		private ShowLogoCommand(int drawableRes) {
			this.drawableRes = drawableRes;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.showLogo(drawableRes);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	static class ShowLoginCommand implements Action {

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		private ShowLoginCommand() {
		}

		public void execute(LoginContract.View params) {
			params.showLogin();
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	/**
	 * Typed Action for showSignup. The paired showLogin goes through the raw ShowLoginCommand, so
	 * only this one of the two avoids the cast.
	 */
	static class ShowSignupCommand implements Action<LoginContract.View> {
		private ShowSignupCommand() {
		}

		@Override
		public void apply(LoginContract.View view) {
			view.showSignup();
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	/**
	 * Typed Action. first and second are replayed to showTwoStrings in the order they were
	 * received.
	 */
	static class SetTwoStringsCommand implements Action<LoginContract.View> {
		private final String first;
		private final String second;

		private SetTwoStringsCommand(String first, String second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public void apply(LoginContract.View view) {
			view.showTwoStrings(first, second);
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	/**
	 * Typed form of getView. The result is the proxy itself as a LoginContract.View, so calls on
	 * it are queued rather than run.
	 */
	public LoginContract.View getTypedView() {
		return this;
	}

	/**
	 * Resource-id counterpart of SetStringPairAsyncCommand. It replays showMessageRes with two int
	 * ids and, unlike that command, is not sticky.
	 */
	static class ShowMessageResCommand implements Action {
		private final int titleRes;
		private final int messageRes;

		private ShowMessageResCommand(int titleRes, int messageRes) {
			this.titleRes = titleRes;
			this.messageRes = messageRes;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.showMessageRes(titleRes, messageRes);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	/**
	 * reset is replayed through this class, while resetContent has its own ClearContentCommand, so
	 * the two calls stay distinct at replay.
	 */
	static class ResetCommand implements Action {

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		private ResetCommand() {
		}

		public void execute(LoginContract.View params) {
			params.reset();
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	/**
	 * text and drawableRes are replayed in the parameter order of showToastWithLogo.
	 */
	static class ShowToastWithLogoCommand implements Action {
		private final String text;
		private final int drawableRes;

		private ShowToastWithLogoCommand(String text, int drawableRes) {
			this.text = text;
			this.drawableRes = drawableRes;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.showToastWithLogo(text, drawableRes);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	static class HideProgressCommand implements Action {

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		private HideProgressCommand() {
		}

		public void execute(LoginContract.View params) {
			params.hideProgress();
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	static class StartIntentCommand implements Action {
		private final Intent intent;

		private StartIntentCommand(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.startIntent(intent);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	/**
	 * The class is named SetFlagCommand, but its field keeps the isSaving name and its execute
	 * ends in setSaving.
	 */
	static class SetFlagCommand implements Action {
		private final boolean isSaving;

		private SetFlagCommand(boolean isSaving) {
			this.isSaving = isSaving;
		}

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		public void execute(LoginContract.View params) {
			params.setSaving(isSaving);
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}

	/**
	 * Replays resetContent. It holds no state, so every instance has the same effect.
	 */
	static class ClearContentCommand implements Action {

		@Override
		public void apply(Object view) {
			execute((LoginContract.View) view);
		}

		private ClearContentCommand() {
		}

		public void execute(LoginContract.View params) {
			params.resetContent();
		}
		@Override
		public int getId() {
			return 0;
		}

		@Override
		public boolean isSticky() {
			return false;
		}
	}
}
