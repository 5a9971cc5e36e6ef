/*
 * Card widget that shows the session user's avatar, name, country with flag and birthday, and
 * opens the profile editor when the avatar is tapped while no avatar URL is set. Attaching to a
 * window binds UserSession's current values, subscribes to the optional UserDataSource on the main
 * thread and reports foreground to ForegroundTracker; detaching disposes that subscription and
 * reports background. Each source emission makes UserUpdateConsumer call onUserReceived, which
 * rebinds from the UserSession singleton rather than from the emitted value. Views are inflated
 * and looked up once in initViews, which each constructor runs before anything is bound.
 */
package app.core;

import com.dradatro.android.me.lite.R;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

@Instrumented
public class UserProfileCardView extends FrameLayout implements View.OnClickListener
{
    private View detailContainer;
    /**
     * Set by bindUser; onClick opens the editor only while this is true.
     */
    private boolean clickEnabled = false;
    private ImageView avatarView;
    private TextView nameView;
    private TextView countryView;
    private TextView birthdayView;
    /**
     * Live subscription to userSource; disposed before resubscribing on attach and again on
     * detach, so one card holds at most one.
     */
    private Disposable profileSubscription;
    /**
     * Last non-null user passed to setUser; bindUser reads every displayed value from it.
     */
    private UserSession user;
    private UserDataSource userSource;

    /**
     * Layout-inflation constructors leave userSource null, so such cards bind only on attach and
     * never subscribe to updates.
     */
    public UserProfileCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public UserProfileCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Programmatic constructor; the given source drives rebinding for as long as the card stays
     * attached.
     */
    public UserProfileCardView(Context context, UserDataSource userDataSource)
    {
        super(context);
        userSource = userDataSource;
        initViews();
    }

    public void setUser(UserSession user)
    {
        // A null user keeps the previously bound values on screen.
        if (user==null)
            return;

        this.user = user;
        bindUser();
    }

