/*
 * Supplies Facebook app credentials and a callback object, all fixed once from the given Context.
 * The app id comes from the staging or the production string resource, depending on
 * ApptimizeConfig.isStaging at construction time, while the secret has a single resource. The
 * callback sends permission-request failures to CrashReporter, turns on the auto-share flag in
 * InstanceHolder, and parses JSON with a Gson that can read Calendar fields.
 */
package app.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.common.util.gson.CalendarDeserializer;
import com.dradatro.android.interfaces.FacebookAppInterface;

import java.util.Calendar;

public class FacebookConfig implements FacebookConfiguration {

    private final String appId;
    private final String appSecret;
    private final FacebookAppInterface facebookInterface;

    public FacebookConfig(final Context context) {
        if (ApptimizeConfig.isStaging()) {
            appId = context.getString(AppResources.Strings.facebookAppIdStaging);
        } else {
            appId = context.getString(AppResources.Strings.facebookAppId);
        }
        this.appSecret = context.getString(AppResources.Strings.facebookAppSecret);
        // Built once per config object; a successful login triggers nothing here.
        this.facebookInterface = new FacebookAppInterface() {
            @Override
            public void onLoginSuceeded(String accessToken, long userId) {
            }

            @Override
            public void reportFacebookAppRequestPermissionExceiption(Exception e) {
                CrashReporter.report("facebook_request_new_permission", e);
            }

            @Override
            public void enableAutoSharing() {
                InstanceHolder.getInstance().autoShareFacebook.set(true);
            }

            @Override
            public <T> T toJson(String json, Class<T> clas) {
                // A new Gson is built on every call; setVersion(1.0) makes it skip fields marked
                // @Since with a higher version.
                Gson gson = new GsonBuilder().setVersion(1.0d).registerTypeAdapter(Calendar.class, new CalendarDeserializer()).create();
                // The instanceof test holds for any non-null Gson, so parsing goes through
                // GsonInstrumentation.fromJson.
                return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, clas) : gson.fromJson(json, clas);
            }
        };
    }

    @Override
    public String getAppId() {
        return this.appId;
    }

    @Override
    public String getAppSecret() {
        return this.appSecret;
    }

    @Override
    public FacebookAppInterface getFacebookInterface() {
        return this.facebookInterface;
    }
}
