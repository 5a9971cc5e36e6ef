/*
 * Keeps recent search strings newest first, capped at 50 entries. Adding a string removes an
 * earlier entry that differs only in case. The Object-typed ArrayList overrides type-check and
 * forward to String-typed helpers, and those helpers call the superclass directly. Non-String
 * arguments to contains, indexOf, lastIndexOf and remove therefore just miss.
 */
package app.core;

import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RecentSearchList extends ArrayList {
    public RecentSearchList(List<String> elements) {
        super(elements);
    }

    @Override
    public boolean add(Object element){
        // Casts straight to String, so adding a non-String value throws ClassCastException.
        return this.addRecent((String) element);
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof String) {
            return this.containsItem((String) element);
        }
        return false;
    }

    @Override
    public final int indexOf(Object element) {
        if (element instanceof String) {
            return this.indexOfItem((String) element);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof String) {
            return this.lastPositionOf((String) element);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object element) {
        // Only the Object overload is redirected. remove(int), which addRecent uses, stays the
        // positional remove of ArrayList.
        if (element instanceof String) {
            return this.removeItem((String) element);
        }
        return false;
    }

    @Override
    public final int size() {
        return this.getCount();
    }

    public int lastPositionOf(String element) {
        return super.lastIndexOf(element);
    }

    public int getCount() {
        return super.size();
    }

    public int indexOfItem(String element) {
        return super.indexOf(element);
    }

    public boolean removeItem(String element) {
        return super.remove(element);
    }

    public boolean containsItem(String element) {
        return super.contains(element);
    }

    public boolean addRecent(String element) {
        // The lookup ignores case. If "cats" sits at index 3 and "Cats" is added, index 3 is
        // dropped first and the new spelling goes in at index 0.
        int index = this.indexOfIgnoreCase(element);
        if (index != -1) {
            this.remove(index);
        }

        super.add(0, element);
        // After the insert at 0 the list can hold 51 entries. Removing index 50 drops the oldest
        // and brings it back to the cap of 50.
        if (this.size() > 50) {
            this.remove(50);
        }

        // Always returns true, even when an existing entry was only moved to the front.
        return true;
    }

    private final int indexOfIgnoreCase(String element) {
        int position = 0;
        Iterator iterator = this.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            // current holds the index from before the increment, so the first element reports 0.
            int current = position++;
            String it = (String) item;
            if (StringsKt.equals(element, it, true)) {
                return current;
            }
        }

        return -1;
    }
}