    public void setClickEnabled(boolean clickEnabled)
    {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public void onClick(View v)
    {
        if(clickEnabled)
        {
            UserProfileDialogs.openActivity(getContext());
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        setUser(UserSession.getInstance());

        // Attach can happen again after a detach; the old subscription is disposed first so
        // updates are not delivered twice.
        if (profileSubscription!=null)
        {
            profileSubscription.dispose();
        }

        if (userSource != null)
        {
            this.profileSubscription = userSource.observeUser()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UserUpdateConsumer(this));
        }

        ForegroundTracker.INSTANCE.onForeground();
    }

    /**
     * The emitted Unit is ignored; the current UserSession singleton is bound again.
     */
    final void onUserReceived(Unit user) throws Exception
    {
        setUser(UserSession.getInstance());
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if (profileSubscription != null)
        {
            profileSubscription.dispose();
        }
        ForegroundTracker.INSTANCE.onBackground();
        super.onDetachedFromWindow();
    }

    /**
     * The birthday value must be non-null because its time is read directly. The details container
     * shows only for a logged-in user, and clicks are enabled only when the avatar URL is empty.
     */
    private void bindUser()
    {
        loadAvatar(user.avatarUrl.getValue());
        setName(user.firstName.getValue(), user.lastName.getValue());
        // An empty country code becomes null so setCountry hides the label.
        setCountry(TextUtils.isEmpty(user.countryCode.getValue()) ? null : user.countryCode.getValue());
        setBirthday(user.birthday.getValue().getTimeInMillis());
        setDetailVisible(user.isLoggedIn());
        setClickEnabled(TextUtils.isEmpty(user.avatarUrl.getValue()));
    }

    private void loadAvatar(String avatarUrl)
    {
        // No image request is made for an empty URL, but the click listener is attached either
        // way.
        if (!TextUtils.isEmpty(avatarUrl))
        {
            GlideFacade.buildRequest(ImageRequestBuilder.with(avatarView.getContext())
                    .load(avatarUrl)
                    .apply(new AvatarImageOptions()))
                    .into(avatarView);

        }

        if (!(avatarView instanceof View)) {
            avatarView.setOnClickListener(this);
        }
        else
        {
            ViewInstrumentation.setOnClickListener((View)avatarView, this);
        }
    }

    private void setName(String firstName, String lastName)
    {
        nameView.setText(firstName + " " + lastName);
    }

    private void setCountry(String countryCode)
    {
        if  (TextUtils.isEmpty(countryCode))
        {
            countryView.setVisibility(GONE);
        }
        else
        {
            String countryName = getCountryName(countryCode);
            int flag = getFlagResId(countryCode);

            // Hidden when the code maps to neither a known name nor a flag drawable.
            if (TextUtils.isEmpty(countryName) && flag == 0)
            {
                countryView.setVisibility(GONE);
            }
            else
            {
                countryView.setVisibility(VISIBLE);

                // Both found: flag at the start with padding before the name. Flag only: flag with
                // no padding and no text. Name only: drawables cleared and the name shown.
                if (!TextUtils.isEmpty(countryName) && flag != 0)
                {
                    countryView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.country_flag_padding));
                    countryView.setCompoundDrawablesRelativeWithIntrinsicBounds(flag, 0, 0, 0);
                    countryView.setText(countryName);
                }
                else if (flag != 0)
                {
                    countryView.setCompoundDrawablePadding(0);
                    countryView.setCompoundDrawablesRelativeWithIntrinsicBounds(flag, 0, 0, 0);
                    countryView.setText(null);
                }
                else
                {
                    countryView.setCompoundDrawablePadding(0);
                    countryView.setCompoundDrawables(null, null, null, null);
                    countryView.setText(countryName);
                }
            }
        }
    }

    private void setBirthday(long birthday)
    {
        // Formats the millis as a date with abbreviated month and year for the device locale, then
        // inserts it into the birthday string resource.
        birthdayView.setText(getResources().getString(R.string.birthday,
                DateUtils.formatDateTime(getContext(), birthday, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)));
    }

    private void setDetailVisible(boolean visible)
    {
        detailContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    private int getFlagResId(String iso)
    {
        // getIdentifier returns 0 when no drawable named ic_profile_flags_ plus the normalized
        // code exists, which setCountry treats as no flag.
        return getResources().getIdentifier("ic_profile_flags_" + StringUtils.normalizeCode(iso),"drawable",getContext().getPackageName());
    }

    private String getCountryName(String iso)
    {
        // country_names and country_isos are parallel arrays: index i of one matches index i of
        // the other.
        String[] names = getResources().getStringArray(R.array.country_names);
        String[] isos = getResources().getStringArray(R.array.country_isos);

        for (int i = 0; i < isos.length; i++)
        {
            // Case-insensitive match where the first hit wins; null comes back when no code
            // matches.
            if (isos[i].equalsIgnoreCase(iso))
                return names[i];
        }

        return null;
    }

    private void initViews()
    {
        // Inflates into this FrameLayout itself, so the lookups below search the inflated
        // children; this must run before any bind.
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_profile_card, this);
        avatarView = (ImageView) findViewById(R.id.weightContainer);
        detailContainer = findViewById(R.id.unitLabelAlt);
        nameView = (TextView) findViewById(R.id.name_label);
        countryView = (TextView) findViewById(R.id.country_label);
        birthdayView = (TextView) findViewById(R.id.birthday_label);
    }


    /**
     * Process-wide enum singleton publishing foreground state: true when a card attaches, false
     * when one detaches.
     */
    public enum ForegroundTracker
    {
        INSTANCE;

        private final Subject<Boolean> foregroundSubject;

        private ForegroundTracker()
        {
            // A PublishSubject keeps no value, so only subscribers present at an emission receive
            // it.
            this.foregroundSubject = PublishSubject.create();
        }

        private void onForeground()
        {
            this.foregroundSubject.onNext(true);
        }

        private void onBackground()
        {
            this.foregroundSubject.onNext(false);
        }
    }

}
