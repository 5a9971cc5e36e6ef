package app.core;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs the backend requests and answers (their first lines and headers) through Logger.
 */
public final class LoggingHelper {

    private LoggingHelper() {
    }

    public static void addInterceptors(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d("OkHttp", message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        builder.addInterceptor(interceptor);
    }
}
