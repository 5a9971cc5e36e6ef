/*
 * Holds the three links of a share as strings. It is Serializable, as are SocialMediaPostResponse,
 * which holds it as post, and CombinedSocialMediaPostResponse, which holds those per network; a
 * field added here must be serializable too, or serializing the whole answer fails.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

import java.io.Serializable;

/**
 * The links of a shared post: to the course, to the sport activity, or a plain link.
 */
public class SocialMediaPost implements Serializable {
    private String course;
    private String sportActivity;
    private String link;

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getSportActivity() {
        return sportActivity;
    }

    public void setSportActivity(String sportActivity) {
        this.sportActivity = sportActivity;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "SocialMediaPost [course=" + course + ", sportActivity=" + sportActivity + ", link=" + link + "]";
    }
}
