package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the backend endpoints. Each endpoint owns one communication (the Retrofit service and
 * its HTTP client) built from the app's network configuration. get() hands out one shared
 * instance per endpoint class, created on first use with the configuration that the application
 * supplies (RtNetworkConfigurationProvider).
 *
 * @param <C> the communication type of the endpoint
 */
public abstract class BaseEndpoint<C extends BaseCommunication> {

    private static final Map<Class<?>, BaseEndpoint<?>> instances = new HashMap<>();

    private final C communication;

    protected BaseEndpoint(Class<C> communicationClass, CommunicationConfig config) {
        try {
            this.communication = communicationClass.getDeclaredConstructor(CommunicationConfig.class).newInstance(config);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + communicationClass.getName(), e);
        }
    }

    public C getCommunication() {
        return communication;
    }

    /**
     * The shared instance of the endpoint class; the first call creates it.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <E extends BaseEndpoint> E get(Class<E> endpointClass) {
        BaseEndpoint<?> endpoint = instances.get(endpointClass);
        if (endpoint == null) {
            CommunicationConfig config = ((RtNetworkConfigurationProvider) DradatroBaseApplication.getInstance()).getRtNetworkConfiguration();
            try {
                endpoint = endpointClass.getDeclaredConstructor(CommunicationConfig.class).newInstance(config);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + endpointClass.getName(), e);
            }
            instances.put(endpointClass, endpoint);
        }
        return (E) endpoint;
    }
}
