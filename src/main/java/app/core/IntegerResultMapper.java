/*
 * Adapts PlanDataRepositoryImpl.mapCountResult to Extractor. The input is cast to Integer, and any
 * exception, checked or not, is rethrown unchanged through sneakyThrow.
 */
package app.core;

class IntegerResultMapper implements Extractor {

    public static final IntegerResultMapper INSTANCE = new IntegerResultMapper();

    public IntegerResultMapper() {}

    @Override
    public Object extract(Object input) {
        try {
            return PlanDataRepositoryImpl.mapCountResult((Integer) input);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
