/*
 * Rewrites each request's URL through BaseCommunication.applyBaseUrl.
 */
package app.core;

import okhttp3.Interceptor;
import okhttp3.Response;

class BaseUrlInterceptor implements Interceptor {

    private final CommunicationConfig config;

    public BaseUrlInterceptor(final CommunicationConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) {
        try {
            return BaseCommunication.applyBaseUrl(config, chain);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable; // rely on vacuous cast
    }
}
