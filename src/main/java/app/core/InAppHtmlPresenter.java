/*
 * Presentable that shows an in-app campaign's HTML through an InAppPresenter.
 */
package app.core;

import android.app.Activity;

public class InAppHtmlPresenter implements Presentable {

    private InAppPresenter presenter;
    private String campaignId;
    private String html;

    public InAppHtmlPresenter(InAppPresenter presenter, String campaignId, String html) {
        // All three arguments are checked here, so show never passes on a null presenter, campaign
        // id or HTML.
        Preconditions.checkNotNull(presenter, "InAppPresenter must not be null!");
        Preconditions.checkNotNull(campaignId, "CampaignId must not be null!");
        Preconditions.checkNotNull(html, "Html must not be null!");
        this.presenter = presenter;
        this.campaignId = campaignId;
        this.html = html;
    }

    @Override
    public void show(Activity currentActivity) {
        // The activity argument is not passed on; the presenter receives the campaign id, the HTML
        // and null.
        presenter.show(campaignId, html, null);
    }
}
