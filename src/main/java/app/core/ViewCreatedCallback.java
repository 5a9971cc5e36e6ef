package app.core;

/**
 * Hands CtaLayout's onCreated to the owning fragment's onRetryClicked.
 */
class ViewCreatedCallback implements CtaLayout.OnCtaButtonClickListener {
    private final WebFragment owner;

    public ViewCreatedCallback(WebFragment webFragment) {
        owner = webFragment;
    }

    @Override
    public void onClick() {
        owner.onRetryClicked();
    }
}
