/*
 * Runs a share screen where the user switches Facebook and Twitter posting on or off, picks a
 * share target or WeChat, and hands the posting work to SharingService through intents. Sharing
 * data and options are loaded from saved state or arguments in onCreateView. The switch listeners
 * write into the one sharingOptions object that every later step reads. Results arrive as sticky
 * EventBus events while the fragment is registered between onStart and onStop: a post result fills
 * in and launches a waiting share intent or supplies the Facebook share URL, and a callback holder
 * starts loading share data. A share click leads to completeSharing, which starts the Twitter task
 * and then either shares to Facebook natively or reports completion, while the login and
 * permission listeners switch toggles off on failure and may retry authorization.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.facebook.FacebookAuthorizationException;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
@Instrumented
public class SharingFragment extends TrackedFragment implements FacebookApp.SharingCallback {

    /**
     * Link taken from the Facebook part of a post response by extractShareUrl; while it is null,
     * shareNatively loads share data and waits for a post result instead of opening the link
     * dialog.
     */
    String shareUrl;
    View loadingView;
    /**
     * Shared by the switch listeners and every sharing step, and serialized into service intents
     * and saved state, so a switch change only counts once it is written here.
     */
    ShareImageOptions sharingOptions;
    /**
     * Share intent waiting for a SocialPostResult, which adds the post text and URL before
     * launching it; it is cleared after launch so a later result does not start it again.
     */
    private Intent pendingIntent;
    private View rootView;
    private ShareTypeView shareTypeView;
    private SwitchCompat twitterSwitch;
    private SwitchCompat facebookSwitch;
    private TextView facebookNameText;
    private TextView twitterHandleText;
    private View extraOptionsView;
    private TwitterSession twitterManager;
    private boolean twitterShared;
    private boolean facebookShared;
    private View headerView;
    private ShareTargetListener shareTargetListener;
    private ShareData sharingInfo;
    private CombinedSocialMediaPostResponse socialMediaResponse;
    /**
     * Set when Facebook sharing needs the share URL before it is known; the post-result handler
     * then calls shareNatively again.
     */
    private boolean pendingShareLoad;
    /**
     * Controls whether the extra options view is shown in setupExtraOptions.
     */
    private boolean allowImageShare;
    /**
     * When true, an onboarding behaviour is posted after the first layout; it stays false when
     * there are no arguments.
     */
    private boolean hideBubbleOnboarding;

    /**
     * Expects "sharingInfo" and "sharingOptions" as Serializable values plus the optional booleans
     * "allowImageShare" and "hideBubbleOnboarding", all read in onCreateView.
     */
    public static SharingFragment newInstance(Bundle arguments) {
        SharingFragment fragment = new SharingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BehaviourTracker.updateBehaviourAsync(17196647425L);
        // Keeps the soft keyboard hidden while this screen has focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.Layouts.sharingLayout, container, false);
        // Binds views and attaches the switch listeners first, so the setChecked calls below
        // already reach those listeners.
        bindViews(rootView);
        // Saved state wins over arguments, so options changed by the switches survive recreation
        // instead of returning to the launch values; the "sharingOptions" key decides which source
        // is read.
        if (savedInstanceState != null && savedInstanceState.containsKey("sharingOptions")) {
            sharingInfo = (ShareData) savedInstanceState.getSerializable("sharingInfo");
            sharingOptions = (ShareImageOptions) savedInstanceState.getSerializable("sharingOptions");
            allowImageShare = savedInstanceState.getBoolean("allowImageShare", false);

        } else if (getArguments() != null && getArguments().containsKey("sharingOptions")) {
            sharingInfo = (ShareData) getArguments().getSerializable("sharingInfo");
            sharingOptions = (ShareImageOptions) getArguments().getSerializable("sharingOptions");
            allowImageShare = getArguments().getBoolean("allowImageShare", false);
        }
        if (getArguments() != null) {
            // Defaults to true, so the onboarding shows unless the arguments explicitly turn it
            // off.
            hideBubbleOnboarding = getArguments().getBoolean("hideBubbleOnboarding", true);
        }
        // Must follow loading sharingOptions, because the share target list is filtered by its
        // imageShare flag.
        setupShareTypes();
        AppPreferences preferences = InstanceHolder.getInstance();
        // Restores the switch state saved in onPause, but only when a Facebook session is still
        // valid, so reopening does not start a login.
        if (preferences.autoShareFacebook.get() && FacebookAppHolder.getFacebookApp(getActivity()).hasValidSession(getActivity())) {
            facebookSwitch.setChecked(true);
        }
        // Runs the Facebook handler once with the current state, so shareToFacebook is set even
        // when setChecked changed nothing and therefore fired no callback.
        facebookSwitchListener.onCheckedChanged(facebookSwitch, facebookSwitch.isChecked());
        if (preferences.autoShareTwitter.get() && twitterManager.isLoggedIn()) {
            twitterSwitch.setChecked(true);
        }
        // Screenshot mode forces both switches on; the listeners return early in this mode, so no
        // login is started.
        if (ProjectConfiguration.getInstance().isScreenshotMode()) {
            facebookSwitch.setChecked(true);
            twitterSwitch.setChecked(true);
        }
        // Copies the final switch states directly, since in screenshot mode the listeners skipped
        // this step.
        sharingOptions.shareToFacebook = facebookSwitch.isChecked();
        sharingOptions.shareToTwitter = twitterSwitch.isChecked();
        updateFacebookName();
        updateTwitterHandle();
        setupExtraOptions();
        getActivity().invalidateOptionsMenu();

        if (hideBubbleOnboarding) {
            // Waits for the first layout so the switches have their screen positions when the
            // onboarding behaviour receives them; the listener removes itself so it runs only
            // once.
            facebookSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (facebookSwitch.getViewTreeObserver().isAlive())
                        facebookSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Layout can complete after the activity has started finishing, and the event
                    // then needs a live activity and window.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    EventHelper.postEvents(1025L, getActivity(),
                            new SharingBehaviour(getActivity().getWindow(),
                                    facebookSwitch, getActivity(), facebookSwitch, twitterSwitch));
                }
            });
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With sticky subscribers, results posted while the fragment was stopped are delivered
        // when it registers again here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Image shares reach Facebook only through its installed app via ACTION_SEND, so without
        // it the switch is forced off, disabled, and replaced by an unavailable message.
        boolean facebookInstalled = PackageUtil.isPackageInstalled(getActivity(), "com.facebook.katana");
        if (sharingOptions.imageShare && !facebookInstalled) {
            facebookSwitch.setChecked(false);
            facebookSwitch.setEnabled(false);
            facebookNameText.setVisibility(View.VISIBLE);
            facebookNameText.setText(AppResources.Strings.facebookUnavailableMessage);
        } else {
            facebookSwitch.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // remember the last switch state
        AppPreferences prefs = InstanceHolder.getInstance();
        // Stores the switch states that onCreateView restores next time.
        prefs.autoShareTwitter.set(twitterSwitch.isChecked());
        prefs.autoShareFacebook.set(facebookSwitch.isChecked());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops Twitter listening before unregistering from EventBus, ending both result paths
        // while the fragment is not visible.
        twitterManager.stopListening();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the callback so the Twitter manager cannot call into this fragment after detach;
        // the target listener is dropped for the same reason.
        twitterManager.setCallback(null);
        shareTargetListener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set up in onAttach because onCreateView and the switch listeners use twitterManager
        // right away.
        twitterManager = TwitterAppHolder.getTwitterApp(activity);
        twitterManager.setCallback(twitterLoginListener);

        // The activity takes precedence over the parent fragment as target listener; with neither,
        // target clicks fall back to startShare.
        if (activity instanceof ShareTargetListener) {
            setShareTargetListener((ShareTargetListener) activity);
        } else if (getParentFragment() instanceof ShareTargetListener) {
            setShareTargetListener((ShareTargetListener) getParentFragment());
        }
    }

    public void onShareClick() {
        // With at least one switch on, sharing continues through requestFriendsPermission, which
        // always ends in completeSharing; with none, only a toast is shown.
        boolean postActive = twitterSwitch.isChecked() || facebookSwitch.isChecked();

        if (postActive) {
            requestFriendsPermission();
        } else {
            Toast.makeText(getActivity(), getActivity().getString(AppResources.Strings.shareNothingSelectedMessage),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles errors reported while sharing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ErrorResult receivedResult) {
        // Any error hides the spinner, but only a SocketException whose message equals "no
        // connection", ignoring case, shows a toast.
        loadingView.setVisibility(View.INVISIBLE);
        Exception exception = receivedResult.getReason();

        // example error is that the user is not connected to the internet. A Toast helps him to figure that out
        if (exception instanceof SocketException && exception.getMessage().equalsIgnoreCase("no connection")) {
            Toast.makeText(getActivity(), AppResources.Strings.noConnectionMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(SocialPostResult postResult) {
        // A waiting intent means a share target or WeChat was chosen: the post text and URL are
        // added and the intent is launched once.
        if (pendingIntent != null) {
            socialMediaResponse = postResult.getResponse();
            loadingView.setVisibility(View.INVISIBLE);
            SocialMediaPostResponse googlePlusResponse = postResult.getResponse().getGplus();
            String url = googlePlusResponse.getUrl();
            // With message M and URL U the text becomes the formatted M, a blank line, then U;
            // with an empty URL it is the formatted M alone.
            String messageBody = TextUtils.isEmpty(url) ? ShareHelper.formatShareText(googlePlusResponse.getMessage(), sharingInfo.isTrackingEnabled())
                    : ShareHelper.formatShareText(googlePlusResponse.getMessage(), sharingInfo.isTrackingEnabled()) + " \r\n\r\n" + googlePlusResponse.getUrl();
            pendingIntent.putExtra("com.google.android.apps.plus.CONTENT_URL", googlePlusResponse.getUrl());
            pendingIntent.putExtra("android.intent.extra.TEXT", messageBody);
            startActivity(pendingIntent);
            pendingIntent = null;
        } else if (sharingOptions != null && sharingOptions.waitingForPost) {
            sharingOptions.postId = postResult.getPostId();
        }
        // The share URL is read from every result, so a later native Facebook share can use it.
        extractShareUrl(postResult.getResponse());
        // Resumes a Facebook share that shareNatively deferred until the URL arrived.
        if (pendingShareLoad) {
            loadingView.setVisibility(View.INVISIBLE);
            shareNatively();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final ShareCallbackHolder information) {
        // Removes the sticky event so it is handled once and not redelivered after the next
        // registration in onStart.
        EventBus.getDefault().removeStickyEvent(information);
        // The service starts only when sharingInfo reports loaded; the listener receives
        // sharingInfo either way.
        if (sharingInfo.isLoaded()) {
            startSharingService();
        }
        if (information.listener != null) {
            information.listener.onShareDataReady(sharingInfo);
        }
    }

    /**
     * Takes the first non-null of course, link and sport activity from the Facebook post; without
     * a Facebook post, shareUrl keeps its earlier value.
     */
    private void extractShareUrl(CombinedSocialMediaPostResponse response) {
        if (response.getFacebook() != null && response.getFacebook().getPost() != null) {
            shareUrl = response.getFacebook().getPost().getCourse();
            if (shareUrl == null) {
                shareUrl = response.getFacebook().getPost().getLink();
                if (shareUrl == null) {
                    shareUrl = response.getFacebook().getPost().getSportActivity();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onCreateView reads back for options, data and allowImageShare.
        if (sharingOptions != null) {
            outState.putSerializable("sharingOptions", sharingOptions);
        }
        if (sharingInfo != null) {
            outState.putSerializable("sharingInfo", sharingInfo);
        }
        if (socialMediaResponse != null) {
            outState.putSerializable("sharingResponse", socialMediaResponse);
        }
        outState.putBoolean("allowImageShare", allowImageShare);
    }

    public void setShareTargetListener(ShareTargetListener shareTargetListener) {
        this.shareTargetListener = shareTargetListener;
    }

    /**
     * Asks for user_friends at most once: the preference is cleared right after the request, and
     * sharing continues with completeSharing directly rather than after the permission answer
     * arrives.
     */
    protected void requestFriendsPermission() {
        boolean showFriendsRequest = InstanceHolder.getInstance().showFriendsPermissionRequest.get();
        if (facebookSwitch.isChecked() && showFriendsRequest) {
            if (!FacebookAppHolder.getFacebookApp(getActivity())
                    .hasPermission("user_friends")) {
                FacebookAppHolder.getFacebookApp(getActivity()).requestExtendedPermission(
                        getActivity(),
                        "user_friends",
                        true,
                        facebookPermissionListener);
                InstanceHolder.getInstance().showFriendsPermissionRequest.set(false);
            }
        }
        completeSharing();
        EventHelper.cancelEvent(1027L, getActivity());
    }

    private void bindViews(View v) {
        headerView = v.findViewById(AppResources.Ids.headerViewId);
        shareTypeView = (ShareTypeView) v.findViewById(AppResources.Ids.shareTypeViewId);
        twitterSwitch = (SwitchCompat) v.findViewById(AppResources.Ids.twitterSwitchId);
        facebookSwitch = (SwitchCompat) v.findViewById(AppResources.Ids.facebookSwitchId);
        loadingView = v.findViewById(AppResources.Ids.loadingViewId);
        facebookNameText = (TextView) v.findViewById(AppResources.Ids.facebookNameTextId);
        twitterHandleText = (TextView) v.findViewById(AppResources.Ids.twitterHandleTextId);
        facebookSwitch.setOnCheckedChangeListener(facebookSwitchListener);
        twitterSwitch.setOnCheckedChangeListener(twitterSwitchListener);
        extraOptionsView = v.findViewById(AppResources.Ids.extraOptionsViewId);
        // With WeChat sharing enabled, the extra options header is hidden, and the WeChat button
        // is shown and wired only when the WeChat app is installed.
        if (AppConfig.getInstance().isWeChatSharingEnabled()) {
            v.findViewById(AppResources.Ids.extraOptionsHeaderId).setVisibility(View.GONE);

            ImageView weChatIcon = (ImageView) v.findViewById(AppResources.Ids.wechatIconId);
            weChatIcon.setImageResource(AppResources.Drawables.wechatIcon);
            boolean isWeChatInstalled = PackageUtil.isPackageInstalled(getContext(), "com.tencent.mm");
            View wechatView = v.findViewById(AppResources.Ids.weChatButtonId);
            if (isWeChatInstalled) {
                wechatView.setVisibility(View.VISIBLE);
                ViewInstrumentation.setOnClickListener(wechatView, this::shareToWeChat);
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent for WeChat's image share screen and, like startShare, parks it
     * in pendingIntent so the post-result handler adds the text and launches it.
     */
    final void shareToWeChat(View v) {
        if (!ConnectivityHelper.isConnected(getActivity())) {
            Toast.makeText(getActivity(), AppResources.Strings.noConnectionMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent weChatIntent = new Intent();
        weChatIntent.setAction(Intent.ACTION_SEND);
        weChatIntent.setPackage("com.tencent.mm");
        weChatIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        // Falls back to the app name when there is no share data or its subject is empty.
        String subject = sharingInfo != null && !TextUtils.isEmpty(sharingInfo.getSubject()) ? sharingInfo
                .getSubject() : ProjectConfiguration.getInstance().getAppname(getContext());
        weChatIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (sharingOptions.imageUrl != null) {
            // Adds an updatedAt query holding the current milliseconds, so each share's image URI
            // differs from earlier ones.
            Uri uri = Uri.parse(sharingOptions.imageUrl).buildUpon()
                    .appendQueryParameter("updatedAt", String.valueOf(System.currentTimeMillis()))
                    .build();
            weChatIntent.setType("image/png");
            weChatIntent.putExtra(Intent.EXTRA_STREAM, uri);
            weChatIntent.setFlags(weChatIntent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The intent flag and the explicit grant to the package both give WeChat read access
            // to the image URI.
            getContext().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            weChatIntent.setType("text/plain");
        }
        weChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        pendingIntent = weChatIntent;
        // When the data is already loaded, no service starts here and the intent waits for a post
        // result delivered through EventBus.
        if (!sharingInfo.isLoaded()) {
            startSharingService();
        }
    }

    /*
     * OnCheckedChangeListener for sharing twitter
     */
    private final CompoundButton.OnCheckedChangeListener twitterSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // if in screenshot mode, don't do anything!
            if (ProjectConfiguration.getInstance().isScreenshotMode())
                return;

            // Reads the switch itself; the isChecked argument carries the same value.
            if (twitterSwitch.isChecked()) {
                sharingOptions.shareToTwitter = true;
                // Turning the switch on while logged out starts a login whose result arrives in
                // twitterLoginListener.
                if (!twitterManager.isLoggedIn()) {
                    twitterManager.login(getActivity());
                }
            } else {
                sharingOptions.shareToTwitter = false;
            }
            updateTwitterHandle();
        }
    };

    /*
     * OnCheckedChangeListener for sharing facebook
     */
    private final CompoundButton.OnCheckedChangeListener facebookSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (ProjectConfiguration.getInstance().isScreenshotMode())
                return;
            handleFacebookToggle();
            updateFacebookName();
        }
    };

    /*
     * Twitter Login Listener
     */
    private final TwitterSession.LoginListener twitterLoginListener = new TwitterSession.LoginListener() {

        // A failed login turns the switch off, which also runs the switch listener; the options
        // flag, menu and handle text are updated here as well.
        @Override
        public void onLoginFailed(boolean autologin, String message) {
            // switch sharing off
            twitterSwitch.setChecked(false);
            sharingOptions.shareToTwitter = false;
            getActivity().invalidateOptionsMenu();
            updateTwitterHandle();
        }

        @Override
        public void onLoginSucceeded(String username) {
            updateTwitterHandle();
        }
    };

    private final FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
        // When the fragment is detached, only the preference is stored, so the next onCreateView
        // restores the switch from it.
        @Override
        public void onLoginSucceeded(String token, long expires) {
            if (getActivity() == null) {
                InstanceHolder.getInstance().autoShareFacebook.set(true);
            } else {
                facebookSwitch.setChecked(true);
                sharingOptions.shareToFacebook = true;
                updateFacebookName();
            }
            // A LoginEvent is posted whether or not the fragment is attached.
            EventBus.getDefault().post(new LoginEvent());
        }

        @Override
        public void onLoginFailed(boolean hasBeenCanceled, Exception e) {
            if (getActivity() == null) {
                InstanceHolder.getInstance().autoShareFacebook.set(false);
            } else {
                // switch sharing off
                facebookSwitch.setChecked(false);
                sharingOptions.shareToFacebook = false;
                updateFacebookName();
                getActivity().invalidateOptionsMenu();
                // If login is required, the login dialog is shown; otherwise authorization is
                // retried unless the user cancelled, a session already exists, or the error is a
                // FacebookAuthorizationException, since the retry reports back to this same
                // listener.
                if (LoginConfigLookup.getLoginConfig2(getActivity()).isLoginRequired()) {
                    showFacebookLoginDialog();
                } else if (!hasBeenCanceled && !FacebookAppHolder.getFacebookApp(getActivity())
                        .hasValidSession() && !(e instanceof FacebookAuthorizationException)) {
                    FacebookAppHolder.getFacebookApp(getActivity()).authorize(getActivity(), facebookLoginListener);
                }
            }
        }
    };

    /**
     * Result of a Facebook permission request; on success sharing continues with completeSharing.
     */
    private final FacebookLoginListener facebookPermissionListener = new FacebookLoginListener() {
        @Override
        public void onLoginSucceeded(String token, long expires) {
            if (getActivity() == null) {
                InstanceHolder.getInstance().autoShareFacebook.set(true);
            } else {
                updateFacebookName();
                completeSharing();
            }
        }

        @Override
        public void onLoginFailed(boolean hasBeenCanceled, Exception e) {
            if (getActivity() == null) {
                InstanceHolder.getInstance().autoShareFacebook.set(false);
            } else {
                // switch sharing off
                facebookSwitch.setChecked(false);
                sharingOptions.shareToFacebook = false;
                updateFacebookName();
                getActivity().invalidateOptionsMenu();
                // The login dialog is used only when login is required and no valid session
                // exists.
                if (LoginConfigLookup.getLoginConfig2(getActivity()).isLoginRequired()
                        && !FacebookAppHolder.getFacebookApp(getActivity())
                        .hasValidSession(getActivity())) {
                    showFacebookLoginDialog();
                } else if (!hasBeenCanceled) {
                    boolean hasPermissions = FacebookAppHolder.getFacebookApp(getActivity())
                            .hasPermissions(FacebookApp.READ_PERMISSIONS);
                    // A FacebookAuthorizationException mentioning "ask for a basic_info" is
                    // treated as missing read permissions, which leads to a full authorize instead
                    // of a publish request.
                    if (e instanceof FacebookAuthorizationException && e.getMessage() != null && e.getMessage()
                            .contains("ask for a basic_info")) {
                        hasPermissions = false;
                    }
                    // With read permissions, publish_actions is requested and its result comes
                    // back to this listener; without them, authorization goes through
                    // facebookLoginListener.
                    if (hasPermissions) {
                        FacebookAppHolder.getFacebookApp(getActivity()).requestExtendedPermission(
                                getActivity(), "publish_actions", false,
                                facebookPermissionListener);
                    } else {
                        FacebookAppHolder.getFacebookApp(getActivity()).authorize(getActivity(), facebookLoginListener);
                    }
                }
            }
        }
    };

    /**
     * Fetches the profile name only while Facebook sharing is on; the async result writes the name
     * only if the switch is enabled, so the unavailable message set in onResume is kept.
     */
    private void updateFacebookName() {
        if (sharingOptions.shareToFacebook) {
            FacebookAppHolder.getFacebookApp(getActivity()).requestMe(new FacebookApp.MeResponseListener() {
                @Override
                public void onSuccess(FacebookMeResponse object) {
                    facebookNameText.setVisibility(View.VISIBLE);
                    if (facebookSwitch.isEnabled()) {
                        facebookNameText.setText(String.format("%s %s", object.getFirstName(), object.getLastName()));
                    }
                }

                @Override
                public void onError(int error) {
                    facebookNameText.setVisibility(View.GONE);
                }
            });
        } else {
            facebookNameText.setVisibility(View.GONE);
        }
    }

    private void updateTwitterHandle() {
        // Shows the handle as "@" plus the username, for example "@runner", only while Twitter
        // sharing is on and the manager is logged in.
        if (sharingOptions.shareToTwitter && twitterManager.isLoggedIn()) {
            twitterHandleText.setVisibility(View.VISIBLE);
            twitterHandleText.setText("@" + twitterManager.getUsername());
        } else {
            twitterHandleText.setVisibility(View.GONE);
        }
    }

    private void setupExtraOptions() {
        ViewInstrumentation.setOnClickListener(extraOptionsView, this::onSettingsClick);
        // Extra options are shown only when image sharing is allowed; a click opens MainActivity
        // through openSettings.
        int visibility = allowImageShare ? View.VISIBLE : View.GONE;
        extraOptionsView.setVisibility(visibility);
    }

    @SuppressWarnings("UnusedParameters")
    void onSettingsClick(View v) {
        openSettings();
    }

    private void setupShareTypes() {
        // Targets are filtered by mime type: image/png for image shares and text/plain otherwise.
        String mimeType = sharingOptions.imageShare ? "image/png" : "text/plain";
        shareTypeView.setup(mimeType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each target view carries its ShareTarget as its tag.
                ShareTarget shareTarget = (ShareTarget) v.getTag();
                // A target listener set in onAttach takes over the selection; otherwise this
                // fragment starts the share itself.
                if (shareTargetListener != null) {
                    shareTargetListener.onShareTargetSelected(shareTarget);
                } else {
                    startShare(shareTarget);
                }
                if (getActivity() instanceof ShareActivity) {
                    ((ShareActivity) getActivity()).reloadShareView();
                }
            }
        });
    }

    /**
     * Shows the spinner and parks the built intent in pendingIntent; the post-result handler adds
     * the post text and launches it.
     */
    public void startShare(ShareTarget shareTarget) {
        if (!ConnectivityHelper.isConnected(getActivity())) {
            Toast.makeText(getActivity(), AppResources.Strings.noConnectionMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        final Intent intent = ShareHelper.createShareIntent(getActivity(), shareTarget, sharingInfo,
                sharingOptions);
        loadingView.setVisibility(View.VISIBLE);

        pendingIntent = intent;
        if (!sharingInfo.isLoaded()) {
            startSharingService();
        }
    }

    @Override
    public void onSuccess(FacebookApp.ShareResult result) {
        CrashReporter.reportEvent("facebook_sharing", "Social", true);
        finishSharing();
    }

    @Override
    public void onError(Exception e) {
        // An error with the message "Sharing aborted" is treated as a user cancel and shows no
        // toast.
        if (!e.getMessage().equals("Sharing aborted")) {
            String message = getString(AppResources.Strings.shareFailedMessage, getString(AppResources.Strings.shareTargetName));
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void startSharingService() {
        Intent intent = new Intent(getActivity(), SharingService.class);
        intent.putExtra("intent_extra_sharing_data", sharingInfo);
        intent.putExtra("intent_extra_sharing_options", sharingOptions);
        // Starts the service with task code 0 and the current data and options; completeSharing
        // uses task code 2 for the Twitter post.
        intent.putExtra("intent_extra_task", 0);
        getActivity().startService(intent);
    }

    private void completeSharing() {
        // Tracking happens only when the share text is present, labelled "share." plus the text,
        // for example "share.run" for text "run".
        if (sharingInfo.getText() != null) {
            if (sharingOptions.shareToFacebook) {
                TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "social_sharing", "facebook",
                        "share." + sharingInfo.getText(), null);
                facebookShared = true;
            }
            if (sharingOptions.shareToTwitter) {
                twitterShared = true;
                TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "social_sharing", "twitter",
                        "share." + sharingInfo.getText(), null);
            }
        }
        // Twitter posting goes to the service with task 2, passing along the cached post response
        // when one has arrived.
        if (sharingOptions.shareToTwitter) {
            Intent intent = new Intent(getActivity(), SharingService.class);
            intent.putExtra("intent_extra_sharing_options", sharingOptions);
            intent.putExtra("intent_extra_sharing_data", sharingInfo);
            intent.putExtra("intent_extra_task", 2);
            if (socialMediaResponse != null) {
                intent.putExtra("intent_extra_combined_social_media_response", socialMediaResponse);
            }
            Toast.makeText(getActivity(), AppResources.Strings.shareStartedMessage, Toast.LENGTH_SHORT).show();
            getActivity().startService(intent);
        }

        // Facebook shares go through shareNatively, which handles finishing itself; without
        // Facebook, completion is reported at once.
        if (sharingOptions.shareToFacebook) {
            shareNatively();
        } else {
            finishSharing();
        }
    }

    private void shareNatively() {
        if (!ConnectivityHelper.isConnected(getActivity())) {
            Toast.makeText(getActivity(), AppResources.Strings.noConnectionMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        // Image shares go to the Facebook app and finish at once; a known URL opens the native
        // link dialog if the Facebook share classes are available; otherwise share data is loaded
        // and the post-result handler calls back here.
        if (sharingOptions.imageShare) {
            shareImageToFacebook(sharingOptions.imageUrl);
            finishSharing();
        } else if (shareUrl != null) {
            if (ClassUtils.isClassAvailable("com.facebook.share.model.ShareLinkContent")) {
                fetchLinkAndShow();
            } else {
                String message = getString(AppResources.Strings.shareFailedMessage, getString(AppResources.Strings.shareTargetName));
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } else {
            pendingShareLoad = true;
            loadingView.setVisibility(View.VISIBLE);
            startSharingService();
        }
    }

    private void fetchLinkAndShow() {
        // The link share URL is fetched on a background thread, and the dialog is opened on the UI
        // thread once the callback returns.
        loadingView.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                ProjectConfiguration.getInstance().getLinkShareUrl(new SharingService.LinkShareUrlListener() {
                    @Override
                    public void onLinkShareUrl(String url) {
                        // The callback can arrive after the activity has closed, and nothing is
                        // shown then.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        getActivity().runOnUiThread(() -> {
                            loadingView.setVisibility(View.INVISIBLE);
                            FacebookAppHolder.getFacebookApp(getActivity())
                                    .openNativeUrlSharing(getActivity(), shareUrl, SharingFragment.this);
                        });
                    }
                }, sharingOptions.imageUrl, sharingOptions.includeTracking);
            }
        }.start();
    }

    private void shareImageToFacebook(String imageUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.facebook.katana");
        // Adds an updatedAt query holding the current milliseconds, so each share's URI differs
        // from earlier ones.
        Uri uri = Uri.parse(imageUrl).buildUpon().appendQueryParameter("updatedAt",
                String.valueOf(System.currentTimeMillis())).build();
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(intent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Grants the Facebook app read access to the image URI besides setting the intent flag.
        getActivity().grantUriPermission("com.facebook.katana", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void finishSharing() {
        // Completion goes to a listening parent fragment first, then to a listening activity, and
        // otherwise the activity is finished.
        if (getParentFragment() instanceof ShareCompletionListener) {
            ((ShareCompletionListener) getParentFragment()).onShareCompleted();
        } else if (getActivity() instanceof ShareCompletionListener) {
            ((ShareCompletionListener) getActivity()).onShareCompleted();
        } else {
            getActivity().finish();
        }
    }

    private void showFacebookLoginDialog() {
        try {
            // Runs on the UI thread and checks again that the fragment is added, since it may be
            // detached by the time the Runnable runs; any exception, such as a missing activity,
            // is logged.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    AppConfig config = AppConfig.getInstance();
                    DialogHelper.createFacebookLoginDialog(getActivity(), getString(AppResources.Strings.loginDialogMessage),
                            AppResources.Strings.loginDialogTitle, facebookLoginListener, config.isDialogCancelable());
                }
            });
        } catch (Exception e) {
            LegacyLogger.error(SharingFragment.class.getSimpleName(), e.getMessage(), e);
        }
    }

    private void handleFacebookToggle() {
        // Turning the switch on without a valid session starts authorization, whose result
        // facebookLoginListener uses to set or clear the switch.
        if (facebookSwitch.isChecked()) {
            sharingOptions.shareToFacebook = true;
            if (!FacebookAppHolder.getFacebookApp(getActivity()).hasValidSession()) {
                FacebookAppHolder.getFacebookApp(getActivity()).authorize(getActivity(), facebookLoginListener);
            }
        } else {
            sharingOptions.shareToFacebook = false;
        }
    }

    private void openSettings() {
        // Opens MainActivity; used as the extra options action.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
    }

    /**
     * Receives the selected share target in place of this fragment's own startShare.
     */
    public interface ShareTargetListener {
        void onShareTargetSelected(ShareTarget target);
    }

    /**
     * Notified by finishSharing in place of finishing the activity.
     */
    public interface ShareCompletionListener {
        void onShareCompleted();
    }
}
