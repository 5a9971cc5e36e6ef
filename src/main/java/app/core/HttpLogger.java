/*
 * Forwards each OkHttp log line to the owning communication's logMessage, which logs it under that
 * instance's tag.
 */
package app.core;

import okhttp3.logging.HttpLoggingInterceptor;

class HttpLogger implements HttpLoggingInterceptor.Logger {

    private final BaseCommunication communication;

    public HttpLogger(BaseCommunication communication) {
        super();
        this.communication = communication;
    }

    @Override
    public void log(String message) {
        communication.logMessage(message);
    }
}
