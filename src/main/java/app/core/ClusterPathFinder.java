package app.core;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import java.util.LinkedList;
import java.util.List;

/**
 * Depth-first search in child order, so the first match found wins.
 */
public class ClusterPathFinder {

    /**
     * @return the path to the cluster with the given id or an empty list if no path was found
     */
    public List<ClusterView> findPathTo(ClusterView root, String id) {
        LinkedList<ClusterView> list = new LinkedList<>();
        findPath(root, id, list);
        return list;
    }

    /**
     * The path is built while returning: the match is appended, then each ancestor is pushed to
     * the front, giving root to target. A root that matches yields one element, and failed
     * branches add nothing.
     */
    private boolean findPath(ClusterView view, String id, LinkedList<ClusterView> list) {
        if (view.getId().equals(id)) {
            // found the leaf node
            list.add(view);
            return true;
        } else {
            for (ClusterView child : view.getChildren()) {
                if (findPath(child, id, list)) {
                    // child propagated that it is found, so add this parent & return true
                    list.addFirst(view);
                    return true;
                }
            }

        }
        return false;
    }
}
