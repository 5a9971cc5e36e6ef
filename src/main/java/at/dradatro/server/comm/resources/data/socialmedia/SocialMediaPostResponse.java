/*
 * Holds one network's share: CombinedSocialMediaPostResponse keeps one of these for facebook and
 * one for gplus. Serializing it also serializes its post field, a SocialMediaPost, which is
 * Serializable as well; each field stays null until set.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

import java.io.Serializable;

/**
 * The text of a share on one network, its link, and the post's links.
 */
public class SocialMediaPostResponse implements Serializable {
    private String message;
    private String url;
    private SocialMediaPost post;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SocialMediaPost getPost() {
        return post;
    }

    public void setPost(SocialMediaPost post) {
        this.post = post;
    }

    @Override
    public String toString() {
        return "SocialMediaPostResponse [message=" + message + ", url=" + url + ", post=" + post + "]";
    }
}
