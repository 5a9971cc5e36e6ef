package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps cluster ids to their title string resources. It is registered with the cluster factories
 * so that CompositeStringComparator picks it up; it builds no clusters itself.
 */
public abstract class TitleMapBase implements ClusterFactory, StringComparator {

    protected final Map<String, Integer> titleResIds = new HashMap<>();

    public TitleMapBase() {
        initTitles();
    }

    /** Fills titleResIds. */
    public abstract void initTitles();

    /**
     * @return the title resource of the id for the tag "title", else 0 (no resource)
     */
    @Override
    public int compare(String id, String tag) {
        if ("title".equals(tag) && titleResIds.containsKey(id)) {
            return titleResIds.get(id);
        }
        return 0;
    }

    @Override
    public ClusterView produce(String id, String type, JSONObject jsonObject, List<ClusterView> children, StringComparator comparator) throws JSONException {
        throw new JSONException("no cluster of type " + type + ": " + getClass().getSimpleName() + " only maps titles");
    }

    /** A type no cluster in the app structure has, so produce is never asked for. */
    @Override
    public String getType() {
        return getClass().getName();
    }
}
