package app.core;

import java.util.List;

/**
 * What the plan detail screen shows of one training plan: its card, what to expect, its
 * benefits, and the author's quote and picture.
 */
public class PlanDetailData {
    public ContentItem card;
    public String expectationTitle;
    public String expectation;
    public List<IconItem> benefits;
    public int authorImage;
    public String quote;
    public String quoteAuthor;
}
