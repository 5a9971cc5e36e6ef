package app.core;

import com.dradatro.android.network.users.UserEndpointReactive;
import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;
import com.dradatro.android.network.users.data.link.UserLinkStructure;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

/**
 * Forwards UserEndpointReactive calls to the service captured at construction. Each argument is
 * passed to QU.ˊ with its parameter name before forwarding.
 */
public final class UserEndpointReactiveWrapper extends BaseEndpoint<UserCommunicationReactiveConfig> implements UserEndpointReactive {

    public static final Companion Companion = new Companion(null);

    private static final UserEndpointReactiveWrapper instance;
    private final UserEndpointReactive endpoint;

    static {
        // Runs once when the class initializes. Whatever BaseEndpoint.get returns at that moment
        // is kept for good.
        BaseEndpoint wrapper = lookup(UserEndpointReactiveWrapper.class);
        QU.ˎ(wrapper, "RtNetworkWrapper.get(RtN\u2026sersReactive::class.java)");
        // The cast throws ClassCastException during class initialization if the registered object
        // is another type.
        instance = (UserEndpointReactiveWrapper) wrapper;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes an unused marker argument and only delegates to the private constructor.
         */
        public /* synthetic */ Companion(QR constructorMarker) {
            this();
        }

        /**
         * Returns the instance fixed during class initialization. It does not look it up again.
         */
        public final UserEndpointReactiveWrapper getInstance() {
            return UserEndpointReactiveWrapper.accessInstance();
        }
    }

    public UserEndpointReactiveWrapper(CommunicationConfig configuration) {
        super(UserCommunicationReactiveConfig.class, configuration);
        QU.ˊ(configuration, "configuration");
        // The service is taken once, so later changes to the communication do not reach this
        // wrapper.
        UserCommunicationReactiveConfig communication = (UserCommunicationReactiveConfig) getCommunication();
        QU.ˎ(communication, "communication");
        UserEndpointReactive service = communication.getService();
        QU.ˎ(service, "communication.communicationInterface");
        this.endpoint = service;
    }

    @Override
    public JM<PrivacyStructure> setPrivacyV2(String userId, String privacyPath, PrivacyStructure request) {
        QU.ˊ(userId, "userId");
        QU.ˊ(privacyPath, "privacyPath");
        QU.ˊ(request, "request");
        return this.endpoint.setPrivacyV2(userId, privacyPath, request);
    }

    @Override
    public JM<PrivacyStructure> getPrivacySettingsIndexV2(String userId, Map<String, String> filter) {
        QU.ˊ(userId, "userId");
        QU.ˊ(filter, "filter");
        return this.endpoint.getPrivacySettingsIndexV2(userId, filter);
    }

    @Override
    public JM<UserSearchStructure> searchUserV1(UserSearchStructure user) {
        QU.ˊ(user, "user");
        return this.endpoint.searchUserV1(user);
    }

    @Override
    public Jy<UserLinkStructure> getUserLink(String provider, String authCode, String redirectUri) {
        QU.ˊ(provider, "provider");
        QU.ˊ(authCode, "authCode");
        QU.ˊ(redirectUri, "redirectUri");
        return this.endpoint.getUserLink(provider, authCode, redirectUri);
    }

    @Override
    public Jp postMarketingConsent(String userId, MarketingConsentStructure body) {
        QU.ˊ(userId, "userId");
        QU.ˊ(body, "body");
        return this.endpoint.postMarketingConsent(userId, body);
    }

    /**
     * Static accessor used by Companion.getInstance.
     */
    public static final UserEndpointReactiveWrapper accessInstance() {
        return instance;
    }

    /**
     * Thin static wrapper over BaseEndpoint.get, used by the static initializer.
     */
    public static final BaseEndpoint lookup(Class cls) {
        return BaseEndpoint.get(cls);
    }
}
