/*
 * Contract for building a ClusterView from its id, type, JSON data and already built children;
 * getType gives the key a factory is registered under.
 */
package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface ClusterFactory {
    ClusterView produce(String id, String type, JSONObject jsonObject, List<ClusterView> children, StringComparator comparator) throws JSONException;

    String getType();
}
