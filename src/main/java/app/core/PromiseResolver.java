/*
 * RxJava Consumer that resolves the React promise captured at construction with each value it
 * accepts.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.facebook.react.bridge.Promise;

public class PromiseResolver implements Consumer {

    private final Promise promise;

    public PromiseResolver(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void accept(Object result) {
        promise.resolve(result);
    }

}
