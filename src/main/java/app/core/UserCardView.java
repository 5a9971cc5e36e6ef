/*
 * A card view that shows the user's name, stats or friend request count, avatar and gold badge,
 * and passes clicks to a listener. While attached, it follows the session's first name, last name
 * and avatar streams. Each emission, and each attach, calls refresh, which re-reads the session
 * singleton, loads the avatar and schedules a redraw. Setters store state and post updateViews
 * through a handler, so text changes happen in one place. Detaching drops the subscription and any
 * pending redraw.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class UserCardView extends FrameLayout implements View.OnClickListener {

    public interface AvatarClickListener {
        void onLoggedInAvatarClick();

        void onFriendRequestsClick();

        void onLoggedOutClick();
    }

    private String userName;
    private boolean loggedIn;
    private int friendRequestCount;
    private String statsData;
    private Handler handler;
    private boolean goldUser;
    private boolean hasFriendRequests = false;
    /**
     * Package-private; while it is null, clicks are ignored.
     */
    AvatarClickListener avatarListener;

    protected TextView nameView;
    protected TextView statsView;
    protected TextView badgeView;
    protected ImageView goldBadge;
    protected FrameLayout cardLayout;
    protected ImageView avatarView;
    protected FrameLayout contentLayout;

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public UserCardView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public UserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public UserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // With attachToRoot true, the layout is inflated into this view, so root is this
        // FrameLayout itself.
        View root = LayoutInflater.from(context).inflate(AppResources.Layouts.userCardView, this, true);

        bindViews(root);

        cardLayout.setOnClickListener(this);

        View friendRequestsView = root.findViewById(AppResources.Ids.userCardFriendRequests);
        friendRequestsView.setOnClickListener(this);
        // goldUser is still false here, so the badge starts INVISIBLE and keeps its space in the
        // layout.
        updateGoldBadge();

        // The no-argument Handler binds to the looper of the thread that constructs the view;
        // scheduleUpdate posts through it.
        handler = new Handler();
    }

    private void bindViews(View root) {
        nameView = root.findViewById(AppResources.Ids.userCardName);
        statsView = root.findViewById(AppResources.Ids.userCardStats);
        badgeView = root.findViewById(AppResources.Ids.userCardBadge);
        avatarView = root.findViewById(AppResources.Ids.userCardAvatar);
        cardLayout = root.findViewById(AppResources.Ids.userCardContainer);
        goldBadge = root.findViewById(AppResources.Ids.userCardGoldBadge);
        contentLayout = root.findViewById(AppResources.Ids.userCardContent);
    }

    public void setContentMarginTop(int margin) {
        // This assumes contentLayout sits inside a FrameLayout; otherwise the cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.topMargin = margin;
        contentLayout.setLayoutParams(layoutParams);
    }

    public void setStatsData(String data) {
        statsData = data;
        scheduleUpdate();
    }

    public void setGoldUser(boolean goldUser) {
        this.goldUser = goldUser;
        updateGoldBadge();
    }

    public void setOpenFriendRequests(int count) {
        friendRequestCount = count;
        if (count > 0) {
            // The flag is set once and never cleared here, so after a later count of 0 the friend
            // requests view still routes to onFriendRequestsClick.
            hasFriendRequests = true;
        }
        scheduleUpdate();
    }

    private void updateGoldBadge() {
        if (goldBadge == null) {
            return;
        }
        if (goldUser) {
            goldBadge.setVisibility(VISIBLE);
        } else {
            goldBadge.setVisibility(INVISIBLE);
        }
    }


    public void setImage(String avatarUrl) {
        // When logged out, whatever avatar is already shown stays, so refresh sets loggedIn before
        // calling this method.
        if (!loggedIn) {
            return;
        }
        // The placeholder follows the session's gold flag, not this view's goldUser field.
        GlideFacade.buildRequest(ImageRequestBuilder.with(avatarView.getContext())
                                                    .load(avatarUrl)
                                                    .placeholder(UserSession.getInstance().isGoldUser.get() ? AppResources.Drawables.avatarPlaceholderGold : AppResources.Drawables.avatarPlaceholder))
                .into(avatarView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped in layout editor previews, which keep the inflated defaults.
        if (isInEditMode()) {
            return;
        }

        final UserSession userSession = UserSession.getInstance();
        // combineLatest emits only after all three streams have emitted, and then on any later
        // change; results arrive on the main thread.
        subscriptions.add(Observable
                .combineLatest(userSession.firstName.observe(), userSession.lastName.observe(), userSession.avatarUrl.observe(), CombineStatsFunction.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SessionConsumer(this)));

        // Fills the card at once rather than waiting for the first combined emission.
        refresh();
    }

    public void refresh() {
        UserSession userSession = UserSession.getInstance();

        userName = userSession.getDisplayName();
        loggedIn = userSession.isLoggedIn();
        String imageUrl = userSession.avatarUrl.get();

        setImage(imageUrl);

        scheduleUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (isInEditMode()) {
            return;
        }

        if (subscriptions != null) {
            // clear, unlike dispose, leaves the composite usable for the next attach.
            subscriptions.clear();
        }
        // Removes pending UpdateRunnables so none of them runs against a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnAvatarClickListener(AvatarClickListener listener) {
        this.avatarListener = listener;
    }

    private void scheduleUpdate() {
        handler.post(new UpdateRunnable(this));
    }

    final void updateViews() {
        if (loggedIn) {
            // Pending friend requests replace the stats line: a count of 3 shows the badge "3" and
            // the open-requests string instead of statsData.
            if (friendRequestCount > 0) {
                badgeView.setVisibility(VISIBLE);
                badgeView.setText(String.valueOf(friendRequestCount));
                statsView.setText(getResources().getString(AppResources.Strings.userCardOpenFriendRequests));
            } else {
                badgeView.setVisibility(GONE);
                statsView.setText(statsData);
            }
            nameView.setText(userName);
        } else {
            // Logged-out text comes from string resources through setText(int).
            nameView.setText(AppResources.Strings.userCardLoggedOutName);
            statsView.setText(AppResources.Strings.userCardLoggedOutStats);
            badgeView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (avatarListener != null) {
            // The order of checks matters. The friend requests view goes to its own handler only
            // once requests have been seen; otherwise it behaves like the card. For example, a
            // logged-in tap there with no requests calls onLoggedInAvatarClick.
            if (view.getId() == AppResources.Ids.userCardFriendRequests && hasFriendRequests) {
                avatarListener.onFriendRequestsClick();
            } else if (loggedIn) {
                avatarListener.onLoggedInAvatarClick();
            } else {
                avatarListener.onLoggedOutClick();
            }
        }
    }

    final void onSessionLoaded(UserSession userSession) throws Exception {
        // The emitted value is ignored, because refresh reads the singleton itself.
        refresh();
    }

    static UserSession combineStats(String userName, String isLoggedIn, String imageUrl) throws Exception {
        // The three strings only trigger an emission; the result is always the singleton.
        return UserSession.getInstance();
    }
}
