/*
 * Mirrors the inbox ability into NotificationInboxModule while React is active. Activation reads
 * the ability once, then subscribes to later changes. Both paths go through updateAbility, which
 * emits only on a change of value. Deactivation disposes the subscription but keeps the last known
 * value.
 */
package app.core;

import com.dradatro.android.content.react.modules.NotificationInboxModule;

import io.reactivex.disposables.Disposable;

/**
 * Forwards ability changes for the notification inbox feature into the content module.
 */
public final class NotificationInboxAbilityObserver implements ActiveStateListener {

    private Disposable abilitySubscription;

    private boolean abilityEnabled;

    private final void updateAbility(UserAbilities abilityUtil) {
        boolean hasAbility = abilityUtil.hasAbility("canSeeNotificationInbox");
        // abilityEnabled starts false, so a first read of false sends no event and a first read of
        // true sends one.
        if (abilityEnabled == hasAbility) {
            return;
        }
        abilityEnabled = hasAbility;
        NotificationInboxModule.sendEventAbilityChanged("canSeeNotificationInbox", abilityEnabled);
    }

    @Override
    public void onReactActiveChanged(boolean active) {
        // The stored value is not reset here, so after reactivation an unchanged ability sends no
        // repeat event.
        if (!active) {
            Disposable disposable = abilitySubscription;
            if (disposable != null) {
                disposable.dispose();
            }
            return;
        }
        UserAbilities abilityUtil = UserAbilities.getInstance();
        updateAbility(abilityUtil);
        abilitySubscription = abilityUtil.observe().subscribe(it -> {
            updateAbility(it);
        });
    }
}
