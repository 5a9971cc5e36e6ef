/*
 * Adapts PlanDataRepositoryImpl.mapUserResponse to Extractor for the user stream. Each MeResponse
 * is cast and mapped, and any exception is rethrown unchanged through sneakyThrow, so the checked
 * declaration needs no wrapping.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.MeResponse;

class MeResponseMapper implements Extractor {

    public static final MeResponseMapper INSTANCE = new MeResponseMapper();

    public MeResponseMapper() {}

    @Override
    public Object extract(Object input) {
        try {
            return PlanDataRepositoryImpl.mapUserResponse((MeResponse) input);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
