/*
 * Holds the configured CRM providers in a single enum instance and fans calls out to them.
 * initialize loads and initializes the providers, sets the initialized flag and, if enabled,
 * starts the login handler. Each sender builds a per-provider block and passes it, with
 * provider-type filters, to dispatchToProviders. Before initialization that method only logs;
 * afterwards it runs the block on each provider whose class matches a filter, or on every provider
 * for All. Several senders subscribe on the IO scheduler and log failures instead of rethrowing,
 * and screen tracking also requires a whitelisted name.
 */
package app.core;

import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Action;
import kotlin.Unit;

import io.reactivex.functions.Consumer;
import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum CrmManager {
    INSTANCE;

    /**
     * Read by trackScreen through WhitelistUtils.contains; it starts as null.
     */
    private Set<String> screenNameWhiteList;
    /**
     * Empty until initialize, so lookups made before then find no provider.
     */
    private List<? extends CrmProvider> providers = CollectionUtils.emptyList();
    /**
     * Gates dispatchToProviders, trackScreen and getSession; it is set only after every provider's
     * initialize has returned.
     */
    private boolean initialized;

    @Override
    public String toString() {
        return "CrmManager(screenNameWhiteList=" + this.screenNameWhiteList + ", providers=" + this.providers + ")";
    }

    public final void initialize(Application application, BaseEventSet baseEventSet) {
        Preconditions.checkNotNullParameter(application, "app");
        Preconditions.checkNotNullParameter(baseEventSet, "crmConfig");
        // Replaces the provider list as a whole with the one the config returns.
        this.providers = baseEventSet.getEvents();
        for (CrmProvider crmProvider : this.providers) {
            Logger.info("CrmManager", "Initialize " + crmProvider);
            crmProvider.initialize(application);
        }
        // Set after the loop, so an exception from a provider's initialize leaves the manager
        // uninitialized and makes every dispatch a logged no-op.
        this.initialized = true;
        Logger.info("CrmManager", "CrmManager initialized");
        if (baseEventSet.isEnabled()) {
            // Started only once initialized is true, because its start pushes the tracking id
            // through dispatchToProviders, which drops calls made before then.
            new CrmLoginHandler(application, this).start();
        }
    }

    public final void trackAttributes(Map<String, ? extends Object> attributes) {
        Preconditions.checkNotNullParameter(attributes, "attributes");
        // Wraps the raw map in an anonymous AnalyticsAttributes subclass so that sendAttributes
        // can be reused.
        sendAttributes(new AnalyticsAttributes(attributes) {
        });
    }

    public final void sendAttributes(final AnalyticsAttributes attributes) {
        Preconditions.checkNotNullParameter(attributes, "attributes");
        // An empty map is logged and dropped without reaching any provider.
        if (attributes.attributes.isEmpty()) {
            Logger.info("CrmManager", "Attributes are empty and will be ignored");
        } else {
            dispatchToProviders(new CrmProvider.CrmProviderType[]{CrmProvider.CrmProviderType.All}, new Function1<CrmProvider, Unit>() {
                @Override
                public Unit invoke(CrmProvider crmProvider) {
                    sendAttributesTo(crmProvider);
                    return Unit.INSTANCE;
                }

                public final void sendAttributesTo(final CrmProvider provider) {
                    Preconditions.checkNotNullParameter(provider, "provider");
                    // The log line shows the manager's toString (whitelist and providers), not the
                    // single provider.
                    Logger.info("CrmManager", "Sending " + attributes + " to " + CrmManager.this + ":\n ");
                    provider.setUserProfile(attributes).subscribeOn(Schedulers.io()).subscribe(new Action() {
                        @Override
                        public final void run() {
                        }
                    }, new Consumer() {
                        @Override
                        public final void accept(Object error) {
                            Throwable th = (Throwable) error;
                            Logger.error("CrmManager", "Sending " + attributes + " to " + CrmManager.this + " FAILED with:\n " + th.getMessage());
                        }
                    });
                }
            });
        }
    }

    /**
     * Goes to every provider. A failure is logged, not rethrown.
     */
    public final void setUserIdForTracking(final String userIdForTracking) {
        Preconditions.checkNotNullParameter(userIdForTracking, "userIdForTracking");
        dispatchToProviders(new CrmProvider.CrmProviderType[]{CrmProvider.CrmProviderType.All}, new Function1<CrmProvider, Unit>() {
            @Override
            public Unit invoke(CrmProvider crmProvider) {
                setUserIdOn(crmProvider);
                return Unit.INSTANCE;
            }

            public final void setUserIdOn(CrmProvider provider) {
                Preconditions.checkNotNullParameter(provider, "provider");
                Logger.info("CrmManager", "Set uidt=" + userIdForTracking + " in " + CrmManager.this);
                // Unlike the other senders, this call is not moved to the IO scheduler, so it runs
                // on the calling thread.
                provider.getTag(userIdForTracking).subscribe(new Action() {
                    @Override
                    public final void run() {
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(Object error) {
                        Throwable th = (Throwable) error;
                        Logger.error("CrmManager", "Set uidt=" + userIdForTracking + " in " + CrmManager.this + " FAILED with:\n " + th.getMessage());
                    }
                });
            }
        });
    }

    public final PushNotifier getSession() {
        return findSessionInfo();
    }

    public final void setBadgeCount(final int badgeCount) {
        dispatchToProviders(new CrmProvider.CrmProviderType[]{CrmProvider.CrmProviderType.All}, new Function1<CrmProvider, Unit>() {
            @Override
            public Unit invoke(CrmProvider crmProvider) {
                setBadgeCountOn(crmProvider);
                return Unit.INSTANCE;
            }

            public final void setBadgeCountOn(CrmProvider provider) {
                Preconditions.checkNotNullParameter(provider, "provider");
                Logger.info("CrmManager", "Set badge count on " + CrmManager.this);
                // A direct call; an exception thrown here leaves dispatchToProviders, and later
                // providers are not reached.
                provider.setBadgeCount(badgeCount);
            }
        });
    }

    public final void fetchAttributes(final TagsListener callback) {
        Preconditions.checkNotNullParameter(callback, "callback");
        Function1<CrmProvider, Unit> fetcher = new Function1<CrmProvider, Unit>() {
            @Override
            public Unit invoke(CrmProvider crmProvider) {
                fetchAttributesFrom(crmProvider);
                return Unit.INSTANCE;
            }

            public final void fetchAttributesFrom(CrmProvider provider) {
                Preconditions.checkNotNullParameter(provider, "provider");
                Logger.info("CrmManager", "Get crm attributes from " + CrmManager.this);
                // Every matching provider is handed the same callback object.
                provider.setPayload(callback);
            }
        };
        dispatchToProviders(new CrmProvider.CrmProviderType[]{CrmProvider.CrmProviderType.All}, fetcher);
    }

    public static void trackEvent$default(CrmManager crmManager, CrmEvent crmEvent, CrmProvider.CrmProviderType[] filters, int mask, Object marker) {
        // Bit 2 marks the filters as omitted and replaces them with the one default provider type;
        // for example, trackEvent passes mask 2 with null filters.
        if ((mask & 2) != 0) {
            filters = new CrmProvider.CrmProviderType[]{CrmProvider.CrmProviderType.PUSHWOOSH};
        }
        crmManager.sendEvent(crmEvent, filters);
    }

    public final void trackEvent(CrmEvent event) {
        trackEvent$default(this, event, null, 2, null);
    }

    public final void sendEvent(final CrmEvent event, CrmProvider.CrmProviderType... filters) {
        Preconditions.checkNotNullParameter(event, "event");
        Preconditions.checkNotNullParameter(filters, "filters");
        Function1<CrmProvider, Unit> trackEvent = new Function1<CrmProvider, Unit>() {
            @Override
            public Unit invoke(CrmProvider crmProvider) {
                trackEventOn(crmProvider);
                return Unit.INSTANCE;
            }

            public final void trackEventOn(final CrmProvider provider) {
                Preconditions.checkNotNullParameter(provider, "provider");
                Logger.info("CrmManager", "Sending event with action: '" + event.getAction() + "' and params: " + event.getParameters() + " to " + CrmManager.this);
                provider.trackEvent(event).subscribeOn(Schedulers.io()).subscribe(new Action() {
                    @Override
                    public final void run() {
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(Object error) {
                        Throwable th = (Throwable) error;
                        Logger.error("CrmManager", "Sending event with action: '" + event.getAction() + "' and params: " + event.getParameters() + " to " + CrmManager.this + " FAILED with:\n " + th.getMessage());
                    }
                });
            }
        };
        // The copy gives dispatchToProviders its own array, separate from the caller's varargs.
        dispatchToProviders((CrmProvider.CrmProviderType[]) Arrays.copyOf(filters, filters.length), trackEvent);
    }

    public static void sendEventsInOrder$default(CrmManager crmManager, CrmAction[] events, CrmProvider.CrmProviderType filter, boolean propagateErrors, int mask, Object marker) {
        // Bit 2 sets the default filter, and bit 4 sets propagateErrors to false. Mask 6 from the
        // login handler replaces both, while mask 4 from logout keeps its explicit filter.
        if ((mask & 2) != 0) {
            filter = CrmProvider.CrmProviderType.PUSHWOOSH;
        }
        if ((mask & 4) != 0) {
            propagateErrors = false;
        }
        crmManager.sendEventsInOrder(events, filter, propagateErrors);
    }

    public final void sendEventsInOrder(CrmAction[] events, CrmProvider.CrmProviderType filter, boolean propagateErrors) {
        Preconditions.checkNotNullParameter(events, "events");
        Preconditions.checkNotNullParameter(filter, "filter");
        // A single filter, so the batch reaches one provider type, or every provider for All. One
        // BatchSendAction instance is shared across all matching providers.
        dispatchToProviders(new CrmProvider.CrmProviderType[]{filter}, new BatchSendAction(events, propagateErrors));
    }

    public static void trackScreen$default(CrmManager crmManager, String screenName, CrmProvider.CrmProviderType[] filters, int mask, Object marker) {
        if ((mask & 2) != 0) {
            filters = new CrmProvider.CrmProviderType[]{CrmProvider.CrmProviderType.PUSHWOOSH};
        }
        crmManager.trackScreen(screenName, filters);
    }

    public final void setUserId(String userId) {
        // Goes through screen tracking with mask 2, so userId is treated as a screen name and sent
        // to the default provider type only if it is whitelisted.
        trackScreen$default(this, userId, null, 2, null);
    }

    public final void trackScreen(String screenName, CrmProvider.CrmProviderType... filter) {
        Preconditions.checkNotNullParameter(screenName, "screenName");
        Preconditions.checkNotNullParameter(filter, "filter");
        // The checks run in this order: initialized, then a non-empty name, then the whitelist.
        // Only a name that passes all three is sent, as a ScreenOpenEvent.
        if (!this.initialized) {
            Logger.error("CrmManager", "CRM is not initialized! Screen with name " + screenName + " won't be tagged...");
            return;
        }
        if (StringUtils.isNullOrEmpty(screenName)) {
            Logger.warn("CrmManager", "Empty screen name passed! Screen open event won't be sent...");
            return;
        }
        if (WhitelistUtils.contains(this.screenNameWhiteList, screenName)) {
            Logger.info("CrmManager", "Tagging screen: " + screenName);
            sendEvent(new ScreenOpenEvent(screenName), (CrmProvider.CrmProviderType[]) Arrays.copyOf(filter, filter.length));
            return;
        }
        Logger.error("CrmManager", "Screen with name '" + screenName + "' is not on the whitelist. It won't be tagged...");
    }

    public final boolean hasProvider(CrmProvider.CrmProviderType type) {
        Preconditions.checkNotNullParameter(type, "type");
        List<? extends CrmProvider> list = this.providers;
        // An empty list returns false at once. Otherwise the runtime class must equal the type's
        // provider class exactly, so a subclass of that class does not count.
        if ((list instanceof Collection) && list.isEmpty()) {
            return false;
        }
        for (CrmProvider crmProvider : list) {
            if (Preconditions.areEqual(crmProvider.getClass(), type.getProviderClass())) {
                return true;
            }
        }
        return false;
    }

    public final CrmProvider.CrmProviderType getProviderTypeForMessage(RemoteMessage remoteMessage) {
        Object candidate;
        Preconditions.checkNotNullParameter(remoteMessage, "remoteMessage");
        Iterator<? extends CrmProvider> it = this.providers.iterator();
        while (true) {
            if (!it.hasNext()) {
                candidate = null;
                break;
            }
            candidate = it.next();
            // Takes the first provider, in list order, that claims the message.
            if (((CrmProvider) candidate).isPushMessage(remoteMessage)) {
                break;
            }
        }
        CrmProvider provider = (CrmProvider) candidate;
        for (CrmProvider.CrmProviderType crmProviderType : CrmProvider.CrmProviderType.values()) {
            // Compares each constant's provider class with the exact class of that provider, or
            // with null when no provider claimed the message; the first equal constant is
            // returned, else null.
            if (Preconditions.areEqual(crmProviderType.getProviderClass(), provider != null ? provider.getClass() : null)) {
                return crmProviderType;
            }
        }
        return null;
    }

    public final void setPushToken(String pushToken) {
        // PushTokenAction forwards the same token to each provider.
        dispatchToProviders(new CrmProvider.CrmProviderType[]{CrmProvider.CrmProviderType.All}, new PushTokenAction(pushToken));
    }

    private final void dispatchToProviders(CrmProvider.CrmProviderType[] filters, Function1<? super CrmProvider, Unit> block) {
        // Before initialize, the block is skipped and only part of its class name is logged.
        if (!this.initialized) {
            String name = block.getClass().getName();
            Preconditions.checkNotNullExpressionValue(name, "block.javaClass.name");
            Logger.info("CrmManager", "CRM is not enabled! " + Substrings.substringBetween(name, '$', '$') + " won't be executed...");
            return;
        }
        // Matching providers are collected first; the block then runs on each of them in
        // provider-list order.
        Collection<CrmProvider> matchingProviders = new ArrayList<>();
        for (CrmProvider it : this.providers) {
            boolean matches = false;
            int i = 0;
            int length = filters.length;
            while (true) {
                if (i >= length) {
                    break;
                }
                CrmProvider.CrmProviderType type = filters[i];
                // All matches any provider; otherwise the provider's exact runtime class must
                // equal the type's provider class. The loop stops at the first matching filter, so
                // a provider is added once even when several filters match.
                if (type == CrmProvider.CrmProviderType.All || Preconditions.areEqual(type.getProviderClass(), it.getClass())) {
                    matches = true;
                    break;
                }
                i++;
            }
            if (matches) {
                matchingProviders.add(it);
            }
        }
        for (CrmProvider provider : matchingProviders) {
            block.invoke(provider);
        }
    }

    private final PushNotifier findSessionInfo() {
        Object candidate;
        if (!this.initialized) {
            // Returns null before initialize, even if initialize stored providers and then failed.
            return null;
        }
        Iterator<? extends CrmProvider> it = this.providers.iterator();
        while (true) {
            if (!it.hasNext()) {
                candidate = null;
                break;
            }
            candidate = it.next();
            // The first provider with a non-null notifier wins, and getPushNotifier is called on
            // it again for the result.
            if (((CrmProvider) candidate).getPushNotifier() != null) {
                break;
            }
        }
        CrmProvider crmProvider = (CrmProvider) candidate;
        if (crmProvider != null) {
            return crmProvider.getPushNotifier();
        }
        return null;
    }
}
