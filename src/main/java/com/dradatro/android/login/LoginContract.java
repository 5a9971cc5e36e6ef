/*
 * Declares the contract between a view and its presenter. View holds only void methods, which lets
 * LoginContract$ViewViewProxy record each call and replay it later. Presenter takes events,
 * answers state queries and exposes loginResults and loginStatus as Observables. ViewBase binds
 * BasePresenter to View.
 */
package com.dradatro.android.login;

import app.core.EmailLoginEvent.LoginResultType;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.dradatro.android.login.registration.RegistrationData;

import io.reactivex.Observable;
import java.util.List;

import app.core.BasePresenter;
import app.core.LoginRequest;
import app.core.LoginStatus;
import app.core.Marker;
import app.core.SocialNetwork;
import app.core.SocialProvider;

public interface LoginContract {
	/**
	 * LoginContract$ViewViewProxy implements this interface, so any method added here must also be
	 * added there, with a command that replays it.
	 */
	interface View extends Marker {

		void setLoading(boolean isLoading);

		void setVisible(boolean isVisible);

		void setChecked(boolean isChecked);

		void setEnabled(boolean isEnabled);

		void showContent();

		void setShown(boolean shouldShow);

		void showEmpty();

		void showDialog();

		void hideDialog();

		void showLogo(@DrawableRes int drawableRes);

		void reset();

		void showHeader(@DrawableRes int drawableRes, @ColorRes int colorRes, int logoScale
				, @StringRes int titleRes, @StringRes int messageRes);

		void showError();

		void showRegistration(RegistrationData data);

		void showTwoStrings(String first, String second);

		void showMessageRes(@StringRes int titleRes, @StringRes int messageRes);

		void showMessage(String title, String message);

		void showTerms();

		void showSignup();

		void showLogin();

		/**
		 * titles is varargs, so callers may pass none, and the proxy keeps the resulting array as
		 * given.
		 */
		void showMessages(@StringRes int resId, @StringRes int resId2, String... titles);

		void startIntent(Intent intent);

		void showToastWithLogo(String text, @DrawableRes int drawableRes);

		void hideProgress();

		void resetContent();

		void setSaving(boolean isSaving);
	}

	interface Presenter {
		void loginWith(SocialNetwork.Type type, String token, String secret);

		void onResultCode(int code);

		void onRegistration(RegistrationData data);

		void onSignupClicked();

		void setOption(int id, boolean show);

		void onBackClicked();

		List<SocialProvider> getFields();

		boolean isRegistrationEnabled();

		boolean isEmailValid();

		String getEmail();

		void onLoginRequest(LoginRequest request);

		void setRememberMe(boolean isChecked);

		void onResume(Activity activity);

		void onStart();

		void onEmailChanged(String email);

		boolean isSubmitEnabled();

		boolean isLoading();

		void onSubmit();

		boolean isPasswordVisible();

		@ColorRes int getBackgroundColorRes();

		@DrawableRes int getIconRes();

		@StringRes int getTitleRes();

		boolean isTermsVisible();

		@StringRes int getSubtitleRes();

		boolean isPasswordValid();

		void onAttach(Activity activity);

		Observable<LoginResultType> loginResults();

		boolean isSignupMode();

		void onBackPressed();

		@FractionRes int getWidthFraction();

		void onLoginClicked();

		void onSaveInstanceState(Bundle outState);

		boolean isTermsAccepted();

		void onRestoreInstanceState(@NonNull Bundle outState);

		boolean isMarketingConsent();

		String getStringFor(int id);

		Observable<LoginStatus> loginStatus();

		@DrawableRes int getLogoRes();
	}

	/**
	 * Passes View.class to BasePresenter along with the View type argument, so subclasses of
	 * ViewBase need not supply the class themselves.
	 */
	abstract class ViewBase extends BasePresenter<View> {
		public ViewBase() {
			super(View.class);
		}
	}
}
