/*
 * Drives the registration screen. onFormChanged copies the form into the model, and
 * onSubmitClicked checks the fields in a fixed order before register() subscribes to the model's
 * observable with its callbacks on the main thread. The loading flag blocks a second submit while
 * a request runs and is applied again to a view that attaches later. Every subscription goes into
 * one CompositeDisposable, which destroy clears.
 */
package com.dradatro.android.login.registration;

import com.dradatro.android.me.lite.R;

import app.core.RegisterEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Checks the registration form and registers the user through the model. The form's state stays
 * in the model, so a view attached again shows what was typed.
 */
public class RegistrationPresenter extends RegistrationContract.BaseRegistrationPresenter
{

	private final RegistrationContract.RegistrationModel model;
	private final CompositeDisposable subscriptions = new CompositeDisposable();
	/**
	 * True from register() until the result or error arrives; it survives the view being detached
	 * and attached again.
	 */
	private boolean loading;

	public RegistrationPresenter(RegistrationContract.RegistrationModel model)
	{
		this.model = model;
	}

	@Override
	public void onViewAttached(RegistrationContract.View view)
	{
		super.onViewAttached(view);
		view().fillData(model.getDraftData());
		view().setTermsChecked(model.isTermsAccepted());
		// Keeps the form disabled on a view that attaches while a request is still running.
		view().setFormEnabled(!loading);
		view().setSubmitEnabled(!loading);
	}

	/**
	 * Takes what the form holds now.
	 */
	public void onFormChanged(String email, String password, String firstName, String lastName, Long birthday, int genderResId)
	{
		// Edits the model's own instance and then sets it back. Only the email is trimmed; the
		// password is kept as typed, so its spaces count toward the six characters.
		RegistrationData data = model.getData();
		data.setUsername(email == null ? null : email.trim());
		data.setPassword(password);
		data.setBirthday(birthday);
		model.setData(data);
		// Runs after setData, so the names and gender land in the same instance that holds the
		// email.
		model.setPersonalData(firstName, lastName, genderResId);
	}

	public void onBirthdayClicked()
	{
		view().showBirthdayDialog();
	}

	public void onGenderClicked()
	{
		view().showGenderDialog();
	}

	public void onTermsClicked()
	{
		view().showTermsDialog();
	}

	public void onTermsChecked(boolean checked)
	{
		model.setTermsAccepted(checked);
		// Echoes the value back so the checkbox matches the model.
		view().setTermsChecked(checked);
	}

	/**
	 * Checks the form field by field, naming the first field that is wrong, and registers when
	 * all are right.
	 */
	public void onSubmitClicked()
	{
		// A tap during a running request is ignored, so no second registration starts.
		if (loading)
		{
			return;
		}
		RegistrationData data = model.getData();
		if (!model.isUsernameValid(data.getUsername()))
		{
			view().showErrorMessage(R.string.signup_error_title, R.string.invalid_email);
			return;
		}
		if (!model.isPasswordValid(data.getPassword()))
		{
			view().showPasswordError();
			return;
		}
		// Both names share one message, so the user is not told which name is wrong.
		if (!model.isNameValid(data.getFirstName()) || !model.isNameValid(data.getLastName()))
		{
			view().showErrorMessage(R.string.signup_error_title, R.string.signup_error_name);
			return;
		}
		if (!model.isBirthdayValid(data.getBirthday()))
		{
			view().showErrorMessage(R.string.signup_error_title, R.string.signup_error_birthday);
			return;
		}
		// Checked after all fields pass, so the terms dialog only appears once the form itself is
		// right. Gender and phone are not checked on this path.
		if (!model.isTermsAccepted())
		{
			view().showTosDialog();
			return;
		}
		register();
	}

	private void register()
	{
		setLoading(true);
		// Callbacks are moved to the main thread because they touch the view.
		subscriptions.add(model.getRegistrationObservable()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<RegisterEvent>()
				{
					@Override
					public void accept(RegisterEvent event)
					{
						setLoading(false);
						view().showSuccess();
					}
				}, new Consumer<Throwable>()
				{
					@Override
					public void accept(Throwable error)
					{
						setLoading(false);
						onRegistrationFailed(error);
					}
				}));
	}

	private void onRegistrationFailed(Throwable error)
	{
		// Anything that is not a PhoneRegistrationException counts as a general failure.
		// SERVER_ISSUE has no case of its own and reaches default too.
		PhoneRegistrationException.ErrorType type = error instanceof PhoneRegistrationException
				? ((PhoneRegistrationException) error).getError()
				: PhoneRegistrationException.ErrorType.GENERAL_REGISTRATION_FAILED_ISSUE;
		switch (type)
		{
			case NO_INTERNET:
				view().showNetworkError();
				break;
			case CONFLICTING_USER_OR_VERIFICATION_EXPIRED:
				view().showErrorMessage(R.string.signup_error_title, R.string.signup_error_conflict);
				break;
			default:
				view().showErrorMessage(R.string.signup_error_title, R.string.signup_error_general);
				break;
		}
	}

	private void setLoading(boolean loading)
	{
		this.loading = loading;
		if (loading)
		{
			view().showProgress();
		} else
		{
			view().hideProgress();
		}
		view().setFormEnabled(!loading);
		view().setSubmitEnabled(!loading);
	}

	@Override
	public void destroy()
	{
		// Disposes a running registration, so its callbacks never reach a view after destroy. The
		// loading flag is left as it was.
		subscriptions.clear();
	}
}
