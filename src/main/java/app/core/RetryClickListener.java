package app.core;

/**
 * Hands clicks on the empty state's retry button to the owning fragment's onRetryClicked.
 */
class RetryClickListener implements CtaLayout.OnCtaButtonClickListener {
    private final WebFragment owner;

    public RetryClickListener(WebFragment webFragment) {
        owner = webFragment;
    }

    @Override
    public void onClick() {
        owner.onRetryClicked();
    }
}
