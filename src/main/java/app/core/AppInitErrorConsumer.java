/*
 * Forwards each error an RxJava stream delivers to AppInitializer.handleError, through one shared
 * stateless instance.
 */
package app.core;

import io.reactivex.functions.Consumer;

class AppInitErrorConsumer implements Consumer<Throwable> {

    public static final AppInitErrorConsumer INSTANCE = new AppInitErrorConsumer();

    public AppInitErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        AppInitializer.handleError(throwable);
    }
}
