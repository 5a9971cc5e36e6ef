/*
 * Single.fromCallable runs call() at subscription time, so the repository builds the banner
 * ContentItem on the subscribing thread, and any exception it throws becomes the Single's error.
 */
package app.core;

import java.util.concurrent.Callable;

class PremiumBannerCallable implements Callable<ContentItem> {
    private final PremiumBannerRepository repository;

    public PremiumBannerCallable(PremiumBannerRepository repository) {
        this.repository = repository;
    }

    @Override
    public ContentItem call() throws Exception {
        return repository.createBanner();
    }
}
