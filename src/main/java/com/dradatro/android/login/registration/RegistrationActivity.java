/*
 * Hosts the email registration form and leaves its logic to RegistrationPresenter. The presenter
 * calls back into the View methods here to fill, enable and disable the form, show dialogs and
 * report the result. On submit, the current field values go to the presenter in one call, with the
 * birthday parsed to epoch milliseconds, and the submit itself follows. After showSuccess,
 * onActivityResult chains the follow-up screens by request code: the additional info, then the
 * marketing consent when the start config enables it, then RESULT_OK and finish. The terms screen
 * returns through the same method, and its result sets the terms checkbox.
 */
package com.dradatro.android.login.registration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoActivity;
import com.dradatro.android.marketingconsent.MarketingConsentActivity;
import com.dradatro.android.me.lite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.core.AppStartConfig;
import app.core.TermsOfServiceActivity;

/**
 * Registration with email and password: the form, then, once the account exists, the additional
 * info (height and weight) and the marketing consent. It ends with RESULT_OK when the user is
 * registered and signed in.
 */
public class RegistrationActivity extends AppCompatActivity implements RegistrationContract.View
{

	/**
	 * Request codes that tell the three launched screens apart in onActivityResult, so they must
	 * stay distinct.
	 */
	private static final int REQUEST_TERMS = 1;
	private static final int REQUEST_ADDITIONAL_INFO = 2;
	private static final int REQUEST_MARKETING_CONSENT = 3;

	/**
	 * Used both to parse typed birthdays and to format picked ones, so a value written into the
	 * field reads back as the same date.
	 */
	private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

	private RegistrationPresenter presenter;

	private View form;
	private View progress;
	private EditText email;
	private EditText password;
	private EditText firstName;
	private EditText lastName;
	private EditText birthday;
	private RadioGroup gender;
	private CheckBox terms;
	private CheckBox newsletter;
	private Button submit;

	public static Intent createIntent(Context context)
	{
		return new Intent(context, RegistrationActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_activity_form);
		form = findViewById(R.id.registration_form);
		progress = findViewById(R.id.registration_progress);
		email = findViewById(R.id.registration_email);
		password = findViewById(R.id.registration_password);
		firstName = findViewById(R.id.registration_first_name);
		lastName = findViewById(R.id.registration_last_name);
		birthday = findViewById(R.id.registration_birthday);
		gender = findViewById(R.id.registration_gender);
		terms = findViewById(R.id.registration_terms);
		newsletter = findViewById(R.id.registration_newsletter);
		submit = findViewById(R.id.registration_submit);

		presenter = new RegistrationPresenter(new RegistrationInteractor(this));
		// Attached once for the screen's life, so a sticky action (the terms, a dialog) runs once.
		presenter.onViewAttached(this);

		findViewById(R.id.registration_birthday_pick).setOnClickListener(v -> presenter.onBirthdayClicked());
		findViewById(R.id.registration_terms_read).setOnClickListener(v -> presenter.onTermsClicked());
		findViewById(R.id.registration_gender_label).setOnClickListener(v -> presenter.onGenderClicked());
		// The start screen, which this screen was opened from, has the login.
		findViewById(R.id.registration_login).setOnClickListener(v -> finish());
		// Reports the box's new state, which the click has already toggled.
		terms.setOnClickListener(v -> presenter.onTermsChecked(terms.isChecked()));
		submit.setOnClickListener(v -> {
			// The form is read only at submit; a birthday that can't be read goes to the presenter
			// as null.
			presenter.onFormChanged(email.getText().toString(), password.getText().toString(),
					firstName.getText().toString(), lastName.getText().toString(),
					parseBirthday(birthday.getText().toString()), gender.getCheckedRadioButtonId());
			presenter.onSubmitClicked();
		});
	}

