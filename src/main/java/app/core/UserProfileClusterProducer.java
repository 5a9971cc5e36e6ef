/*
 * Cluster factory registered under type user_profile that builds a UserProfileCardClusterView for
 * each request, passing the tenant, the store key and the user data source given at construction.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.userprofile.overview.UserProfileCardClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileClusterProducer implements ClusterFactory
{

    private UserDataSource userDataSource;

    public UserProfileClusterProducer(UserDataSource userDataSource)
    {
        this.userDataSource = userDataSource;
    }

    @Override
    public ClusterView produce(String tenant, String clusterStoreKey, JSONObject rawJson, List<ClusterView> preInstantiatedViews, StringComparator l10n)
            throws JSONException
    {
        return new UserProfileCardClusterView(tenant, clusterStoreKey, userDataSource);
    }

    @Override
    public String getType()
    {
        return "user_profile";
    }

}
