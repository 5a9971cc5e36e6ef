package at.dradatro.server.comm.resources.data.user;

/**
 * Answer of an avatar upload: where the new avatar is.
 */
public class UploadAvatarResponse {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String toString() {
        return "UploadAvatarResponse [avatarUrl=" + avatarUrl + "]";
    }
}
