/*
 * Builds a Retrofit implementation of the service interface T once, in the constructor, backed by
 * a configured OkHttp client and Gson. createClientBuilder supplies the interceptor chain:
 * configured headers, base-URL rewrite, bearer token, optional gzip, and 410/429/503/401 checks
 * that throw. The constructor then adds logging, a disk cache, the cookie jar, the dispatcher and
 * an optional canned-response provider, followed by the converters and the RxJava adapter.
 * Subclasses steer this through protected hooks that the constructor calls, so an override runs
 * before the subclass's own fields are assigned. The static device token is shared by every
 * instance.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.exceptions.ApiDeprecatedException;
import com.dradatro.android.network.base.exceptions.RateLimitException;
import com.dradatro.android.network.base.exceptions.UnauthorizedException;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base class for communications
 */
@Instrumented
public abstract class BaseCommunication<T> {

    /**
     * Static, so one value is shared by all instances. HeaderInterceptor reads it on every request
     * with auth, so setDeviceToken also affects clients that are already built.
     */
    private static String deviceToken;

    private final T service;

    private final Dispatcher dispatcher = new Dispatcher();

    /**
     * Holds the jar actually given to the client, so clearSession and clearCookies act on the
     * cookies the requests use.
     */
    private final CookieJar cookieJar;

    private final Gson gson;

