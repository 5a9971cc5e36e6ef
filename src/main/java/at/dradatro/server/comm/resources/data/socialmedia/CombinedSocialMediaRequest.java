package at.dradatro.server.comm.resources.data.socialmedia;

import java.util.HashMap;

/**
 * Asks the backend for the texts of a share: the post's key and its parameters.
 */
public class CombinedSocialMediaRequest {
    private String postKey;
    private HashMap<String, Object> parameters;

    public String getPostKey() {
        return postKey;
    }

    public void setPostKey(String postKey) {
        this.postKey = postKey;
    }

    public HashMap<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, Object> parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "CombinedSocialMediaRequest [postKey=" + postKey + ", parameters=" + parameters + "]";
    }
}
