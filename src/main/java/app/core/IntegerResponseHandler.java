/*
 * RxJava Consumer that casts each emitted value to Integer and forwards it, with the application
 * given at construction, to DradatroBaseApplication.onIntegerResponse; a non-Integer value throws
 * ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.dradatro.android.common.util.DradatroBaseApplication;

public class IntegerResponseHandler implements Consumer {

    private final DradatroBaseApplication application;

    public IntegerResponseHandler(DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public void accept(Object statusId) {
        DradatroBaseApplication.onIntegerResponse(this.application, (Integer) statusId);
    }
}
