package app.core;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Helpers for the sample store: picking resources by type and id, and splitting id lists into
 * parts small enough for one SQL "in (?, ?, ...)" clause.
 */
public final class SampleUtils {

    private SampleUtils() {
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** A new random sample id. */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /** The resources of the given sample type, in list order. */
    public static List<Resource<?>> filterBySampleType(List<Resource<?>> resources, SampleType type) {
        List<Resource<?>> result = new ArrayList<>();
        if (resources == null) {
            return result;
        }
        for (Resource<?> resource : resources) {
            if (resource != null && SampleType.parse(resource) == type) {
                result.add(resource);
            }
        }
        return result;
    }

    /** The resources of the given sample type whose attributes are of the given class. */
    @SuppressWarnings("unchecked")
    public static <T extends Attributes> List<Resource<T>> filterAttributesByType(List<Resource<?>> resources, SampleType type, Class<T> attributesClass) {
        List<Resource<T>> result = new ArrayList<>();
        for (Resource<?> resource : filterBySampleType(resources, type)) {
            if (attributesClass.isInstance(resource.getAttributes())) {
                result.add((Resource<T>) resource);
            }
        }
        return result;
    }

    /** The first resource with the given id, sample type and attributes class, or null. */
    public static <T extends Attributes> Resource<T> findResourceById(List<Resource<?>> resources, String id, SampleType type, Class<T> attributesClass) {
        if (id == null) {
            return null;
        }
        for (Resource<T> resource : filterAttributesByType(resources, type, attributesClass)) {
            if (id.equals(resource.getId())) {
                return resource;
            }
        }
        return null;
    }

    /** Splits the values into consecutive lists of at most size elements. */
    public static <T> List<List<T>> partitionList(Collection<T> values, int size) {
        List<List<T>> parts = new ArrayList<>();
        List<T> part = new ArrayList<>();
        for (T value : values) {
            if (part.size() == size) {
                parts.add(part);
                part = new ArrayList<>();
            }
            part.add(value);
        }
        if (!part.isEmpty()) {
            parts.add(part);
        }
        return parts;
    }

    /** "(?,?,...)" with one placeholder for each value. */
    public static String buildPlaceholders(Collection<?> values) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.size(); i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }

    /** Removes every null element from the collection, in place. */
    public static void removeNulls(Collection<?> values) {
        Iterator<?> iterator = values.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
    }
}
