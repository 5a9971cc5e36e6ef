/*
 * Lets the user view and edit their profile: names, gender, birthday, height, weight and avatar,
 * alongside wearable, gold subscription and friends cards. Edits made through buttons, dialogs and
 * pickers write straight into the shared UserSession singleton and refresh the matching text.
 * Names are copied from their text fields only in onStop, which then sends one user-data request
 * when the session reports changes and can sync. onViewCreated expects the injected views to be
 * assigned; it wires the listeners, fills the views from the session and registers on the default
 * EventBus, which onDestroyView undoes. The avatar picker answers through onActivityResult with
 * request code 128, and the height and weight pickers call back through their listener interfaces.
 */
package com.dradatro.android.me.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.fragments.drawer.WearableFragment;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.GoldSubscriptionCardView;
import com.dradatro.android.me.ui.WearableCardView;

import java.io.File;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import o.ActionBarActivity;
import o.AppContext;
import o.AvatarPickerActivity;
import o.BaseFragment;
import o.CacheSignature;
import o.ConnectionType;
import o.DailyProgressUtil;
import o.DeviceCapabilities;
import o.FriendsActivity;
import o.FriendsConfigProvider;
import o.HeightPickerFragment;
import o.HostActivity;
import o.ImageCache;
import o.ImageLoadListener;
import o.ImageLoadRequest;
import o.ImageLoader;
import o.ProfileImageView;
import o.RequestCallback;
import o.RequestExecutor;
import o.StringImageRequest;
import o.SubscriptionActivity;
import o.Tracker;
import o.TrackingEvent;
import o.UserRequests;
import o.UserSession;
import o.WeightFormatter;
import o.WeightPickerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that shows the user profile.
 */
public class ProfileFragment extends BaseFragment implements HeightPickerFragment.Listener, WeightPickerFragment.Listener, DatePickerDialog.OnDateSetListener
{
	/**
	 * The annotated view fields are package-private so the injector in this package can assign
	 * them; they are null before injection and after reset.
	 */
	@InjectView(R.id.fragment_profile_image)
	ProfileImageView image;

	@InjectView(R.id.fragment_profile_first_name)
	EditText firstName;

	@InjectView(R.id.fragment_profile_last_name)
	EditText lastName;

	@InjectView(R.id.fragment_profile_male)
	FrameLayout genderMale;

	@InjectView(R.id.fragment_profile_male_text)
	TextView genderMaleText;

	@InjectView(R.id.fragment_profile_female)
	FrameLayout genderFemale;

	@InjectView(R.id.fragment_profile_female_text)
	TextView genderFemaleText;

	@InjectView(R.id.fragment_profile_email_value)
	TextView emailValue;

	/**
	 * birthday, height and weight are the clickable rows; their current values are shown in the
	 * matching ...Value text views.
	 */
	@InjectView(R.id.fragment_profile_birthday)
	View birthday;

	@InjectView(R.id.fragment_profile_birthday_value)
	TextView birthdayValue;

	@InjectView(R.id.fragment_profile_height)
	View height;

	@InjectView(R.id.fragment_profile_height_value)
	TextView heightValue;

	@InjectView(R.id.fragment_profile_weight)
	View weight;

	@InjectView(R.id.fragment_profile_weight_value)
	TextView weightValue;

	@InjectView(R.id.fragment_profile_orbit)
	WearableCardView wearableCard;

	@InjectView(R.id.fragment_profile_gold_subscription_card)
	GoldSubscriptionCardView goldSubscriptionCard;

	@InjectView(R.id.fragment_profile_gold_image)
	ImageView goldImage;

	@InjectView(R.id.fragment_profile_friends)
	CardView friendsRoot;

	@InjectView(R.id.fragment_profile_new_friends_root)
	LinearLayout newFriendRequestView;

	@InjectView(R.id.fragment_profile_friends_count)
	TextView totalFriends;

	@InjectView(R.id.fragment_profile_new_friends_count)
	TextView totalNewFriendRequestsCount;

