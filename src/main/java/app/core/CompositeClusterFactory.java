/*
 * Sends cluster creation on to other factories, picked by the type string; each factory's getType
 * value is its key.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeClusterFactory implements ClusterFactory {

    private final Map<String, ClusterFactory> factories = new HashMap<>();

    @Override
    public ClusterView produce(String id, String type, JSONObject jsonObject, List<ClusterView> children, StringComparator comparator) throws JSONException {
        // An unknown type yields null rather than an exception.
        ClusterFactory factory = factories.get(type);
        return factory != null ? factory.produce(id, type, jsonObject, children, comparator) : null;
    }

    @Override
    public String getType() {
        return "GIGA_FACTORY";
    }

    /**
     * A factory with the same type replaces the earlier one; returning this lets calls be chained.
     */
    public CompositeClusterFactory register(ClusterFactory factory) {
        factories.put(factory.getType(), factory);
        return this;
    }

    /**
     * Returns a copy in HashMap order, which is unspecified.
     */
    public ArrayList<ClusterFactory> getFactories() {
        return new ArrayList<>(factories.values());
    }
}
