/*
 * Runs real HTTP calls against BackendFixture through the sample endpoint built by
 * SampleEndpointProvider. Each test registers a user in setup to get a token and a numeric user
 * id, uploads one daily session with upload(), and reads it back or checks the backend's answer.
 * One test goes through the app's own login and network setup instead of the direct provider.
 * Another checks that a bad token makes the call throw.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.exceptions.UnauthorizedException;
import com.dradatro.android.network.sample.SampleEndpoint;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.communication.SampleMetaInfo;
import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A day of samples goes up to the backend replacement (stubs/backend) through the sample
 * service the sync manager uses (SampleEndpointProvider over BaseCommunication) and comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SampleEndpointTest {

    /**
     * Started before and stopped after each test, so no test sees another's samples or users.
     */
    private BackendFixture backend;
    private String token;
    private long userId;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendFixture();
        // register returns the access token first and the user id as a string second.
        String[] ada = backend.register("ada@example.test", "Ada");
        token = ada[0];
        userId = Long.parseLong(ada[1]);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /**
     * Each call builds a new service whose configuration carries the given token, so a wrong token
     * can be tried without touching the fixture.
     */
    private SampleEndpoint service(String accessToken) {
        return new SampleEndpointProvider(backend.config(accessToken)).getService();
    }

    /**
     * One daily session at version 1 whose start and end times are 86,399,000 ms apart, with a
     * fixed calendar date and the given step count; lastUpdatedAt 0 sends no earlier sync time.
     */
    private static SampleStructure upload(String id, int steps) {
        DailySessionAttributes day = new DailySessionAttributes();
        day.setVersion(1L);
        day.setStartTime(1797292800000L);
        day.setEndTime(1797379199000L);
        day.setCalendarYear(2026);
        day.setCalendarMonth(12);
        day.setCalendarDay(15);
        day.setSteps(steps);
        SampleStructure structure = new SampleStructure();
        structure.setData(new ArrayList<>(Collections.singletonList(new Resource<SampleAttributes>(id, "daily_session", day))));
        structure.setIncluded(new ArrayList<Resource<Attributes>>());
        SampleMetaInfo meta = new SampleMetaInfo();
        meta.setLastUpdatedAt(0L);
        structure.setMeta(meta);
        return structure;
    }

    @Test
    public void uploadsADayAndReadsItBack() throws Exception {
        SampleEndpoint api = service(token);
        // The second argument is null and both header and query maps are empty; the answer echoes
        // the stored sample in its data list.
        SampleStructure answer = api.syncSamplesV2(userId, null, new HashMap<String, String>(), new HashMap<String, String>(), upload("ds-1", 8000)).execute().body();
        assertEquals("ds-1", answer.getData().get(0).getId());

        // The brackets in the key are sent as the query parameter name that selects samples by
        // type.
        HashMap<String, String> filter = new HashMap<>();
        filter.put("filter[type]", "daily_session");
        List<Resource<SampleAttributes>> days = api.getIndexV2(userId, filter, null).execute().body().getData();
        assertEquals(1, days.size());
        assertEquals(Integer.valueOf(8000), ((DailySessionAttributes) days.get(0).getAttributes()).getSteps());

        // another session of the same day: the backend names its own, as SampleConflictResolver expects
        SampleStructure conflict = api.syncSamplesV2(userId, null, new HashMap<String, String>(), new HashMap<String, String>(), upload("ds-2", 100)).execute().body();
        // ds-2 has the same calendar date as ds-1, so the backend refuses it and points its error
        // source at the session it already has.
        assertEquals("DAILY_SESSION_ALREADY_EXISTS", conflict.getErrors().get(0).getCode());
        assertEquals("ds-1", conflict.getErrors().get(0).getSource().getData().get(0).getId());
    }

    /**
     * A second install of the app signs in through its login code and reads the day back
     * through its own network setting (the MeApplication's AppConfigProvider).
     */
    @Test
    @Config(application = MeApplication.class)
    public void aSecondInstallReadsTheDayBack() throws Exception {
        // The sample goes up through the direct service with the registered token before the app
        // signs in.
        service(token).syncSamplesV2(userId, null, new HashMap<String, String>(), new HashMap<String, String>(), upload("ds-1", 8000)).execute();

        Application app = RuntimeEnvironment.getApplication();
        ExpertModeProviderActivity.setExpertModeEnabled(app, true);
        InstanceHolder.getInstance().hubsUrl.set(backend.baseUrl);
        // An array so the anonymous listener can write the result; 0 means no answer yet, since
        // both callbacks store an HTTP code.
        final int[] status = {0};
        LoginProviders.login(LoginRequestFactory.createLoginRequest("ada@example.test", "secret-1"), null, new LoginResultListener() {
            @Override public void onSuccess(int code, Object payload) { status[0] = code; }
            @Override public void onError(int code, Exception exception, String message) { status[0] = code; }
        });
        // Polls for at most 100 times 50 ms, idling the main looper each time so callbacks posted
        // to it can run.
        for (int i = 0; i < 100 && status[0] == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        try {
            assertEquals(200, status[0]);
            HashMap<String, String> filter = new HashMap<>();
            filter.put("filter[type]", "daily_session");
            // The app's network configuration and the signed-in user id come from the login, not
            // from the fixture.
            List<Resource<SampleAttributes>> days = new SampleEndpointClient(((RtNetworkConfigurationProvider) app).getRtNetworkConfiguration())
                    .getIndexV2(UserSession.getInstance().userId.get(), filter, null).execute().body().getData();
            assertEquals(Integer.valueOf(8000), ((DailySessionAttributes) days.get(0).getAttributes()).getSteps());
        } finally {
            // Logs out in finally so the signed-in session does not carry over into other tests,
            // even when an assertion fails.
            new UserHelper().logout(app);
        }
    }

    @Test
    public void anUnknownTokenIsRefused() throws Exception {
        try {
            // A token the fixture never issued.
            service("not-a-token").syncSamplesV2(userId, null, new HashMap<String, String>(), new HashMap<String, String>(), upload("ds-1", 1)).execute();
            fail("the backend took a sync without a valid token");
        } catch (UnauthorizedException expected) {
            // BaseCommunication turns the backend's 401 into this exception
        }
    }
}
