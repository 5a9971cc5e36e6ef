/*
 * Carries out the actions of a marketing-consent prompt. It posts the user's choice to the user
 * endpoint and reports each shown, accept, decline and close event to CRM tracking and to the
 * login tracker. The screen name labels the tracking events. The endpoint context goes into the
 * posted attributes and into every login-tracker call. The enabled flag alone decides whether a
 * follow-up consent is shown. setConsent reads the user id from the shared UserSession, so that id
 * has to be present before it is called.
 */
package app.core;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.dradatro.android.marketingconsent.MarketingConsentContract;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.users.data.consent.MarketingConsentAttributes;
import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;

import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public final class MarketingConsentInteractor implements MarketingConsentContract.ConsentActions {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    private final String screenName;
    private final String endpointContext;
    private final boolean enabled;

    @Override
    public Boolean hasSubsequentConsent() {
        // The answer does not depend on any consent given; it mirrors the enabled flag fixed at
        // construction.
        return Boolean.valueOf(isEnabled());
    }

    @Override
    public void setConsent(boolean consent) {
        // Builds a body with one "marketing_consent" resource whose "user" relationship points at
        // a single user entry carrying the session's user id, e.g. id 42 is sent as "42".
        MarketingConsentStructure userResourceStructure = new MarketingConsentStructure();
        Resource resource = new Resource();
        resource.setAttributes((Attributes) new MarketingConsentAttributes(consent, this.endpointContext));
        resource.setType("marketing_consent");
        // The list holds the same resource object, so the relationships added below still end up
        // in the posted body.
        userResourceStructure.setData(Collections.singletonList(resource));
        // The relationships container must be set before it is read back below, otherwise the
        // not-null check there would fail.
        resource.setRelationships(new Relationships());
        Relationship relationship = new Relationship("user", false);
        Data data = new Data();
        data.setId(String.valueOf(((Number) UserSession.getInstance().userId.get()).longValue()));
        data.setType("user");
        relationship.setData(CollectionUtils.singletonList(data));
        Relationships relationships = resource.getRelationships();
        Preconditions.checkExpressionValueIsNotNull(relationships, "resource.relationships");
        relationships.setRelationship(MapUtils.singletonMap(new KeyValuePair("user", relationship)));
        UserEndpointReactiveWrapper endpoint = UserEndpointReactiveWrapper.Companion.getInstance();
        String userId = String.valueOf(((Number) UserSession.getInstance().userId.get()).longValue());
        // The request runs on the io scheduler and nothing waits for it; completion and failure
        // are only logged by the two shared callbacks.
        endpoint.postMarketingConsent(userId, userResourceStructure).subscribeOn(Schedulers.io())
                .subscribe((Action) ConsentCompletedAction.INSTANCE, (Consumer) PostConsentErrorConsumer.INSTANCE);
    }

    @Override
    public void onShown() {
        // Besides the CRM and login-tracker events, showing the prompt also posts a ConsentEvent
        // on the default event bus.
        EventBus.getDefault().post(new ConsentEvent(this.screenName));
        CrmManager.trackEvent$default(CrmManager.INSTANCE, new IamViewEvent(this.screenName, this.getLocaleKey()), null, 2, null);
        LoginTracker.INSTANCE.trackConsent(this.endpointContext, "show");
    }

    @Override
    public void onPrimaryClick() {
        // The CTA labels "yes", "not_now" and "close" pair with the tracker actions "accept",
        // "decline" and "postpone" in this handler and the next two.
        CrmManager.trackEvent$default(CrmManager.INSTANCE, new CtaClickEvent(this.screenName, "yes", this.getLocaleKey()), null, 2, null);
        LoginTracker.INSTANCE.trackConsent(this.endpointContext, "accept");
    }

    @Override
    public void onSecondaryClick() {
        CrmManager.trackEvent$default(CrmManager.INSTANCE, new CtaClickEvent(this.screenName, "not_now", this.getLocaleKey()), null, 2, null);
        LoginTracker.INSTANCE.trackConsent(this.endpointContext, "decline");
    }

    @Override
    public void onDismiss() {
        CrmManager.trackEvent$default(CrmManager.INSTANCE, new CtaClickEvent(this.screenName, "close", this.getLocaleKey()), null, 2, null);
        LoginTracker.INSTANCE.trackConsent(this.endpointContext, "postpone");
    }

    private final String getLocaleKey() {
        Locale locale = Locale.getDefault();
        Preconditions.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
        // Only the language of the default locale is used, e.g. a German locale gives "de_default"
        // whatever its country.
        return locale.getLanguage() + "_default";
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public MarketingConsentInteractor(String screenTrackingName, String endpointContext, boolean enabled) {
        // Both strings are required; a null argument fails here rather than later inside tracking.
        Preconditions.checkParameterIsNotNull(screenTrackingName, "screenTrackingName");
        Preconditions.checkParameterIsNotNull(endpointContext, "endpointContext");
        this.screenName = screenTrackingName;
        this.endpointContext = endpointContext;
        this.enabled = enabled;
    }
}
