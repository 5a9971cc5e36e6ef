/*
 * Watches the session's login state and sends the matching CRM calls. start subscribes to the
 * state stream and routes state 0 to a login wait, 1 to a profile update, 2 and 3 to logout and 4
 * to a registration wait, then pushes the current uidt as the tracking id. The login and
 * registration waits each subscribe again and act only on the next state 1. The two flags are
 * shared between those waits so that, when both are pending, the registration sends its events and
 * the login skips its own, whichever callback runs first.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import android.content.Context;
import io.reactivex.functions.Predicate;

public final class CrmLoginHandler {
    private final Context context;
    private final CrmManager crmManager;
    private CompositeDisposable subscriptions;
    // Set while a registration is pending, so the login branch does not send its own events
    private boolean registering;
    // Set while a login subscription waits for state 1
    private boolean loginPending;

    public CrmLoginHandler(Context context, CrmManager crmManager) {
        Preconditions.checkNotNullParameter(context, "context");
        Preconditions.checkNotNullParameter(crmManager, "crmManager");
        this.context = context;
        this.crmManager = crmManager;
        this.subscriptions = new CompositeDisposable();
    }

    public final void start() {
        Logger.info("CrmLoginHandler", "CrmManager automatic login handling is active.");
        // The consumer receives raw Objects and casts them to Integer; a null state or any value
        // other than 0 to 4 does nothing.
        Disposable disposable = getLoginState().subscribe(new Consumer() {
            @Override
            public final void accept(Object loginState) {
                onLoginStateChanged((Integer) loginState);
            }

            public final void onLoginStateChanged(Integer it) {
                if (it != null && it.intValue() == 0) {
                    handleLogin();
                    return;
                }
                if (it != null && it.intValue() == 1) {
                    handleUpdate();
                    return;
                }
                // The nested checks send 2 and 3 to handleLogout and 4 to handleRegistration. For
                // example, 3 passes the outer test, fails the != 3 test and falls through to
                // handleLogout.
                if (it == null || it.intValue() != 2) {
                    if (it == null || it.intValue() != 3) {
                        if (it == null || it.intValue() != 4) {
                            return;
                        }
                        handleRegistration();
                        return;
                    }
                }
                handleLogout();
            }
        });
        this.subscriptions.add(disposable);
        // Runs once at start, whatever the current state is; if the manager is not initialized,
        // dispatchToProviders only logs the call.
        crmManager.setUserIdForTracking(UserSession.get().uidt.get());
    }

    public final Observable<Integer> getLoginState() {
        UserSession user = UserSession.get();
        Preconditions.checkNotNullExpressionValue(user, "User.get()");
        // start and each wait call this separately, so every caller gets its own subscription to
        // the session's stream.
        return user.observeLoginState();
    }

    private final void handleLogout() {
        Logger.info("CrmLoginHandler", "CrmManager handle user logout.");
        // Each batch goes to one provider type with mask 4, so only propagateErrors takes its
        // default of false. The first batch is a logout event, a set-user with an empty uidt
        // (which BatchSendAction turns into getUserInfo), and then the profile attributes. The
        // second batch sends only the empty set-user.
        CrmManager.sendEventsInOrder$default(this.crmManager, new CrmAction[]{new LogoutEvent(), new CrmSetUserEvent(""), new UserAttributes2(this.context).withAttributes(new LastUserSwitchAttributes())}, CrmProvider.CrmProviderType.PUSHWOOSH, false, 4, null);
        CrmManager.sendEventsInOrder$default(this.crmManager, new CrmAction[]{new CrmSetUserEvent("")}, CrmProvider.CrmProviderType.ZENVOTO, false, 4, null);
    }

    private final void handleLogin() {
        // Set before subscribing, so a registration wait that fires first sees that a login is
        // pending and keeps its own flag up.
        this.loginPending = true;
        Disposable disposable = getLoginState().filter(new Predicate() {
            @Override
            public final boolean test(Object loginState) {
                Integer it = (Integer) loginState;
                Preconditions.checkNotNullParameter(it, "it");
                // Only state 1 passes, and take(1) ends the subscription after the first such
                // emission.
                return it.intValue() == 1;
            }
        }).take(1L).subscribe(new Consumer() {
            @Override
            public final void accept(Object loginState) {
                onLoginState((Integer) loginState);
            }

            public final void onLoginState(Integer state) {
                Logger.info("CrmLoginHandler", "CrmManager handle user login uidt:'" + UserSession.get().uidt.get() + "'");
                CrmLoginHandler.this.crmManager.setUserIdForTracking(UserSession.get().uidt.get());
                if (!CrmLoginHandler.this.registering) {
                    // Mask 6 applies both defaults: the null filter becomes the single default
                    // provider type, and each action's errors are swallowed.
                    CrmManager.sendEventsInOrder$default(CrmLoginHandler.this.crmManager, new CrmAction[]{new UserAttributes2(CrmLoginHandler.this.context).withAttributes(new LastUserSwitchAttributes()), new LoginEvent()}, null, false, 6, null);
                }
                // Reset here whether or not events were sent. The registration branch clears the
                // flag itself only when no login is pending.
                CrmLoginHandler.this.registering = false;
                CrmLoginHandler.this.loginPending = false;
            }
        });
        this.subscriptions.add(disposable);
    }

    private final void handleRegistration() {
        // Set before subscribing, so a login wait that fires on the same state 1 skips its own
        // events.
        this.registering = true;
        Disposable disposable = getLoginState().filter(new Predicate() {
            @Override
            public final boolean test(Object loginState) {
                Integer it = (Integer) loginState;
                Preconditions.checkNotNullParameter(it, "it");
                return it.intValue() == 1;
            }
        }).take(1L).subscribe(new Consumer() {
            @Override
            public final void accept(Object loginState) {
                onRegistrationState((Integer) loginState);
            }

            public final void onRegistrationState(Integer state) {
                Logger.info("CrmLoginHandler", "CrmManager handle user registration uidt:'" + UserSession.get().uidt.get() + "'");
                CrmLoginHandler.this.crmManager.setUserIdForTracking(UserSession.get().uidt.get());
                CrmManager.sendEventsInOrder$default(CrmLoginHandler.this.crmManager, new CrmAction[]{new UserAttributes2(CrmLoginHandler.this.context).withAttributes(new LastUserSwitchAttributes()), new RegisterEvent()}, null, false, 6, null);
                // While a login is still pending, registering stays set. That login's callback
                // then skips its events and clears both flags.
                if (!CrmLoginHandler.this.loginPending) {
                    CrmLoginHandler.this.registering = false;
                }
            }
        });
        this.subscriptions.add(disposable);
    }

    private final void handleUpdate() {
        Logger.info("CrmLoginHandler", "CrmManager handle user update.");
        // Sends the full user attribute set to all providers; sendAttributes drops it if its map
        // is empty.
        this.crmManager.sendAttributes(new UserAttributes2(this.context));
    }
}
