package app.core;

import com.google.gson.Gson;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

/**
 * Builds the body of one backend request and reads the answer's JSON into the response type.
 *
 * @param <Req>  the request body
 * @param <Resp> the parsed answer
 */
public abstract class RequestFactory<Req, Resp> {
    private static final Gson gson = new Gson();

    public abstract Req createRequest(Object... parameters);

    public abstract Resp parseResponse(String json);

    /**
     * Asks whether an account exists for an email, a Facebook user (an id of 0 means none) or a
     * WeChat user.
     */
    public static RequestFactory<CheckUserExistRequest, CheckUserExistResponse> checkUserExistRequest(final String email, final long facebookId, final String weChatUserId) {
        return new RequestFactory<CheckUserExistRequest, CheckUserExistResponse>() {
            @Override
            public CheckUserExistRequest createRequest(Object... parameters) {
                CheckUserExistRequest request = new CheckUserExistRequest();
                request.setEmail(email);
                if (facebookId != 0L) {
                    request.setFbUserId(facebookId);
                }
                request.setWechatUserId(weChatUserId);
                return request;
            }

            @Override
            public CheckUserExistResponse parseResponse(String json) {
                return gson.fromJson(json, CheckUserExistResponse.class);
            }
        };
    }
}
