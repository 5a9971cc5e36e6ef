/*
 * Gson fills these fields from the WeChat user-info JSON; several are renamed, so nickname lands
 * in firstName, sex in gender and headimgurl in avatarUrl.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat's user info (sns/userinfo). sex is 1 for male, 2 for female, 0 when unknown. On failure
 * only errcode and errmsg are set.
 */
public class UserInfoResponse {

    @SerializedName("openid")
    private String openId;

    @SerializedName("nickname")
    private String firstName;

    /**
     * This is a primitive int, so a reply without sex, such as an error reply, reads as 0, the
     * same as unknown.
     */
    @SerializedName("sex")
    private int gender;

    @SerializedName("headimgurl")
    private String avatarUrl;

    @SerializedName("country")
    private String country;

    @SerializedName("unionid")
    private String unionId;

    /**
     * Boxed, so an absent errcode stays null and can be told apart from any code the server sends.
     */
    @SerializedName("errcode")
    private Integer errCode;

    @SerializedName("errmsg")
    private String errMsg;

    public String getOpenId() {
        return openId;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCountry() {
        return country;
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
