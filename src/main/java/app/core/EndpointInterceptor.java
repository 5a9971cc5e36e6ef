package app.core;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * An internally used {@link Interceptor} implementation for configuring an {@link okhttp3.OkHttpClient} to
 * add the users' languages into the {@literal Accept-Language} header.
 */
class EndpointInterceptor implements Interceptor
{
    private final NutritionCommunication endpoint;

    /**
     * Creates an instance of {@link EndpointInterceptor} for the given {@link NutritionCommunication}.
     *
     * @param endpoint
     *         the {@link NutritionCommunication} for which the {@link EndpointInterceptor} should perform
     *         the interception logic of {@link #intercept(Chain)}.
     */
    public EndpointInterceptor(NutritionCommunication endpoint)
    {
        this.endpoint = endpoint;
    }

    @Override
    public Response intercept(Chain chain)
    {
        try
        {
            // The header logic lives in the endpoint so that it reads the current language set on
            // every request.
            return this.endpoint.proceedWithLanguage(chain);
        }
        catch (Throwable throwable)
        {
            // sneakyThrow never returns. An IOException passes through unchanged even though
            // intercept declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        // The cast to T is erased, so it never throws, and a checked exception escapes undeclared.
        throw (T) throwable;
    }
}
