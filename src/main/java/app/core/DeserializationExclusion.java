package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.Expose;

/**
 * Leaves out of response parsing the fields marked @Expose(deserialize = false), so the server's
 * JSON never sets them. Fields without @Expose are read.
 */
class DeserializationExclusion implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        Expose expose = field.getAnnotation(Expose.class);
        return expose != null && !expose.deserialize();
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
