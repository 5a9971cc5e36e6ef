/*
 * RxJava Consumer that casts each emitted value to MeResponse and passes it, together with the
 * application given at construction, to DradatroBaseApplication.onMeResponse; a value of any other
 * type throws ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.util.DradatroBaseApplication;

public class MeResponseHandler implements Consumer {

    private final DradatroBaseApplication application;

    public MeResponseHandler(DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public void accept(Object meResponse) {
        DradatroBaseApplication.onMeResponse(this.application, (MeResponse) meResponse);
    }
}
