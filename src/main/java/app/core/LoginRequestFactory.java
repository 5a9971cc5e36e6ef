package app.core;

import android.content.Context;
import android.provider.Settings;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bodies of the login requests that LoginProviders sends: email and password, the partner and
 * provider logins (Docomo, WeChat), password reset and disconnect. Login answers are read as
 * LoginV2Response.
 */
public final class LoginRequestFactory {

    private LoginRequestFactory() {
    }

    private abstract static class LoginFactory<Req> extends RequestFactory<Req, LoginV2Response> {
        @Override
        public LoginV2Response parseResponse(String json) {
            return LoginProviders.parseJson(json, LoginV2Response.class);
        }
    }

    private static final class MapFactory extends RequestFactory<Map<String, Object>, Void> {
        private final Map<String, Object> body;

        MapFactory(Map<String, Object> body) {
            this.body = body;
        }

        @Override
        public Map<String, Object> createRequest(Object... parameters) {
            return body;
        }

        @Override
        public Void parseResponse(String json) {
            return null;
        }
    }

    /** Email and password of the app's own account. */
    public static RequestFactory<LoginV2Request, LoginV2Response> createLoginRequest(final String email, final String password) {
        return new LoginFactory<LoginV2Request>() {
            @Override
            public LoginV2Request createRequest(Object... parameters) {
                LoginV2Request request = new LoginV2Request();
                request.setEmail(email);
                request.setPassword(password);
                return request;
            }
        };
    }

    /**
     * Links a partner account (its id token and account name) with the logged-in user on this
     * device; connect false asks for the link to be checked without creating it.
     */
    public static RequestFactory<LoginV2Request, LoginV2Response> createLoginRequest(Context context, final String idToken,
                                                                                      final String accountName, final int userId,
                                                                                      final String deviceIdentifier, final boolean connect) {
        return new LoginFactory<LoginV2Request>() {
            @Override
            public LoginV2Request createRequest(Object... parameters) {
                LoginV2Request request = new PartnerLoginRequest(idToken, connect);
                request.setAccountName(accountName);
                request.setUserId(userId);
                request.setDeviceIdentifier(deviceIdentifier);
                return request;
            }
        };
    }

    /** The login body of a partner account: the common fields plus its token. */
    static final class PartnerLoginRequest extends LoginV2Request {
        final String idToken;
        final boolean connect;

        PartnerLoginRequest(String idToken, boolean connect) {
            this.idToken = idToken;
            this.connect = connect;
        }
    }

    /** Docomo login with the account id and refresh token; termsAccepted is sent only when true. */
    public static RequestFactory<Map<String, Object>, LoginV2Response> createDocomoLoginRequest(final Context context, final String accountId,
                                                                                                 final String refreshToken, final Boolean termsAccepted) {
        return new LoginFactory<Map<String, Object>>() {
            @Override
            public Map<String, Object> createRequest(Object... parameters) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("accountId", accountId);
                body.put("refreshToken", refreshToken);
                body.put("deviceIdentifier", deviceIdentifier(context));
                if (termsAccepted != null) {
                    body.put("termsAccepted", termsAccepted);
                }
                return body;
            }
        };
    }

    /** WeChat login, with the profile data a new user is registered with. */
    public static RequestFactory<Map<String, Object>, LoginV2Response> create(final Context context, final String openId, final String accessToken,
                                                                               final String birthday, final Boolean newUser, final String firstName,
                                                                               final String lastName, final String email) {
        return new LoginFactory<Map<String, Object>>() {
            @Override
            public Map<String, Object> createRequest(Object... parameters) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("openId", openId);
                body.put("accessToken", accessToken);
                body.put("birthday", birthday);
                body.put("newUser", newUser);
                body.put("firstName", firstName);
                body.put("lastName", lastName);
                body.put("email", email);
                body.put("deviceIdentifier", deviceIdentifier(context));
                return body;
            }
        };
    }

    /** Asks for a mail to reset the password of this address. */
    public static RequestFactory<Map<String, Object>, Void> createResetPasswordRequest(String email) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", email);
        return new MapFactory(body);
    }

    /** Unlinks the provider account from the logged-in user. */
    public static RequestFactory<Map<String, Object>, Void> createDisconnectRequest() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userId", UserSession.getInstance().userId.get());
        return new MapFactory(body);
    }

    private static String deviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