    /**
     * @param clazz  service interface: type of interface must not be null!
     * @param config communication configuration: baseUrl must not be empty!
     */
    protected BaseCommunication(final Class<T> clazz, final CommunicationConfig config) {
        // The class check comes first. A null config fails just after, with a NullPointerException
        // from getBaseUrl.
        if (clazz == null) {
            throw new IllegalArgumentException("type of interface must not be null");
        }

        final String baseUrl = config.getBaseUrl();
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IllegalArgumentException("baseUrl must not be null");
        }

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseUrl);

        // Interceptors added in createClientBuilder see the request before the ones added below,
        // because OkHttp runs application interceptors in the order they were added.
        final OkHttpClient.Builder builder = createClientBuilder(config, usesSnakeCase(), usesGzip());

        // Logging is added after the status interceptors, so it sits nearer the network. A 401,
        // 410, 429 or 503 reply is therefore logged before the exception for it is thrown.
        if (config.isLoggingEnabled()) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger(this));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(loggingInterceptor);
            LoggingHelper.addInterceptors(builder);
        }

        final String cacheDirectoryPath = config.getCacheDirectory();
        final String cacheFileName = getCacheFileName();

        // A cache is created only when both the configured directory and getCacheFileName are
        // non-null. With the default null file name no cache is used.
        if (cacheDirectoryPath != null && cacheFileName != null) {
            final File cacheDirectory = new File(cacheDirectoryPath, cacheFileName);
            builder.cache(new Cache(cacheDirectory, getCacheSize()));
        }

        // Replaces the MemoryCookieJar set in createBaseClientBuilder. A null jar falls back to
        // NO_COOKIES, so clearSession and clearCookies then do nothing.
        final CookieJar cookieJar = createCookieJar();
        if (cookieJar != null) {
            this.cookieJar = cookieJar;
        } else {
            this.cookieJar = CookieJar.NO_COOKIES;
        }
        builder.cookieJar(this.cookieJar);

        builder.dispatcher(dispatcher);

        // Added after logging. A response from the provider still passes back through logging and
        // the status checks, but interceptors added later in configureClient never run for it. The
        // default null provider adds nothing.
        final ResponseProvider responseProvider = getResponseProvider();
        if (responseProvider != null) {
            builder.addInterceptor(new ResponseProviderInterceptor(responseProvider));
        }

        // Runs after every built-in client setting, so an override may replace the cache, cookie
        // jar or dispatcher. If it replaces the jar, the cookieJar field still holds the one set
        // above.
        configureClient(builder);

        retrofitBuilder.client(builder.build());

        // use custom response converter
        retrofitBuilder.addConverterFactory(new ResponseConverterFactory());

        final GsonBuilder gsonBuilder = new GsonBuilder();

        // The hierarchy adapter serializes CommunicationStructure and all its subclasses. The
        // deserializer is bound to the exact CommunicationStructure type only.
        gsonBuilder.registerTypeHierarchyAdapter(CommunicationStructure.class, new CommunicationStructureSerializer());
        gsonBuilder.registerTypeAdapter(CommunicationStructure.class, new StructureDeserializer<>(CommunicationStructure.class));
        gsonBuilder.registerTypeAdapter(Relationships.class, createRelationshipsAdapter());

        // A null adapter from the subclass leaves Resource to Gson's default handling.
        final ResourceTypeAdapter resourceTypeAdapter = createResourceAdapter();
        if (resourceTypeAdapter != null) {
            gsonBuilder.registerTypeAdapter(Resource.class, resourceTypeAdapter);
        }

        gsonBuilder.addSerializationExclusionStrategy(new SerializationExclusion())
                .addDeserializationExclusionStrategy(new DeserializationExclusion());

        // usesSnakeCase is called twice: here, and at client setup, where it picks case=snake or
        // case=camel in the accept header. It must return the same value both times, or Gson's
        // field names and the case asked of the server disagree.
        if (usesSnakeCase()) {
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        }

        // Runs after the built-in adapters and naming policy, so an override can add to them or
        // replace them before gson is created.
        configureGson(gsonBuilder);

        gson = gsonBuilder.create();

        // Added after ResponseConverterFactory, so Retrofit asks that factory first. Its
        // convertBody then reaches this Gson converter for every body whose length is not zero.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));

        // Without this adapter, service methods that return Single, such as
        // getBundlesObservableV4, cannot be used.
        if (usesRxJava()) {
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }

        final Retrofit retrofit = retrofitBuilder.build();
        service = retrofit.create(clazz);
    }

    void logMessage(String message) {
        Logger.log(getLogTag(), message);
    }

    protected abstract ResourceTypeAdapter createResourceAdapter();

    /**
     * The default null means no provider interceptor is installed, so every request goes to the
     * network.
     */
    protected ResponseProvider getResponseProvider() {
        return null;
    }

    protected String getLogTag() {
        return "BaseCommunictaion";
    }

    protected boolean usesGzip() {
        return true;
    }

    protected boolean usesSnakeCase() {
        return true;
    }

    protected boolean usesRxJava() {
        return true;
    }

    protected void configureClient(final OkHttpClient.Builder builder) {
        // template method to configure builder
    }

    protected void configureGson(final GsonBuilder builder) {
        // template method to configure gson
    }

    /**
     * Standalone client with snake case and gzip turned on. It has the base interceptors, a
     * MemoryCookieJar and two-minute timeouts, but none of the logging, cache, provider or hook
     * settings the constructor adds.
     */
    public static OkHttpClient buildClient(@NonNull CommunicationConfig config) {
        return createClient(config, true, true);
    }

    public static OkHttpClient createClient(@NonNull CommunicationConfig config, final boolean useSnakeCase, final boolean useGzip) {
        return createClientBuilder(config, useSnakeCase, useGzip).build();
    }

    /**
     * 120000 ms gives two minutes each for connecting and reading. The constructor replaces this
     * MemoryCookieJar, but clients from buildClient and createClient keep it.
     */
    private static OkHttpClient.Builder createBaseClientBuilder() {
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.cookieJar(new MemoryCookieJar());
        clientBuilder.connectTimeout(120000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(120000L, TimeUnit.MILLISECONDS);

        return clientBuilder;
    }

    private static OkHttpClient.Builder createClientBuilder(@NonNull CommunicationConfig config, final boolean useSnakeCase, final boolean useGzip) {
        final OkHttpClient.Builder clientBuilder = createBaseClientBuilder();

        // With no headers, no HeaderInterceptor is added, so neither the configured headers nor
        // the auth headers are sent.
        final RequestHeaders headers = config.getHeaders();
        if (headers != null) {
            // add headers via interceptor
            clientBuilder.addInterceptor(new HeaderInterceptor(headers, useSnakeCase));
        }

        // rewrite the request url via interceptor
        clientBuilder.addInterceptor(new BaseUrlInterceptor(config));

        // add authorization header
        clientBuilder.addInterceptor(new AuthorizationInterceptor(config));

        if (useGzip) {
            // use gzip request interceptor to compress request bodies
            clientBuilder.addInterceptor(new GzipRequestInterceptor());
        }

        // intercept deprecated api responses
        clientBuilder.addInterceptor(new DeprecatedApiInterceptor());
        // intercept rate limit responses
        clientBuilder.addInterceptor(new RateLimitInterceptor());
        // intercept unauthorized responses
        clientBuilder.addInterceptor(new UnauthorizedInterceptor());

        return clientBuilder;
    }

    /**
     * Helper for BaseUrlInterceptor. It swaps the request URL for the one
     * DeviceValueFormatter.buildBaseUrl derives from the config and the current URL string.
     * newBuilder keeps the method, headers and body.
     */
    static Response applyBaseUrl(@NonNull CommunicationConfig config, Interceptor.Chain chain) throws IOException {
        final Request originalRequest = chain.request();

        final Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.url(DeviceValueFormatter.buildBaseUrl(config, originalRequest.url().toString()));

        return chain.proceed(requestBuilder.build());
    }

    /**
     * @return the cacheFileName identifying the cache, or {@code null} to use no cache
     */
    @Nullable
    protected String getCacheFileName() {
        return null;
    }

    /**
     * @return size of the cache in bytes
     */
    protected long getCacheSize() {
        // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB). The size is only used when a cache is
        // created.
        return 10 * 1024 * 1024;
    }

    /**
     * Clears cookies only when the jar in use is a MemoryCookieJar. With NO_COOKIES or any other
     * jar it does nothing.
     */
    public void clearSession() {
        if (cookieJar instanceof MemoryCookieJar) {
            ((MemoryCookieJar) cookieJar).clear();
        }
    }

    /**
     * Has the same effect as clearSession.
     */
    public void clearCookies() {
        if (cookieJar instanceof MemoryCookieJar) {
            ((MemoryCookieJar) cookieJar).clear();
        }
    }

    public T getService() {
        return service;
    }

    public static void setDeviceToken(final String deviceToken) {
        BaseCommunication.deviceToken = deviceToken;
    }

    public final Gson getGson() {
        return gson;
    }

    /**
     * Override to supply another jar. Returning null makes the constructor fall back to
     * NO_COOKIES, which disables cookies.
     */
    protected CookieJar createCookieJar() {
        return new MemoryCookieJar();
    }

    protected RelationshipsAdapter createRelationshipsAdapter() {
        return new RelationshipsAdapter();
    }

    static class ResponseConverterFactory extends Converter.Factory {

        private ResponseConverterFactory() {
        }

        @Override
        @Nullable
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Wraps every response type, so each body passes through convertBody before any other
            // converter sees it.
            return new ResponseBodyConverter(this, retrofit, type, annotations);
        }

        final Object convertBody(Retrofit retrofit, Type type, Annotation[] annotations, @NonNull ResponseBody value) throws IOException {
            // an empty body is converted to null instead of being handed to the next converter
            if (value.contentLength() == 0) {
                return null;
            }

            // nextResponseBodyConverter skips this factory, so the lookup cannot return this
            // converter again and recurse. A length of -1 (unknown) is not caught above and
            // reaches the delegate.
            final Converter<ResponseBody, Object> delegate = retrofit.<Object>nextResponseBodyConverter(this, type, annotations);
            return delegate.convert(value);
        }
    }

    /**
     * Base ResponseProvider interface
     */
    @Instrumented
    public interface ResponseProvider {

        Response provide(Request request);
    }

    /**
     * Adds the configured headers and, if credentials are present, the auth headers to each request.
     */
    @Instrumented
    static class HeaderInterceptor implements Interceptor {

        private final RequestHeaders credentials;
        private final boolean snakeCase;

        private HeaderInterceptor(final RequestHeaders credentials, final boolean snakeCase) {
            this.credentials = credentials;
            this.snakeCase = snakeCase;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            if (credentials == null) {
                return chain.proceed(chain.request());
            }

            final Request.Builder builder = chain.request().newBuilder();

            // add basic headers
            for (Map.Entry<String, String> header : credentials.getHeaders().entrySet()) {
                // Each value passes through DeviceValueFormatter.formatValue first. addHeader
                // appends, so a header the request already has is sent twice rather than replaced.
                final String value = DeviceValueFormatter.formatValue(header.getValue());
                builder.addHeader(header.getKey(), value);
            }

            // add auth headers if present
            if (credentials.hasAuth()) {
                final String appKey = credentials.getAuth().getAppKey();
                final String appSecret = credentials.getAuth().getAppSecret();

                // One Date feeds both X-Date and the token, so the two refer to the same instant.
                final Date date = new Date();

                builder.addHeader("X-Date", DeviceValueFormatter.formatDate(date));
                builder.addHeader("X-Auth-Token", DeviceValueFormatter.createAuthToken(date, appKey, appSecret));
                // Example: language "de" and country "at" give "de-AT". An empty country gives
                // "de-".
                builder.addHeader("X-Locale", Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US));

                if (deviceToken != null) {
                    builder.addHeader("X-Device-Token", deviceToken);
                }

                // Accept example: with snake case it is
                // application/json;case=snake;time_format=ms, otherwise case=camel.
                final StringBuilder response = new StringBuilder();
                response.append("application/json").append(";");

                if (snakeCase) {
                    response.append("case=snake");
                } else {
                    response.append("case=camel");
                }
                response.append(";").append("time_format=ms");

                final String accept = response.toString();

                // add custom content type header
                builder.addHeader("content-type", "application/json");
                // add custom accept type header for built in json serializer
                builder.addHeader("accept", accept);
            }

            // content-type and accept are only added when credentials carry auth. Without auth,
            // only the configured headers are sent.
            return chain.proceed(builder.build());
        }

    }

    /**
     * Interceptor intercepting all unauthorized responses: an instance of {@link UnauthorizedException} will be thrown!
     */
    static class UnauthorizedInterceptor implements Interceptor {

        private UnauthorizedInterceptor() {
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            final Response response = chain.proceed(chain.request());

            if (response == null) {
                return null;
            }

            // Only 401 becomes an exception; every other code is returned unchanged.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new UnauthorizedException(response);
            }

            return response;
        }

    }

    /**
     * Interceptor for rate limit / service unavailable responses. For those a {@link RateLimitException} is thrown,
     * carrying the Retry-After delay if the server sent a valid one.
     */
    static class RateLimitInterceptor implements Interceptor {

        private RateLimitInterceptor() {
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            final Response response = chain.proceed(chain.request());

            if (response == null) {
                return null;
            }

            // 503 and 429 are handled alike. 429 has no HttpURLConnection constant, hence the
            // literal.
            if (response.code() == HttpURLConnection.HTTP_UNAVAILABLE || response.code() == 429) {

                final String retryAfter = response.header("Retry-After");

                try {
                    // Retry-After is read as whole seconds and passed on in milliseconds, so 30
                    // becomes 30000. A missing header (parseLong of null) or a date value throws
                    // NumberFormatException, and the exception is then built without a delay.
                    throw new RateLimitException(response, Long.parseLong(retryAfter) * 1000);
                } catch (NumberFormatException e) {
                    throw new RateLimitException(response);
                }
            }

            return response;
        }

    }

    static class DeprecatedApiInterceptor implements Interceptor {

        private DeprecatedApiInterceptor() {
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            final Response response = chain.proceed(chain.request());

            if (response == null) {
                return null;
            }

            // A 410 Gone reply is turned into ApiDeprecatedException instead of being returned.
            if (response.code() == HttpURLConnection.HTTP_GONE) {
                throw new ApiDeprecatedException(response);
            }

            return response;
        }

    }

    static class ResponseProviderInterceptor implements Interceptor {

        private final ResponseProvider responseProvider;

        private ResponseProviderInterceptor(final ResponseProvider responseProvider) {
            this.responseProvider = responseProvider;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            // A non-null response from the provider is returned without calling the network or any
            // interceptor after this one. Null falls through to the normal chain.
            final Response response = responseProvider.provide(chain.request());

            if (response == null) {
                return chain.proceed(chain.request());
            } else {
                return response;
            }
        }

    }

    /**
     * Interceptor gzipping the request body and setting the Content-Encoding header
     */
    @Instrumented
    static class GzipRequestInterceptor implements Interceptor {

        private GzipRequestInterceptor() {
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            final Request originalRequest = chain.request();

            // Requests without a body, such as GET, pass through unchanged.
            if (originalRequest.body() == null) {
                return chain.proceed(originalRequest);
            }

            final Request.Builder requestBuilder = originalRequest.newBuilder();
            // header() replaces any existing Content-Encoding. The method is kept and only the
            // body is swapped for the compressed one.
            requestBuilder.header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzipBody(originalRequest.body()));

            return chain.proceed(requestBuilder.build());
        }

        private RequestBody gzipBody(final RequestBody body) {
            return new RequestBody() {

                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // -1 marks the length as unknown, since the compressed size is only known
                    // after writing. OkHttp then streams the body chunked.
                    return -1;
                }

                @Override
                public void writeTo(@NonNull BufferedSink sink) throws IOException {
                    BufferedSink gzippedSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzippedSink);
                    // Closing the gzip sink writes the remaining compressed data and the gzip
                    // trailer. Without it the body would end truncated.
                    gzippedSink.close();
                }

            };
        }

    }

    /**
     * Interceptor for authorization header
     */
    @Instrumented
    static class AuthorizationInterceptor implements Interceptor {

        private final CommunicationConfig config;

        private AuthorizationInterceptor(final CommunicationConfig config) {
            this.config = config;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            if (config == null) {
                return chain.proceed(chain.request());
            }

            // A null or empty token sends the request with no Authorization header. The token is
            // read on every request, so a changed token applies to the next call.
            if (config.getAuthToken() == null || config.getAuthToken().length() == 0) {
                return chain.proceed(chain.request());
            }

            final Request.Builder builder = chain.request().newBuilder();
            // Example: token abc gives "Authorization: Bearer abc". addHeader appends to any
            // Authorization header already present.
            builder.addHeader("Authorization", "Bearer " + config.getAuthToken());

            return chain.proceed(builder.build());
        }

    }

}
