/*
 * Raw Converter that ResponseConverterFactory creates for one response type. convert hands each
 * body to the factory's convertBody, so a zero-length body becomes null and any other goes to the
 * next converter.
 */
package app.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class ResponseBodyConverter implements Converter {

    private final BaseCommunication.ResponseConverterFactory factory;
    private final Retrofit retrofit;
    private final Type type;
    private final Annotation[] annotations;


    public ResponseBodyConverter(BaseCommunication.ResponseConverterFactory factory, Retrofit retrofit, Type type, Annotation[] annotations) {
        this.factory = factory;
        this.retrofit = retrofit;
        this.type = type;
        this.annotations = annotations;
    }

    @Override
    public Object convert(Object value) {
        try {
            return factory.convertBody(retrofit, type, annotations, (ResponseBody) value);
        } catch (Throwable e) {
            // The erased generic cast throws the original throwable, including a checked
            // IOException, unchanged out of convert.
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable; // rely on vacuous cast
    }
}
