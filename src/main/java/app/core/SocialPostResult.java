/*
 * Immutable pair of a post id and the combined social media post response; ShareActivity removes
 * sticky events of this type when it finishes.
 */
package app.core;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

public class SocialPostResult {

    private final String postId;
    private final CombinedSocialMediaPostResponse response;

    public SocialPostResult(String postId, CombinedSocialMediaPostResponse response) {
        this.postId = postId;
        this.response = response;
    }

    public String getPostId() {
        return postId;
    }

    public CombinedSocialMediaPostResponse getResponse() {
        return response;
    }
}
