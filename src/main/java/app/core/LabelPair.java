/*
 * Mutable title and subtitle pair; the constructor fills both through the public setters, subtitle
 * before title.
 */
package app.core;

public class LabelPair {
    private String title;
    private String subtitle;

    public LabelPair(String title, String subtitle) {
        setSubtitle(subtitle);
        setTitle(title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


}