	@Override
	protected void onDestroy()
	{
		presenter.onViewDetached();
		presenter.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_TERMS:
				// RESULT_OK from the terms screen means accepted. Any other result, the back
				// button included, unchecks the box.
				presenter.onTermsChecked(resultCode == RESULT_OK);
				break;
			case REQUEST_ADDITIONAL_INFO:
				// The result code is ignored, so the flow moves on however the additional info
				// screen closes.
				if (AppStartConfig.from(this).isMarketingEnabled())
				{
					startActivityForResult(MarketingConsentActivity.createIntent(this), REQUEST_MARKETING_CONSENT);
				} else
				{
					finishRegistered();
				}
				break;
			case REQUEST_MARKETING_CONSENT:
				// This result is ignored too; the registration is finished either way.
				finishRegistered();
				break;
			default:
				break;
		}
	}

	private void finishRegistered()
	{
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * A birthday typed as YYYY-MM-DD, at midnight of the device's time zone; null when it can't be
	 * read.
	 */
	static Long parseBirthday(String text)
	{
		// Blank input means no birthday, not an error.
		if (text == null || text.trim().isEmpty())
		{
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.US);
		// Strict parsing rejects dates such as 2001-02-30 instead of rolling them over into March.
		format.setLenient(false);
		try
		{
			// The result is midnight in the default time zone, as milliseconds since the epoch.
			return format.parse(text.trim()).getTime();
		} catch (ParseException e)
		{
			return null;
		}
	}

	private static String formatBirthday(long birthday)
	{
		// Formats in the default time zone, so a value from parseBirthday maps back to the same
		// calendar date.
		return new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.US).format(new Date(birthday));
	}

	@Override
	public void showNetworkError()
	{
		showErrorMessage(R.string.no_internet_title, R.string.no_internet_message);
	}

	@Override
	public void fillData(RegistrationData registrationData)
	{
		email.setText(registrationData.getUsername());
		password.setText(registrationData.getPassword());
		firstName.setText(registrationData.getFirstName());
		lastName.setText(registrationData.getLastName());
		Long birthdayValue = registrationData.getBirthday();
		// Null and 0 both leave the field empty, so the epoch instant itself is never shown as a
		// birthday.
		birthday.setText(birthdayValue != null && birthdayValue != 0L ? formatBirthday(birthdayValue) : "");
		// Only "f" selects female; any other value, null included, selects male.
		gender.check("f".equals(registrationData.getGender()) ? R.id.registration_gender_female : R.id.registration_gender_male);
	}

	@Override
	public void setRegistrationData(RegistrationData registrationData)
	{
		fillData(registrationData);
	}

	@Override
	public void showBirthdayDialog()
	{
		Calendar calendar = Calendar.getInstance();
		// The picker opens at the typed date when it can be read.
		Long current = parseBirthday(birthday.getText().toString());
		if (current != null)
		{
			calendar.setTimeInMillis(current);
		} else
		{
			// With no readable date, the picker opens 30 years before today.
			calendar.add(Calendar.YEAR, -30);
		}
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
			{
				Calendar picked = Calendar.getInstance();
				// clear drops the current time of day, so a picked date is set at midnight, as
				// parseBirthday returns it.
				picked.clear();
				picked.set(year, month, dayOfMonth);
				birthday.setText(formatBirthday(picked.getTimeInMillis()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Future dates can't be picked.
		dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		dialog.show();
	}

	@Override
	public void showGenderDialog()
	{
		// The dialog's item index maps to these ids: 0 is male, 1 is female.
		final int[] ids = {R.id.registration_gender_male, R.id.registration_gender_female};
		// Any state other than female, including no selection, preselects male.
		int checked = gender.getCheckedRadioButtonId() == R.id.registration_gender_female ? 1 : 0;
		new AlertDialog.Builder(this)
				.setTitle(R.string.signup_gender_pick)
				.setSingleChoiceItems(new CharSequence[]{getString(R.string.signup_gender_male), getString(R.string.signup_gender_female)},
						checked, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// A pick checks the matching radio button and closes the dialog at
								// once.
								gender.check(ids[which]);
								dialog.dismiss();
							}
						})
				.show();
	}

	@Override
	public void setLoading(boolean loading)
	{
		if (loading)
		{
			showProgress();
		} else
		{
			hideProgress();
		}
	}

	@Override
	public void setFieldsEnabled(boolean enabled)
	{
		email.setEnabled(enabled);
		password.setEnabled(enabled);
		firstName.setEnabled(enabled);
		lastName.setEnabled(enabled);
		birthday.setEnabled(enabled);
		// The radio buttons are disabled one by one, since disabling a ViewGroup does not disable
		// its children.
		for (int i = 0; i < gender.getChildCount(); i++)
		{
			gender.getChildAt(i).setEnabled(enabled);
		}
	}

	@Override
	public void setLoginButtonEnabled(boolean enabled)
	{
		findViewById(R.id.registration_login).setEnabled(enabled);
	}

	@Override
	public void setFormEnabled(boolean enabled)
	{
		// The whole form adds the checkboxes, the date picker and terms links and the login link
		// to the fields; submit stays separate under setSubmitEnabled.
		setFieldsEnabled(enabled);
		terms.setEnabled(enabled);
		newsletter.setEnabled(enabled);
		findViewById(R.id.registration_birthday_pick).setEnabled(enabled);
		findViewById(R.id.registration_terms_read).setEnabled(enabled);
		setLoginButtonEnabled(enabled);
	}

	@Override
	public void showTosDialog()
	{
		new AlertDialog.Builder(this)
				.setTitle(R.string.signup_terms_required_title)
				.setMessage(R.string.signup_terms_required_message)
				.setPositiveButton(R.string.signup_terms_read, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Hands the choice to the presenter, as the terms link on the form does.
						presenter.onTermsClicked();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	@Override
	public void setSubmitEnabled(boolean enabled)
	{
		submit.setEnabled(enabled);
	}

	@Override
	public void setPasswordVisible(boolean visible)
	{
		password.setInputType(InputType.TYPE_CLASS_TEXT
				| (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		// Puts the cursor back at the end of the text after the input type changes.
		password.setSelection(password.getText().length());
	}

	@Override
	public void setNewsletterVisible(boolean visible)
	{
		newsletter.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showErrorMessage(@StringRes int title, @StringRes int message)
	{
		showMessage(getString(title), getString(message));
	}

	@Override
	public void setTermsChecked(boolean checked)
	{
		terms.setChecked(checked);
	}

	/**
	 * The account exists and the user is signed in: the additional info comes next.
	 */
	@Override
	public void showSuccess()
	{
		startActivityForResult(UserAdditionalInfoActivity.createIntent(this), REQUEST_ADDITIONAL_INFO);
	}

	@Override
	public void hideProgress()
	{
		progress.setVisibility(View.GONE);
	}

	@Override
	public void showTermsDialog()
	{
		// Passes the current box state; the answer comes back in onActivityResult under
		// REQUEST_TERMS.
		startActivityForResult(TermsOfServiceActivity.createIntent(this, terms.isChecked()), REQUEST_TERMS);
	}

	@Override
	public void showPasswordError()
	{
		password.setError(getString(R.string.signup_error_password));
		// Moves focus to the password field so its error is shown to the user.
		password.requestFocus();
	}

	@Override
	public void showProgress()
	{
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void showMessage(String title, String message)
	{
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, null)
				.show();
	}
}
