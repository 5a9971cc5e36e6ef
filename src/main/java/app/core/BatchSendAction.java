/*
 * Sends a fixed array of CRM actions to one provider as a single merged batch. invoke hands the
 * provider to sendToProvider, which maps each action to the matching provider call, swallows that
 * call's errors unless propagateErrors is set, then merges the calls and subscribes on the IO
 * scheduler. The array and the flag are set once at construction and read on every invocation, so
 * one instance can be applied to several providers in turn.
 */
package app.core;

import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import io.reactivex.functions.Action;
import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;

/**
 * A Kotlin function of arity 1, so dispatchToProviders can invoke it once per provider.
 */
final class BatchSendAction extends Lambda<Unit> implements Function1<CrmProvider, Unit> {
    final CrmAction[] events;
    final boolean propagateErrors;

    BatchSendAction(CrmAction[] events, boolean propagateErrors) {
        super(1);
        this.events = events;
        this.propagateErrors = propagateErrors;
    }

    @Override
    public Unit invoke(CrmProvider crmProvider) {
        sendToProvider(crmProvider);
        return Unit.INSTANCE;
    }

    public final void sendToProvider(CrmProvider provider) {
        Preconditions.checkNotNullParameter(provider, "provider");
        CrmAction[] actions = this.events;
        // Sized to the action count; it holds one Completable per action, in array order.
        Collection responses = new ArrayList(actions.length);
        for (CrmAction it : actions) {
            Completable trackResponse;
            if (it instanceof CrmEvent) {
                trackResponse = provider.trackEvent((CrmEvent) it);
            } else if (it instanceof AnalyticsAttributes) {
                trackResponse = provider.setUserProfile((AnalyticsAttributes) it);
            } else if (it instanceof CrmSetUserEvent) {
                // An empty uidt means no user. A non-empty one goes to getTag, while the
                // CrmSetUserEvent("") sent on logout falls back to getUserInfo.
                if (((CrmSetUserEvent) it).getUidt().length() > 0) {
                    trackResponse = provider.getTag(((CrmSetUserEvent) it).getUidt());
                } else {
                    trackResponse = provider.getUserInfo();
                }
            } else {
                // Reached for any other CrmAction subtype and also for a null element; the
                // exception escapes before the merged batch is subscribed.
                throw new NoWhenBranchMatchedException();
            }
            // Unless errors should propagate, a failing action must not stop the others
            responses.add(this.propagateErrors ? trackResponse : trackResponse.onErrorComplete());
        }
        // merge subscribes to all sources at once, so the calls run concurrently. With
        // propagateErrors true, the first error ends the merged stream and is only logged by the
        // consumer below.
        Completable.merge((Iterable) responses).subscribeOn(Schedulers.io()).subscribe(new Action() {
            @Override
            public final void run() {
            }
        }, new Consumer() {
            @Override
            public final void accept(Object error) {
                Throwable e = (Throwable) error;
                Logger.info("CrmManager", "Sending events/attributes in order FAILED with:\n" + e.getMessage());
            }
        });
    }
}
