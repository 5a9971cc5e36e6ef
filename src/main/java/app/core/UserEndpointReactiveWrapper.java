/*
 * Exposes the reactive user endpoint. A static initializer looks up the instance registered with
 * BaseEndpoint for this class and stores it, and Companion.getInstance and accessInstance return
 * it. Each wrapper built from a CommunicationConfig takes the service from its base-class
 * communication object once. Every privacy, user-search, user-link and marketing-consent call is
 * then forwarded to that service, and the returned Single, Maybe or Completable is passed back
 * unchanged.
 */
package app.core;

import io.reactivex.Maybe;
import io.reactivex.Completable;
import io.reactivex.Single;
import com.dradatro.android.network.users.UserEndpointReactive;
import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;
import com.dradatro.android.network.users.data.link.UserLinkStructure;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Forwards UserEndpointReactive calls to the service captured at construction. Each argument is
 * passed to Preconditions.checkParameterIsNotNull with its parameter name before forwarding.
 */
public final class UserEndpointReactiveWrapper extends BaseEndpoint<UserCommunicationReactiveConfig> implements UserEndpointReactive {

    /**
     * Holder whose getInstance reads the static instance, giving callers Companion.getInstance()
     * as the access path.
     */
    public static final Companion Companion = new Companion(null);

    private static final UserEndpointReactiveWrapper instance;
    private final UserEndpointReactive endpoint;

    static {
        // Runs during class initialization, so the first use of the class triggers the lookup. A
        // registered object of another type makes the cast throw ClassCastException.
        BaseEndpoint wrapper = lookup(UserEndpointReactiveWrapper.class);
        Preconditions.checkExpressionValueIsNotNull(wrapper, "RtNetworkWrapper.get(RtN\u2026sersReactive::class.java)");
        instance = (UserEndpointReactiveWrapper) wrapper;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its argument and calls the private constructor; only the static Companion field
         * uses it.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final UserEndpointReactiveWrapper getInstance() {
            return UserEndpointReactiveWrapper.accessInstance();
        }
    }

    public UserEndpointReactiveWrapper(CommunicationConfig configuration) {
        super(UserCommunicationReactiveConfig.class, configuration);
        // Comes after super because Java requires the super call first, so the base constructor
        // has already been given configuration.
        Preconditions.checkParameterIsNotNull(configuration, "configuration");
        UserCommunicationReactiveConfig communication = (UserCommunicationReactiveConfig) getCommunication();
        Preconditions.checkExpressionValueIsNotNull(communication, "communication");
        // Fetched once; later calls use the stored endpoint instead of asking the communication
        // object again.
        UserEndpointReactive service = communication.getService();
        Preconditions.checkExpressionValueIsNotNull(service, "communication.communicationInterface");
        this.endpoint = service;
    }

    @Override
    public Single<PrivacyStructure> setPrivacyV2(String userId, String privacyPath, PrivacyStructure request) {
        Preconditions.checkParameterIsNotNull(userId, "userId");
        Preconditions.checkParameterIsNotNull(privacyPath, "privacyPath");
        Preconditions.checkParameterIsNotNull(request, "request");
        return this.endpoint.setPrivacyV2(userId, privacyPath, request);
    }

    @Override
    public Single<PrivacyStructure> getPrivacySettingsIndexV2(String userId, Map<String, String> filter) {
        Preconditions.checkParameterIsNotNull(userId, "userId");
        Preconditions.checkParameterIsNotNull(filter, "filter");
        return this.endpoint.getPrivacySettingsIndexV2(userId, filter);
    }

    @Override
    public Single<UserSearchStructure> searchUserV1(UserSearchStructure user) {
        Preconditions.checkParameterIsNotNull(user, "user");
        return this.endpoint.searchUserV1(user);
    }

    @Override
    public Maybe<UserLinkStructure> getUserLink(String provider, String authCode, String redirectUri) {
        Preconditions.checkParameterIsNotNull(provider, "provider");
        Preconditions.checkParameterIsNotNull(authCode, "authCode");
        Preconditions.checkParameterIsNotNull(redirectUri, "redirectUri");
        // An RxJava Maybe can complete without a value, so subscribers must handle the empty case
        // as well as a returned link.
        return this.endpoint.getUserLink(provider, authCode, redirectUri);
    }

    @Override
    public Completable postMarketingConsent(String userId, MarketingConsentStructure body) {
        Preconditions.checkParameterIsNotNull(userId, "userId");
        Preconditions.checkParameterIsNotNull(body, "body");
        // A Completable carries only success or error, with no response body.
        return this.endpoint.postMarketingConsent(userId, body);
    }

    public static final UserEndpointReactiveWrapper accessInstance() {
        return instance;
    }

    /**
     * A bridge to BaseEndpoint.get, used by the static initializer.
     */
    public static final BaseEndpoint lookup(Class cls) {
        return BaseEndpoint.get(cls);
    }
}
