/*
 * Holds the JSON body of an OAuth token answer, which Gson fills field by field through the
 * SerializedName keys; the getters only return what was parsed. Any key absent from the JSON
 * leaves its field null, so callers test for null, or for a set errCode, before using a token.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's answer to the access token request (sns/oauth2/access_token). On failure only errcode
 * and errmsg are set.
 */
public class WeChatAccessToken {

    @SerializedName("access_token")
    private String accessToken;

    /**
     * A boxed Long, so a missing "expires_in" reads as null rather than 0.
     */
    @SerializedName("expires_in")
    private Long expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("openid")
    private String openId;

    @SerializedName("scope")
    private String scope;

    @SerializedName("unionid")
    private String unionId;

    @SerializedName("errcode")
    private Integer errCode;

    @SerializedName("errmsg")
    private String errMsg;

    public String getAccessToken() {
        return accessToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionId() {
        return unionId;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
