package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Passes the push token to every provider's setPushToken. The token itself is not null-checked here.
 */
final class PushTokenAction extends Lambda<Unit> implements Function1<CrmProvider, Unit> {
    final String token;

    PushTokenAction(String token) {
        super(1);
        this.token = token;
    }

    @Override
    public Unit invoke(CrmProvider crmProvider) {
        applyToProvider(crmProvider);
        return Unit.INSTANCE;
    }

    public final void applyToProvider(CrmProvider provider) {
        Preconditions.checkNotNullParameter(provider, "provider");
        provider.setPushToken(this.token);
    }
}
