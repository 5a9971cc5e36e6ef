/*
 * Turns three unrelated sources into one change signal: the user profile, a count stream, and an
 * RxJava 1 observable converted to RxJava 2. Each mapper replaces the emitted value with Unit.
 */
package app.core;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.Observable;
import kotlin.Unit;

import at.dradatro.server.comm.resources.data.user.MeResponse;

public class PlanDataRepositoryImpl implements UserDataSource {

    // Each source only signals a change; its value is dropped.
    static Unit mapUserResponse(MeResponse response) throws Exception {
        return Unit.INSTANCE;
    }

    @Override
    public Observable<Unit> observeUser() {
        // cast(Unit.class) restores the element type lost by the Object-typed Extractor maps; the
        // merged stream emits whenever any of its sources emits.
        return UserSession.getInstance().observeMe()
                .map(MeResponseMapper.INSTANCE)
                .mergeWith(UserSession.getInstance().observeCount().map(IntegerResultMapper.INSTANCE))
                .mergeWith(RxJavaInterop
                        .toV2Observable(Navigator.TouchOwner.INSTANCE.observe())
                        .map(ActionResultMapper.INSTANCE))
                .cast(Unit.class);
    }

    static Unit mapCountResult(Integer count) throws Exception {
        return Unit.INSTANCE;
    }

    static Unit mapActionResult(Unit unit) throws Exception {
        return Unit.INSTANCE;
    }

}
