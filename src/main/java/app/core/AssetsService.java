/*
 * Exposes the assets requests as a service object whose methods each take the request body map and
 * forward it unchanged to the matching method of the AssetsEndpoint service held by
 * getCommunication(). The Call methods return an unexecuted Retrofit call. getBundlesObservableV4
 * returns an RxJava Single.
 */
package app.core;

import com.dradatro.android.network.assets.AssetsEndpoint;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.videos.VideoStructure;

import io.reactivex.Single;
import java.util.Map;

import retrofit2.Call;

public class AssetsService extends BaseEndpoint<AssetsEndpointConfig> implements AssetsEndpoint {

    public AssetsService(CommunicationConfig config) {
        super(AssetsEndpointConfig.class, config);
    }

    public static AssetsService getInstance() {
        return BaseEndpoint.get(AssetsService.class);
    }

    @Override
    public Call<BundlesStructure> getBundlesV4(Map<String, String> body) {
        // The cast throws ClassCastException if the communication's service object does not
        // implement AssetsEndpoint. The same holds for the other two methods.
        return ((AssetsEndpoint) getCommunication().getService()).getBundlesV4(body);
    }

    @Override
    public Single<BundlesStructure> getBundlesObservableV4(Map<String, String> body) {
        return ((AssetsEndpoint) getCommunication().getService()).getBundlesObservableV4(body);
    }

    @Override
    public Call<VideoStructure> getResultsExerciseVideosV3(Map<String, String> body) {
        return ((AssetsEndpoint) getCommunication().getService()).getResultsExerciseVideosV3(body);
    }

}
