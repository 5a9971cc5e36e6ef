/*
 * Loads the current user's leaderboard privacy setting asynchronously and copies it into the
 * UserSession singleton. The method builds a filter for one privacy feature, enqueues a Retrofit
 * call through UserEndpointWrapper, and returns at once. The session is written later, in
 * onResponse, and only when every check on the response passes.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.users.data.privacy.PrivacyFilter;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacySettingsLoader {

    /**
     * Fetches the "privacy_leaderboard_me" setting of the current user with Retrofit and stores it in the user session.
     */
    public static void fetchLeaderboardPrivacySetting() {

        // The user id from MeUtils is turned into the string form the endpoint method takes.
        final String userId = String.valueOf(MeUtils.getUserId());

        PrivacyFilter filter = new PrivacyFilter();
        filter.setPrivacyFeatureName("privacy_leaderboard_me");

        Call<PrivacyStructure> call = UserEndpointWrapper.getInstance().getPrivacySettingsIndexV2(userId, filter.toMap());
        // enqueue runs the request asynchronously, so callers cannot rely on the session being
        // updated when this method returns.
        call.enqueue(new Callback<PrivacyStructure>() {

            @Override
            public void onFailure(@NonNull Call<PrivacyStructure> call, @NonNull Throwable t) {
            }

            @Override
            public void onResponse(@NonNull Call<PrivacyStructure> call, @NonNull Response<PrivacyStructure> p) {

                // Each guard from here on returns without touching the session. The cases are a
                // non-2xx status, a null body, a null or empty data list, a null first entry, or
                // an entry whose type is missing or is not "privacy_setting".
                if (!p.isSuccessful())
                    return;

                final PrivacyStructure content = p.body();
                if (content == null)
                    return;

                final List<Resource<PrivacySettingsAttributes>> contentData = content.getData();
                if (contentData == null)
                    return;

                if (contentData.isEmpty())
                    return;

                // Only the first entry is read; any further entries are ignored.
                final Resource<PrivacySettingsAttributes> data = contentData.get(0);
                if (data == null)
                    return;

                if (data.getType() == null)
                    return;

                if (!data.getType().equals("privacy_setting"))
                    return;

                final PrivacySettingsAttributes attributes = data.getAttributes();
                if (attributes == null)
                    return;

                final UserSession userSession = UserSession.getInstance();

                // Only the ALL category counts as shared; any other category, including null,
                // gives false.
                boolean privacyShared = attributes.getPrivacyCategory() == PrivacySettingsAttributes.PrivacyCategory.ALL;
                userSession.leaderboardPrivacy.set(privacyShared);
                // Both session values are written only after every check has passed, so a rejected
                // response leaves neither of them changed.
                userSession.privacyId.set(data.getId());

            }

        });
    }

}