	/**
	 * The color and icon fields are filled in onViewCreated and read by updateGenderColors, so
	 * they must be set before its first call.
	 */
	private int femaleColor;

	private int maleColor;

	private int hintColor;

	private Drawable femaleIcon;

	private Drawable maleIcon;

	private DatePickerDialog datePicker;

	/**
	 * Shared holder of the profile values; this fragment both reads and writes it, and onStop
	 * sends what changed.
	 */
	final UserSession session = UserSession.getInstance();

	/**
	 * Null means no gender has been chosen, which updateGenderColors shows in the hint color.
	 * showDefaultAvatar unboxes this value, so it must hold true or false before that runs.
	 */
	Boolean isMale = null;

	private boolean birthdayChanged = false;

	private String avatarPath;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called and the menu holding the logout action
		// never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		maleIcon = getResources().getDrawable(R.drawable.ic_register_male);
		femaleIcon = getResources().getDrawable(R.drawable.ic_register_female);
		// mutate gives these drawables their own state, so the color filters set in
		// updateGenderColors tint only these copies and not other users of the same resource.
		maleIcon.mutate();
		femaleIcon.mutate();
		hintColor = ContextCompat.getColor(getActivity(), R.color.text_color_hint);
		maleColor = ContextCompat.getColor(getActivity(), R.color.gender_male);
		femaleColor = ContextCompat.getColor(getActivity(), R.color.gender_female);


		genderMale.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				isMale = true;
				// The stored value is "m"; onViewCreated reads it back with equalsIgnoreCase("M"),
				// so the lowercase form still counts as male.
				session.gender.set("M".toLowerCase());
				updateGenderColors();

