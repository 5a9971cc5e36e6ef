package app.core;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Carries the WeChat SDK's responses (handed over by the app's IWXAPIEventHandler in onResp) to
 * WeChatLogin, which listens through events() while an auth request is pending.
 */
public final class WeChatResponseBus {

    private static Subject<BaseResp> subject = PublishSubject.<BaseResp>create().toSerialized();

    private WeChatResponseBus() {
    }

    /**
     * Ends the stream of the previous request; listeners attached after this get only later
     * responses.
     */
    public static synchronized void reset() {
        subject.onComplete();
        subject = PublishSubject.<BaseResp>create().toSerialized();
    }

    public static synchronized Observable<BaseResp> events() {
        return subject;
    }

    /** Publishes a response to the current listeners. */
    public static synchronized void post(BaseResp response) {
        subject.onNext(response);
    }
}
