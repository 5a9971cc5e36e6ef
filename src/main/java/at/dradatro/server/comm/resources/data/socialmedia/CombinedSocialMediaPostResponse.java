package at.dradatro.server.comm.resources.data.socialmedia;

import java.io.Serializable;

/**
 * The texts of a share for each network; the raw answer is kept as it came.
 */
public class CombinedSocialMediaPostResponse implements Serializable {
    private String postId;
    private SocialMediaPostResponse facebook;
    private SocialMediaPostResponse gplus;
    private transient String rawResponse;

    /**
     * The id of the post the backend stored for this share.
     */
    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public SocialMediaPostResponse getFacebook() {
        return facebook;
    }

    public void setFacebook(SocialMediaPostResponse facebook) {
        this.facebook = facebook;
    }

    public SocialMediaPostResponse getGplus() {
        return gplus;
    }

    public void setGplus(SocialMediaPostResponse gplus) {
        this.gplus = gplus;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    @Override
    public String toString() {
        return "CombinedSocialMediaPostResponse [postId=" + postId + ", facebook=" + facebook + ", gplus=" + gplus + ", rawResponse=" + rawResponse + "]";
    }
}