				// reload the default avatar for the new gender if no avatar is set
				if (session.avatarUrl.get() == null || session.avatarUrl.get().isEmpty())
				{
					loadAvatar(null);
				}
			}
		});

		genderFemale.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				isMale = false;
				session.gender.set("F".toLowerCase());

				updateGenderColors();

				// reload the default avatar for the new gender if no avatar is set
				// (an uploaded image is not overridden)
				if (session.avatarUrl.get() == null || session.avatarUrl.get().isEmpty())
				{
					loadAvatar(null);
				}

			}
		});

		// On first creation isMale is still null here, so both labels start in the hint color
		// until the session's gender is read further down.
		updateGenderColors();

		setupDatePicker();

		birthday.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				datePicker.show();
			}
		});

		image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(new Intent(getActivity(), AvatarPickerActivity.class), 128);
			}
		});

		height.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showHeightPicker();
			}
		});

		weight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens with the stored weight; a unit toggle reopens the picker with the picker's
				// own value instead.
				showWeightPicker(session.weight.get());
			}
		});

		wearableCard.setShowSpinner(false);
		wearableCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(ActionBarActivity.createIntent(getActivity(), WearableFragment.class));
			}
		});

		// if no wearable is connected, hide the card
		boolean hasWearable = DeviceCapabilities.getInstance(getActivity()).findDevice(ConnectionType.DeviceType.WEARABLE) != null;
		// findDevice returning null means no wearable was found, and the card is then removed from
		// the layout.
		if (!hasWearable)
		{
			wearableCard.setVisibility(View.GONE);
		}

		// the gold flag is part of the session object
		if (UserSession.getInstance().hasGoldSubscription.get() == true)
		{
			goldImage.setVisibility(View.VISIBLE);
			goldSubscriptionCard.setVisibility(View.VISIBLE);
			goldSubscriptionCard.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Context context = getActivity();
					Intent subscriptionIntent = new Intent(context, SubscriptionActivity.class);
					context.startActivity(subscriptionIntent);
				}
			});
		}
		else
		{
			goldImage.setVisibility(View.GONE);
			goldSubscriptionCard.setVisibility(View.GONE);
		}

		// Paired with the unregister in onDestroyView. The friends subscriber is sticky, so the
		// last posted FriendsLoadedEvent is delivered right after registering, when the views are
		// already assigned.
		EventBus.getDefault().register(this);

		// The app's configuration must be a MeConfiguration, or this cast throws.
		if (!((MeConfiguration) AppContext.getInstance().configuration).isFriendsManagementAvailable())
		{
			friendsRoot.setVisibility(View.GONE);
		}

		// initialize the data with the current session data
		isMale = session.gender.get().equalsIgnoreCase("M");
		firstName.setText(session.firstName.get());
		lastName.setText(session.lastName.get());
		emailValue.setText(session.email.get());
		// isMale is set above before this call, which the default-avatar path needs.
		loadAvatar(session.avatarUrl.get());
		updateGenderColors();
		updateBirthdayText();
		updateHeightText();
		updateWeightText();

		// The same flag makes onActivityResult finish the activity once the picker returns.
		if (getArguments() != null && getArguments().getBoolean("changeAvatar", false))
		{
			// when requested via the arguments, show the avatar picker immediately
			startActivityForResult(new Intent(getActivity(), AvatarPickerActivity.class), 128);
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.background_window_cards)));
	}


	@Override
	public void onStart()
	{
		AppContext.getInstance().configuration.getTrackingReporter().trackScreen(getActivity(), "settings_user_data");
		super.onStart();
	}


	@Override
	public void onResume()
	{
		// The host must be a HostActivity for the title cast after this call to succeed.
		super.onResume();
		((HostActivity) getActivity()).getSupportActionBar().setTitle(R.string.user_profile);
	}


	@Override
	public void onDestroyView()
	{
		// Unregistering before the views are released keeps FriendsLoadedEvent handling from
		// touching them afterwards.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
		ImageCache.clear();
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.profile, menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_logout:
			{
				// In any of these busy states, a bottom message is shown for three seconds and the
				// method returns early, skipping the progress reset below. Any other status falls
				// through to that reset.
				switch (MeSyncStatus.getLastConnectionStatus())
				{
					case CONNECTING:
					case SYNCING_GOOGLE_FIT:
					case SYNCING_WEARABLE_DATA:
					case CALCULATING_DATA:
					case SYNCING_DRADATRO:
					{
						LayoutInflater inflater = (LayoutInflater) getActivity()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						View layout = inflater.inflate(R.layout.dialog_dradatro_quick_message, null, false);

						final TextView message = (TextView) layout.findViewById(R.id.dialog_dradatro_quick_message_msg);
						message.setText(getActivity().getString(R.string.wearable_busy_dialog_text));

						final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
								.setCancelable(false)
								.setView(layout)
								.create();

						// The window attributes are set before show so the animation, bottom
						// gravity and undimmed background take effect when the dialog appears.
						alertDialog.getWindow().getAttributes().windowAnimations = R.style.AnimatedDialogTheme;
						alertDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
						alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

						alertDialog.show();

						// The dialog is not cancelable, so this delayed dismiss after 3000 ms on
						// the main thread is what closes it.
						final Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								alertDialog.dismiss();
							}
						}, 3000L);

						return super.onOptionsItemSelected(item);
					}
				}

				// Daily progress is reset only while the session holds unsent changes; both paths
				// then return super's result.
				if (session.hasChanges())
				{
					DailyProgressUtil.reset(getActivity());
				}
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}


	private void updateBirthdayText()
	{
		// Shows the date with its year and an abbreviated month; the exact text and order follow
		// the device locale. session.birthday must be non-null.
		birthdayValue.setText(DateUtils.formatDateTime(getActivity(), session.birthday.get().getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
	}


	/**
	 * Loads the default avatar or a user avatar
	 *
	 * @param avatarUrl if avatarUrl is null or empty then the default avatar gets loaded
	 */
	private void loadAvatar(String avatarUrl)
	{
		if (avatarUrl == null || avatarUrl.isEmpty())
		{
			showDefaultAvatar();
		}
		else
		{
			// The cache signature is the avatar timestamp, which onActivityResult renews when a
			// new picture is picked, so an image cached under the old timestamp is not reused for
			// the same URL.
			final String signature = String.valueOf(UserSession.getInstance().avatarTimestamp.get());
			StringImageRequest request = (StringImageRequest) ImageLoader.with(this)
					.type(String.class)
					.load(avatarUrl);
			new ImageLoadRequest<>(request, request.streamLoader, request.fileLoader, request.options)
					.signature(new CacheSignature(signature))
					.listener(new ImageLoadListener()
					{
						@Override
						public boolean onResourceReady(Object obj)
						{
							// The loader must deliver a Bitmap for this cast to succeed. A failed
							// load falls back to the gendered default image.
							Bitmap bitmap = (Bitmap) obj;
							image.setImageDrawable(new BitmapDrawable(ProfileFragment.this.getResources(), bitmap));
							return true;
						}

						@Override
						public boolean onLoadFailed(Exception e)
						{
							showDefaultAvatar();
							return true;
						}
					})
					.into(image);
		}
	}

	private void showDefaultAvatar()
	{
		// Unboxes isMale, so this throws if no gender is set; true picks the male image and false
		// the female one.
		Drawable drawable = getResources().getDrawable(isMale ? R.drawable.img_user_male : R.drawable.img_user_female);
		image.setImageDrawable(drawable);
	}

	final void updateGenderColors()
	{
		// Three states: null tints both labels and icons with the hint color, true highlights male
		// and false highlights female; the side not chosen gets the hint color.
		if (isMale == null)
		{
			genderMaleText.setTextColor(hintColor);
			genderFemaleText.setTextColor(hintColor);
			maleIcon.setColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP);
			femaleIcon.setColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP);
		}
		else if (isMale)
		{
			genderMaleText.setTextColor(maleColor);
			genderFemaleText.setTextColor(hintColor);
			maleIcon.setColorFilter(maleColor, PorterDuff.Mode.SRC_ATOP);
			femaleIcon.setColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP);
		}
		else
		{
			genderMaleText.setTextColor(hintColor);
			genderFemaleText.setTextColor(femaleColor);
			maleIcon.setColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP);
			femaleIcon.setColorFilter(femaleColor, PorterDuff.Mode.SRC_ATOP);
		}

		// The icons are set again after tinting so each label shows its current icon at its
		// intrinsic size.
		genderMaleText.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null);
		genderFemaleText.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null);
	}

	private void setupDatePicker()
	{
		// The dialog opens on the stored birthday; Calendar months are zero-based, which matches
		// what DatePickerDialog expects.
		Calendar cal = session.birthday.get();
		datePicker = new DatePickerDialog(getActivity(),
										  this,
										  cal.get(Calendar.YEAR),
										  cal.get(Calendar.MONTH),
										  cal.get(Calendar.DAY_OF_MONTH)
										  );
		datePicker.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				birthdayChanged = false;
			}
		});

		// Pressing Cancel sets birthdayChanged, and OK clears it again. While it is set, onDateSet
		// stores no date and rebuilds this dialog from the stored birthday instead.
		datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				birthdayChanged = true;
			}
		});

		// minCal holds today minus 13 years and is used as the picker's maximum date, so the
		// latest day that can be picked is the same day 13 years earlier.
		Calendar minCal = GregorianCalendar.getInstance();
		minCal.add(Calendar.YEAR, -13);
		datePicker.getDatePicker().setMaxDate(minCal.getTimeInMillis());
	}


	public final void showHeightPicker()
	{
		// Only one picker may be open at a time, so an open weight picker blocks this call. Any
		// existing height picker is removed before the new one is added, which lets
		// onHeightUnitToggled reopen it with the other unit.
		FragmentManager manager = getActivity().getSupportFragmentManager();
		if (manager.findFragmentByTag("fragment_weight") != null)
		{
			return;
		}

		// Height unit 1 is passed as true, the same value that updateHeightText shows in
		// centimetres.
		HeightPickerFragment fragment = HeightPickerFragment.newInstance(session.height.get(), session.heightUnit.get() == 1);
		fragment.listener = this;
		Fragment oldFragment = manager.findFragmentByTag("fragment_height");
		if (oldFragment != null)
		{
			manager.beginTransaction().remove(oldFragment).commit();
		}
		manager.beginTransaction().add(fragment, "fragment_height").commit();
	}

	public final void showWeightPicker(Float weight)
	{
		// Mirrors showHeightPicker: this call is blocked while the height picker is open, and it
		// replaces any weight picker already shown.
		FragmentManager manager = getActivity().getSupportFragmentManager();
		if (manager.findFragmentByTag("fragment_height") != null)
		{
			return;
		}

		// Weight unit 0 is passed as true, the unit that updateWeightText shows without
		// conversion.
		WeightPickerFragment fragment = WeightPickerFragment.newInstance(weight, session.weightUnit.get() == 0);
		fragment.listener = this;
		Fragment oldFragment = manager.findFragmentByTag("fragment_weight");
		if (oldFragment != null)
		{
			manager.beginTransaction().remove(oldFragment).commit();
		}
		manager.beginTransaction().add(fragment, "fragment_weight").commit();
	}

	@Override
	public final void onHeightChanged(float value)
	{
		session.height.set(value);
		updateHeightText();
	}

	@Override
	public final void onWeightChanged(float value)
	{
		session.weight.set(value);
		updateWeightText();
	}

	@Override
	public final void onHeightUnitToggled()
	{
		// Toggles 1 to 2 and any other value to 1, then redraws the text and reopens the picker
		// with the new unit.
		int unit = session.heightUnit.get() == 1 ? 2 : 1;
		session.heightUnit.set(unit);
		updateHeightText();
		showHeightPicker();
	}

	@Override
	public final void onWeightUnitToggled(float value)
	{
		// Toggles 0 to 1 and any other value to 0. The picker's current value is passed on, so the
		// reopened picker keeps what was being edited.
		int unit = session.weightUnit.get() == 0 ? 1 : 0;
		session.weightUnit.set(unit);
		updateWeightText();
		showWeightPicker(value);
	}

	private void updateHeightText()
	{
		NumberFormat format = NumberFormat.getInstance();
		// With no fraction digits, a height of 1.8 is shown as 180 followed by the short
		// centimetre label.
		format.setMaximumFractionDigits(0);
		String heightText;
		if (session.heightUnit.get() == 1)
		{
			heightText = format.format(session.height.get() * 100f) + " " + getString(R.string.cm_short);
		}
		else
		{
			// convert meters into feet + inches (1 m = 39.37008 in)
			float inches = 39.37008f * session.height.get();
			// Example: 1.8 gives 70.87 inches, so feet is 5 and the remainder 10.87 is cut to 10
			// by the int cast, shown as 5' 10''. Inches are truncated, not rounded.
			int feet = (int) (inches / 12f);
			inches %= 12f;
			heightText = feet + "' " + format.format((int) inches) + "''";
		}
		heightValue.setText(heightText);
	}

	private void updateWeightText()
	{
		// Unit 0 shows the stored value as it is; any other unit multiplies it by 2.2046, so 70
		// becomes about 154.3 before WeightFormatter formats it.
		float weight = session.weightUnit.get() == 0 ? session.weight.get() : session.weight.get() * 2.2046f;

		weightValue.setText(WeightFormatter.format(getActivity(), weight, session.weightUnit.get() == 0));
	}

	/**
	 * Runs when the friends card is clicked, through the listener the injector attaches. The
	 * config from FriendsConfigProvider travels under the extra key "friendsConfig".
	 */
	@OnClick(R.id.fragment_profile_friends)
	public void showFriendManagement()
	{
		FragmentActivity context = getActivity();
		Intent friendsActivity = new Intent(context, FriendsActivity.class);
		Bundle args = new Bundle();
		args.putParcelable("friendsConfig", FriendsConfigProvider.create(context, null));
		friendsActivity.putExtras(args);
		getActivity().startActivity(friendsActivity);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 128)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// On success the picker returns the file path in "photoPath". If no file exists at
				// that path, the avatar and the session stay unchanged.
				String filePath = data.getStringExtra("photoPath");
				File avatarFile = new File(filePath);
				if (avatarFile.exists())
				{
					avatarPath = filePath;
					// The view shows the local file at once while the upload runs, and the new
					// timestamp changes the cache signature that loadAvatar uses.
					image.setImageDrawable(new BitmapDrawable(getResources(), avatarPath));
					session.avatarUrl.set("file:///" + avatarPath);
					session.avatarTimestamp.set(System.currentTimeMillis());

					// track the upload started event
					Tracker.getInstance().track(TrackingEvent.AvatarUploadStarted.toString(), new Bundle());

					UserRequests.uploadAvatar(getActivity(), avatarFile, new UserRequests.AvatarListener()
					{
						@Override
						public void onUploadFinished()
						{
							Tracker.getInstance().track(TrackingEvent.AvatarUploadFinished.toString(), new Bundle());
						}
					});
				}
			}

			// This runs for any result code of request 128, so a cancelled pick also closes the
			// screen when it was opened only to change the avatar.
			if (getArguments() != null && getArguments().getBoolean("changeAvatar", false))
			{
				// opened only to change the avatar, so finish the activity
				getActivity().finish();
			}
		}
	}


	@Override
	public void onStop()
	{
		super.onStop();


		// save the data back to the session before sending the update request
		String firstName = this.firstName.getText().toString();
		String lastName = this.lastName.getText().toString();

		// Empty fields are not stored, so clearing a name keeps the previous session value instead
		// of sending an empty one.
		if (!firstName.isEmpty())
		{
			session.firstName.set(firstName);
		}

		if (!lastName.isEmpty())
		{
			session.lastName.set(lastName);
		}

		// Runs on every stop. The request is sent only when the session reports changes and allows
		// syncing, and markSynced on success is what clears those changes.
		if (session.hasChanges() && session.canSync())
		{
			RequestExecutor.execute(UserRequests.createUserDataRequest(session), new RequestCallback()
			{
				@Override
				public void onSuccess(int requestId, Object response)
				{
					session.markSynced();
					Tracker.getInstance().track(TrackingEvent.UserDataChanged.toString(), new Bundle());
				}


				@Override
				public void onError(int requestId, Exception e, String response)
				{
					// the session keeps its changes, so they are sent again on the next stop
				}
			});
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		if (!birthdayChanged)
		{
			// The new calendar starts from the current time and set changes only year, month and
			// day, so the stored birthday keeps the current time of day.
			Calendar selectedTime = GregorianCalendar.getInstance();
			selectedTime.set(year, monthOfYear, dayOfMonth);
			session.birthday.set(selectedTime);
			updateBirthdayText();
		}
		else
		{
			// After a cancel, the dialog is rebuilt from the stored birthday, so the next show
			// starts from that date and not from the cancelled selection.
			setupDatePicker();
		}
	}

	/**
	 * Sticky with main-thread delivery: the last event arrives on registration in onViewCreated
	 * and later ones on the main thread, so the views can be updated directly.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FriendsLoadedEvent event)
	{
		// For 5 friends the text is "5 " followed by the friends string.
		String totalFriendsText = String.valueOf(event.friendsCount) + " " + getString(R.string.friends);
		totalFriends.setText(totalFriendsText);

		// A count of zero or less hides the request badge; its old number stays in the hidden text
		// view.
		if (event.openRequestsCount > 0)
		{
			totalNewFriendRequestsCount.setText(String.valueOf(event.openRequestsCount));
			newFriendRequestView.setVisibility(View.VISIBLE);
		}
		else
		{
			newFriendRequestView.setVisibility(View.GONE);
		}
	}

}
