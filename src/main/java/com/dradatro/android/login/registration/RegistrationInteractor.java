/*
 * Keeps the registration form's state (the RegistrationData, the country and the terms flag) and
 * turns it into one register call. A presenter writes fields through setData and setPersonalData,
 * checks them with the is…Valid methods and isFormComplete, then subscribes to
 * getRegistrationObservable. At subscribe time that observable reads the current data and country,
 * builds the request body with createRequest and hands it to LoginProviders.register. The
 * listener's success or error becomes either one event followed by completion, or one
 * PhoneRegistrationException. clearData resets both the data and the terms flag but keeps the
 * country.
 */
package com.dradatro.android.login.registration;

import android.content.Context;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.me.lite.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.core.ConnectivityHelper;
import app.core.CrmManager;
import app.core.InputValidator;
import app.core.LoginProviders;
import app.core.LoginResultListener;
import app.core.LoginTracker;
import app.core.RegisterEvent;
import app.core.RequestFactory;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The registration form's data and checks, and the registration itself: the account is created
 * at the backend (POST users with the user's data and password), which signs the new user in.
 */
public class RegistrationInteractor implements RegistrationContract.RegistrationModel
{

	/**
	 * Inclusive lower bound in characters: a 6-character password passes and a 5-character one
	 * fails. There is no upper bound or rule on which characters are used.
	 */
	private static final int MIN_PASSWORD_LENGTH = 6;

	private final Context context;
	/**
	 * Starts as an empty RegistrationData, so the getters have an object to read before any
	 * setData call. getData returns this same instance, so a caller that edits it changes the
	 * model's state directly.
	 */
	private RegistrationData data = new RegistrationData();
	/**
	 * Defaults to the country of the device's default locale. setCountry overrides it, and the
	 * value is sent as countryCode.
	 */
	private String country;
	/**
	 * Lives outside RegistrationData, so setData leaves it unchanged. Only setTermsAccepted and
	 * clearData change it.
	 */
	private boolean termsAccepted;

	public RegistrationInteractor(Context context)
	{
		// Keeps the application context, so the interactor does not hold on to the screen that
		// created it.
		this.context = context.getApplicationContext();
		this.country = Locale.getDefault().getCountry();
	}

	/**
	 * Each subscription registers getData() once: it emits one RegisterEvent and completes when
	 * the account was created, or fails with a PhoneRegistrationException naming the reason.
	 */
	@Override
	public Observable<RegisterEvent> getRegistrationObservable()
	{
		return Observable.create(new ObservableOnSubscribe<RegisterEvent>()
		{
			@Override
			public void subscribe(final ObservableEmitter<RegisterEvent> emitter)
			{
				// Checked on each subscription before any tracking runs, so an offline attempt
				// ends with NO_INTERNET and logs no attempt.
				if (!ConnectivityHelper.isConnected(context))
				{
					emitter.tryOnError(new PhoneRegistrationException(PhoneRegistrationException.ErrorType.NO_INTERNET));
					return;
				}
				LoginTracker.INSTANCE.trackActivity("attempt", "registration", 1);
				// The data field and country are read here, at subscribe time, rather than when
				// the observable was built. Edits made between building and subscribing are
				// therefore sent.
				LoginProviders.register(createRequest(data, country), new LoginResultListener()
				{
					@Override
					public void onSuccess(int status, Object payload)
					{
						RegisterEvent event = new RegisterEvent();
						CrmManager.INSTANCE.trackEvent(event);
						LoginTracker.INSTANCE.trackActivity("success", "registration", 1);
						// The CRM and tracker calls run before the subscriber sees the event.
						// onNext comes before onComplete, so the subscriber gets exactly one item.
						emitter.onNext(event);
						emitter.onComplete();
					}

					@Override
					public void onError(int status, Exception exception, String message)
					{
						LoginTracker.INSTANCE.trackError("registration_" + status);
						PhoneRegistrationException.ErrorType type;
						// Examples of the mapping: 403 or 409 gives the conflict type; 500, 503 or
						// -500 give SERVER_ISSUE; anything else, such as 400 or 0, gives the
						// general failure.
						if (status == 403 || status == 409)
						{
							type = PhoneRegistrationException.ErrorType.CONFLICTING_USER_OR_VERIFICATION_EXPIRED;
						} else if (status >= 500 || status == -500)
						{
							type = PhoneRegistrationException.ErrorType.SERVER_ISSUE;
						} else
						{
							type = PhoneRegistrationException.ErrorType.GENERAL_REGISTRATION_FAILED_ISSUE;
						}
						// tryOnError drops the error when the subscriber has already disposed,
						// instead of passing it to RxJava's global error handler.
						emitter.tryOnError(new PhoneRegistrationException(type));
					}
				});
			}
		});
	}

	/**
	 * The body of POST users: the user's data and password, flat, with the email as the account
	 * name. The terms are accepted with the registration.
	 */
	static RequestFactory<Map<String, Object>, LoginV2Response> createRequest(final RegistrationData data, final String country)
	{
		// Each createRequest call builds a fresh map from the current getters, so the body holds
		// the values present when the request is made.
		return new RequestFactory<Map<String, Object>, LoginV2Response>()
		{
			@Override
			public Map<String, Object> createRequest(Object... parameters)
			{
				Map<String, Object> body = new HashMap<>();
				body.put("email", data.getUsername());
				body.put("password", data.getPassword());
				body.put("firstName", data.getFirstName());
				body.put("lastName", data.getLastName());
				body.put("birthday", data.getBirthday());
				body.put("gender", data.getGender());
				body.put("countryCode", country);
				body.put("locale", Locale.getDefault().toString());
				body.put("timeZone", TimeZone.getDefault().getID());
				// Sent as true on every request; the termsAccepted field is not read here.
				body.put("agbAccepted", Boolean.TRUE);
				// Height and weight are left out of the body when null, while the other keys are
				// put even when their values are null.
				if (data.getHeight() != null)
				{
					body.put("height", data.getHeight());
				}
				if (data.getWeight() != null)
				{
					body.put("weight", data.getWeight());
				}
				return body;
			}

			@Override
			public LoginV2Response parseResponse(String json)
			{
				return LoginProviders.parseJson(json, LoginV2Response.class);
			}
		};
	}

	@Override
	public void setData(RegistrationData data)
	{
		this.data = data;
	}

	@Override
	public void setCountry(String country)
	{
		this.country = country;
	}

	@Override
	public RegistrationData getData()
	{
		return data;
	}

	/**
	 * A copy of what the form holds so far, for the form to show again.
	 */
	@Override
	public RegistrationData getDraftData()
	{
		RegistrationData draft = new RegistrationData(data.getUsername(), data.getPassword(), data.getFirstName(),
				data.getLastName(), data.getBirthday(), data.getGender(), data.getSourceId(), data.getPhone(),
				data.getWeight(), data.getHeight());
		return draft;
	}

	@Override
	public boolean isPasswordValid(String password)
	{
		// A null password fails. Length counts UTF-16 chars, so "abcdef" passes and "abc" fails.
		return password != null && password.length() >= MIN_PASSWORD_LENGTH;
	}

	@Override
	public boolean isBirthdayValid(Long birthday)
	{
		return InputValidator.isValidBirthday(birthday);
	}

	@Override
	public boolean isNameValid(CharSequence firstname)
	{
		return InputValidator.isNotBlank(firstname);
	}

	/**
	 * The phone number is optional; one that is given has at least 6 digits.
	 */
	@Override
	public boolean isPhoneValid(String phone)
	{
		// The test is made on the trimmed text and must match all of it. For "+43 664 12" the
		// optional plus matches, the six groups take 4,3,6,6,4,1 and the tail takes 2, so it
		// passes. "12345" has only five digits and fails. "   " is not empty, trims to nothing and
		// fails.
		return TextUtils.isEmpty(phone) || phone.trim().matches("\\+?( *[0-9]){6}[0-9 ]*");
	}

	@Override
	public boolean isTermsAccepted()
	{
		return termsAccepted;
	}

	@Override
	public void setTermsAccepted(boolean accepted)
	{
		this.termsAccepted = accepted;
	}

	/**
	 * The account name is the email address.
	 */
	@Override
	public boolean isUsernameValid(String username)
	{
		return isEmailValid(username);
	}

	@Override
	public boolean isFormComplete()
	{
		// && stops at the first failing check. Besides the presenter's submit checks, this also
		// requires a valid gender and phone.
		return isUsernameValid(data.getUsername())
				&& isPasswordValid(data.getPassword())
				&& isNameValid(data.getFirstName())
				&& isNameValid(data.getLastName())
				&& isBirthdayValid(data.getBirthday())
				&& InputValidator.isValidGender(data.getGender())
				&& isPhoneValid(data.getPhone())
				&& isTermsAccepted();
	}

	@Override
	public void clearData()
	{
		// Resets the terms flag too, so a cleared form must be accepted again; the country is
		// kept.
		data = new RegistrationData();
		termsAccepted = false;
	}

	/**
	 * genderResID is the id of the chosen gender button.
	 */
	@Override
	public void setPersonalData(String firstname, String lastname, int genderResID)
	{
		// A null name stays null; any other name is stored with leading and trailing whitespace
		// removed.
		data.setFirstName(firstname == null ? null : firstname.trim());
		data.setLastName(lastname == null ? null : lastname.trim());
		// Any id other than the female button, including one for no choice, stores "m".
		data.setGender(genderResID == R.id.registration_gender_female ? "f" : "m");
	}

	@Override
	public boolean isEmailValid(String email)
	{
		return InputValidator.isValidEmail(email);
	}
}
