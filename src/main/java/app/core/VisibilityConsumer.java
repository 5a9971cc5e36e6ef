/*
 * Applies each emitted Boolean to the scroll view's visibility and passes any failure on
 * unchanged.
 */
package app.core;

import io.reactivex.functions.Consumer;

class VisibilityConsumer implements Consumer {
    private final StackClusterScrollView view;

    public VisibilityConsumer(StackClusterScrollView view) {
        this.view = view;
    }

    @Override
    public void accept(Object isVisible) {
        try {
            view.setVisible((Boolean) isVisible);
        } catch (Throwable throwable) {
            // rethrow never returns; the throw here only tells the compiler this path ends.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the original throwable propagates.
        throw (T) thrown;
    }
}
