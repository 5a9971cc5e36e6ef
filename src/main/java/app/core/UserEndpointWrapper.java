/*
 * Non-reactive user endpoint wrapper. getInstance fetches the wrapper registered with BaseEndpoint
 * and casts it. Each method asks the communication object for its service and returns the Retrofit
 * Call that service builds.
 */
package app.core;

import com.dradatro.android.network.users.UserEndpoint;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import retrofit2.Call;

public class UserEndpointWrapper extends BaseEndpoint<UserCommunicationConfig> implements UserEndpoint {
    public static UserEndpointWrapper getInstance() {
        // Throws ClassCastException if the registered object is not a UserEndpointWrapper.
        return (UserEndpointWrapper) get(UserEndpointWrapper.class);
    }

    public UserEndpointWrapper(CommunicationConfig configuration) {
        super(UserCommunicationConfig.class, configuration);
    }

    @Override
    public Call<PrivacyStructure> setPrivacyV2(String privacySettingsId, String privacyDataPath, PrivacyStructure body) {
        // The service is looked up on every call rather than stored. The returned Call does
        // nothing until the caller executes or enqueues it.
        return ((UserEndpoint) getCommunication().getService()).setPrivacyV2(privacySettingsId, privacyDataPath, body);
    }

    @Override
    public Call<PrivacyStructure> getPrivacySettingsIndexV2(String userId, Map<String, String> requestDataMap) {
        return ((UserEndpoint) getCommunication().getService()).getPrivacySettingsIndexV2(userId, requestDataMap);
    }

    @Override
    public Call<UserSearchStructure> searchUserV1(UserSearchStructure userSearchStructure) {
        return ((UserEndpoint) getCommunication().getService()).searchUserV1(userSearchStructure);
    }
}
