/*
 * Implements SharingContract.View without touching a real view. Each view call becomes a small
 * action object passed to the inherited dispatch method. When an action later runs, it receives a
 * view in execute and replays the matching call on it. ShowDialogAction also carries the
 * DialogRequest it was created with. Every action reports type 0 and is not sticky; what those
 * flags mean is decided in ViewProxy.
 */
package com.dradatro.android.sharing.screen;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import lib.DialogRequest;

public class SharingContract$ViewViewProxy extends ViewProxy implements SharingContract.View {
    @Override
    public Object getViewInstance() {
        // Resolves through getView, which returns the proxy itself, so callers get this object
        // rather than an underlying view.
        return getView();
    }

    public SharingContract.View getView() {
        return this;
    }

    @Override
    public void showDialog(DialogRequest<?> dialogRequest) {
        // The request is captured in the action so the same object reaches the view whenever the
        // action executes.
        dispatch(new ShowDialogAction(dialogRequest));
    }

    @Override
    public void showSuccess() {
        dispatch(new ShowSuccessAction());
    }

    @Override
    public void showProgress() {
        dispatch(new ShowProgressAction());
    }

    @Override
    public void showError() {
        dispatch(new ShowErrorAction());
    }

    @Override
    public void close() {
        dispatch(new CloseAction());
    }

    /**
     * The action classes use the raw ViewAction type, so execute receives an Object and casts it.
     * A view that is not a SharingContract.View throws ClassCastException.
     */
    static class CloseAction implements ViewAction {
        private CloseAction() {
        }

        @Override
        public void execute(Object view) {
            apply((SharingContract.View) view);
        }

        public void apply(SharingContract.View view) {
            view.close();
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowErrorAction implements ViewAction {
        private ShowErrorAction() {
        }

        @Override
        public void execute(Object view) {
            apply((SharingContract.View) view);
        }

        public void apply(SharingContract.View view) {
            view.showError();
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowProgressAction implements ViewAction {
        private ShowProgressAction() {
        }

        @Override
        public void execute(Object view) {
            apply((SharingContract.View) view);
        }

        public void apply(SharingContract.View view) {
            view.showProgress();
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowSuccessAction implements ViewAction {
        private ShowSuccessAction() {
        }

        @Override
        public void execute(Object view) {
            apply((SharingContract.View) view);
        }

        public void apply(SharingContract.View view) {
            view.showSuccess();
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Unlike the other actions, this one uses the typed ViewAction<SharingContract.View>, so
     * execute takes the view directly with no cast.
     */
    static class ShowDialogAction implements ViewAction<SharingContract.View> {
        private final DialogRequest<?> callback;

        @Override
        public void execute(SharingContract.View view) {
            view.showDialog(this.callback);
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        /**
         * Private, so only showDialog in the enclosing proxy creates these.
         */
        private ShowDialogAction(DialogRequest<?> dialogRequest) {
            this.callback = dialogRequest;
        }
    }
}
