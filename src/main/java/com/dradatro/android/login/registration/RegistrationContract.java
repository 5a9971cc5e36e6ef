/*
 * Groups three registration contracts. View's methods are recorded as actions by the proxy in this
 * package, BaseRegistrationPresenter fixes the presenter's view type, and RegistrationModel
 * exposes RegistrationData together with its validity checks.
 */
package com.dradatro.android.login.registration;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.Marker;
import app.core.RegisterEvent;
import io.reactivex.Observable;

public interface RegistrationContract
{

	public interface View extends Marker
	{

		void showNetworkError();

		void fillData(RegistrationData registrationData);

		void setRegistrationData(RegistrationData registrationData);

		void showBirthdayDialog();

		void showGenderDialog();

		void setLoading(boolean loading);

		void setFieldsEnabled(boolean enabled);

		void setLoginButtonEnabled(boolean enabled);

		void setFormEnabled(boolean enabled);

		void showTosDialog();

		void setSubmitEnabled(boolean enabled);

		void setPasswordVisible(boolean visible);

		void setNewsletterVisible(boolean visible);

		/**
		 * The StringRes annotation marks both ints as Android string resource ids for lint checks;
		 * at run time they are plain ints.
		 */
		void showErrorMessage(@StringRes int title, @StringRes int message);

		void setTermsChecked(boolean checked);

		void showSuccess();

		void hideProgress();

		void showTermsDialog();

		void showPasswordError();

		void showProgress();

		void showMessage(String title, String message);
	}

	abstract class BaseRegistrationPresenter extends BasePresenter<View>
	{
		public BaseRegistrationPresenter()
		{
			// Hands BasePresenter the class object of the View interface declared above.
			super(View.class);
		}
	}

	interface RegistrationModel
	{
		Observable<RegisterEvent> getRegistrationObservable();

		void setData(RegistrationData data);

		void setCountry(String country);

		RegistrationData getData();

		RegistrationData getDraftData();

		boolean isPasswordValid(String password);

		/**
		 * Takes a boxed Long, the same type as RegistrationData's birthday field, which stays null
		 * until it is set.
		 */
		boolean isBirthdayValid(Long birthday);

		boolean isNameValid(CharSequence firstname);

		boolean isPhoneValid(String phone);

		boolean isTermsAccepted();

		void setTermsAccepted(boolean accepted);

		boolean isUsernameValid(String username);

		boolean isFormComplete();

		void clearData();

		void setPersonalData(String firstname, String lastname, int genderResID);

		boolean isEmailValid(String email);
	}
}
