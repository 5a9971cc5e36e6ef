/*
 * Adapts PlanDataRepositoryImpl.mapActionResult to the Extractor interface. The input is cast to
 * Unit, and any exception, checked or not, is rethrown unchanged. A shared INSTANCE serves the
 * merged user-change stream.
 */
package app.core;

import kotlin.Unit;

class ActionResultMapper implements Extractor {

    public static final ActionResultMapper INSTANCE = new ActionResultMapper();

    public ActionResultMapper() {}

    @Override
    public Object extract(Object input) {
        try {
            return PlanDataRepositoryImpl.mapActionResult((Unit) input);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
