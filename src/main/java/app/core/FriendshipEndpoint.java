/*
 * Adapts friendship calls to the social service: each SocialEndpoint method fetches the service
 * from getCommunication(), casts it to SocialEndpoint and passes its arguments through unchanged.
 * It returns the Retrofit Call without executing it, so the caller decides when to execute or
 * enqueue it.
 */
package app.core;

import com.dradatro.android.network.social.SocialEndpoint;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.Map;

import retrofit2.Call;

/**
 * The type FriendshipEndpoint.
 */
public class FriendshipEndpoint extends BaseEndpoint<SocialCommunicationConfig> implements SocialEndpoint {
    /**
     * Instantiates a new FriendshipEndpoint.
     *
     * @param config the config
     */
    public FriendshipEndpoint(CommunicationConfig config) {
        // Hands the base class the config type SocialCommunicationConfig along with the given
        // config.
        super(SocialCommunicationConfig.class, config);
    }

    /**
     * Gets FriendshipEndpoint instance.
     *
     * @return the FriendshipEndpoint instance
     */
    public static FriendshipEndpoint getInstance() {
        // Delegates the lookup to the base class's get, keyed by this class.
        return get(FriendshipEndpoint.class);
    }

    @Override
    public Call<FriendshipStructure> getFriendshipsV1(String userId,
            Map<String, String> filter, Map<String, String> include,
            String friendshipStructure) {
        // The cast throws ClassCastException if the service held by the communication does not
        // implement SocialEndpoint; the other three methods share this cast.
        return ((SocialEndpoint)getCommunication().getService()).getFriendshipsV1(userId, filter, include, friendshipStructure);
    }

    @Override
    public Call<FriendshipStructure> requestFriendshipV1(String userId,
            FriendshipStructure friendshipStructure) {
        return ((SocialEndpoint)getCommunication().getService()).requestFriendshipV1(userId, friendshipStructure);
    }

    @Override
    public Call<FriendshipStructure> acceptFriendshipV1(String userId,
            String friendshipId, FriendshipStructure friendshipStructure) {
        return ((SocialEndpoint)getCommunication().getService()).acceptFriendshipV1(userId, friendshipId, friendshipStructure);
    }

    @Override
    public Call<FriendshipStructure> deleteFriendshipV1(String userId,
            String friendshipId) {
        return ((SocialEndpoint)getCommunication().getService()).deleteFriendshipV1(userId, friendshipId);
    }
}
