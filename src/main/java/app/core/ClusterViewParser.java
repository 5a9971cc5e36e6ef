/*
 * Builds a tree of ClusterView objects from JSON text. parse reads the text and hands its
 * "structure" object to parseStructure. parseStructure recurses depth-first through "children",
 * parses an optional "rule" with RuleParser, and asks the factory to produce each node, passing
 * the string comparator along. A node that fails to parse is logged and becomes null. It is then
 * dropped from its parent's child list, and a failing root makes parse return null.
 */
package app.core;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ClusterViewParser {

    /**
     * Used when a node has no "meta" object; the same instance goes to the factory for every such
     * node.
     */
    private static final JSONObject EMPTY_META = new JSONObject();

    private final ClusterFactory viewFactory;

    private final StringComparator ruleFactory;

    public ClusterViewParser(final CompositeClusterFactory viewFactory, final StringComparator ruleFactory) {
        this.viewFactory = viewFactory;
        this.ruleFactory = ruleFactory;
    }

    public ClusterView parse(String jsonText) throws JSONException {
        final JSONObject json = JSONObjectInstrumentation.init(jsonText);
        return parseStructure(json.getJSONObject("structure"));
    }

    private ClusterView parseStructure(final JSONObject jsonStructure) {
        try {
            final String type = jsonStructure.getString("type");
            final JSONObject meta = jsonStructure.has("meta") ? jsonStructure.getJSONObject("meta") : EMPTY_META;
            // Without a meta "id", each parse gives the node a fresh random UUID, so such ids
            // differ between two parses of the same text.
            final String id = meta.has("id") ? meta.getString("id") : UUID.randomUUID().toString();
            // An absent "children" key yields a null list, while an empty array yields an empty
            // list, and the factory receives that difference.
            final JSONArray children = jsonStructure.has("children") ? jsonStructure.getJSONArray("children") : null;
            final Object rule = jsonStructure.has("rule") ? jsonStructure.get("rule") : null;

            final VisibilityRule visibilityRule;

            final List<ClusterView> childViews;
            if (children != null) {
                final int length = children.length();
                childViews = new ArrayList<>(length);
                for (int x = 0; x < length; x++) {
                    // A failure inside a child is caught in its own call, so for children [valid
                    // node, node without "type"] the list holds one view.
                    ClusterView parsedChild = parseStructure(children.getJSONObject(x));
                    if (parsedChild != null) {
                        childViews.add(parsedChild);
                    }
                }
            } else {
                childViews = null;
            }

            if (rule != null) {
                visibilityRule = RuleParser.parse(rule);
            } else {
                visibilityRule = null;
            }

            final ClusterView clusterView = viewFactory.produce(id, type, meta, childViews, ruleFactory);
            clusterView.setVisibilityRule(visibilityRule);
            return clusterView;
        } catch (Exception e) {
            Logger.e("ClusterViewParser", "JSON parsing failed");
            return null;
        }
    }

}
