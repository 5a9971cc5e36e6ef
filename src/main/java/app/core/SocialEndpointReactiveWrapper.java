/*
 * Exposes the reactive social endpoint as a shared wrapper. The static initializer fetches the
 * registered instance from BaseEndpoint once, and Companion.getInstance or accessInstance hand it
 * out. A wrapper built with a CommunicationConfig takes its service from the communication object
 * the base class creates. Each friendship call forwards to that service and returns its Single or
 * Completable unchanged.
 */
package app.core;

import io.reactivex.Completable;
import io.reactivex.Single;
import com.dradatro.android.network.social.SocialEndpointReactive;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.Map;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Forwards SocialEndpointReactive calls to the service captured at construction. Each argument
 * goes through Preconditions.checkParameterIsNotNull with its parameter name before forwarding.
 */
public final class SocialEndpointReactiveWrapper extends BaseEndpoint<SocialCommunicationReactiveConfig> implements SocialEndpointReactive {

    /**
     * Static holder whose getInstance returns the same object as accessInstance.
     */
    public static final Companion Companion = new Companion(null);

    private static final SocialEndpointReactiveWrapper instance;
    private final SocialEndpointReactive endpoint;

    static {
        // Runs once, when the class is first initialized. The cast throws ClassCastException if
        // the object registered for this class is of another type.
        BaseEndpoint wrapper = lookup(SocialEndpointReactiveWrapper.class);
        Preconditions.checkExpressionValueIsNotNull(wrapper, "RtNetworkWrapper.get(RtN\u2026cialReactive::class.java)");
        instance = (SocialEndpointReactiveWrapper) wrapper;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one so
         * the static Companion field can be created.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final SocialEndpointReactiveWrapper getInstance() {
            return SocialEndpointReactiveWrapper.accessInstance();
        }
    }

    public SocialEndpointReactiveWrapper(CommunicationConfig configuration) {
        super(SocialCommunicationReactiveConfig.class, configuration);
        // The parameter check comes after super because Java requires the super call first, so the
        // base constructor has already received configuration by this point.
        Preconditions.checkParameterIsNotNull(configuration, "configuration");
        SocialCommunicationReactiveConfig communication = (SocialCommunicationReactiveConfig) getCommunication();
        Preconditions.checkExpressionValueIsNotNull(communication, "communication");
        // The service is read once and kept, so later calls do not go back through
        // getCommunication.
        SocialEndpointReactive service = communication.getService();
        Preconditions.checkExpressionValueIsNotNull(service, "communication.communicationInterface");
        this.endpoint = service;
    }

    @Override
    public Single<FriendshipStructure> getFriendshipsV1(String userId, Map<String, String> filter, Map<String, String> page, String sort) {
        Preconditions.checkParameterIsNotNull(userId, "userId");
        Preconditions.checkParameterIsNotNull(filter, "filter");
        Preconditions.checkParameterIsNotNull(page, "page");
        Preconditions.checkParameterIsNotNull(sort, "sort");
        // Returns the service's Single as is; this wrapper adds no scheduling or error handling.
        return this.endpoint.getFriendshipsV1(userId, filter, page, sort);
    }

    @Override
    public Single<FriendshipStructure> requestFriendshipV1(String userId, FriendshipStructure request) {
        Preconditions.checkParameterIsNotNull(userId, "userId");
        Preconditions.checkParameterIsNotNull(request, "request");
        return this.endpoint.requestFriendshipV1(userId, request);
    }

    @Override
    public Single<FriendshipStructure> acceptFriendshipV1(String userId, String friendshipId, FriendshipStructure request) {
        Preconditions.checkParameterIsNotNull(userId, "userId");
        Preconditions.checkParameterIsNotNull(friendshipId, "friendshipId");
        Preconditions.checkParameterIsNotNull(request, "request");
        return this.endpoint.acceptFriendshipV1(userId, friendshipId, request);
    }

    @Override
    public Completable deleteFriendshipV1(String userId, String friendshipId) {
        Preconditions.checkParameterIsNotNull(userId, "userId");
        Preconditions.checkParameterIsNotNull(friendshipId, "friendshipId");
        return this.endpoint.deleteFriendshipV1(userId, friendshipId);
    }

    public static final SocialEndpointReactiveWrapper accessInstance() {
        return instance;
    }

    /**
     * A thin static bridge to BaseEndpoint.get, used by the static initializer.
     */
    public static final BaseEndpoint lookup(Class cls) {
        return BaseEndpoint.get(cls);
    }
}
