/*
 * Turns each StartContract.View call into a StartAction passed to the inherited addAction, and
 * returns itself from getView, so the Presenter's view field routes every screen command through
 * this proxy. The three state calls build sticky actions with their own ids, while screen openings
 * and errors build non-sticky actions with id 0.
 */
package com.dradatro.android.appstart;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.LoginErrors;

/**
 * Records every View call as an Action via addAction. The start screen's state (shown, set up,
 * loading finished) is sticky, so a view attached again after a configuration change gets it
 * again; opening a screen and errors are applied once.
 */
public class StartContract$ViewViewProxy extends ViewProxy<StartContract.View> implements StartContract.View {

    /**
     * Each sticky action has its own id above 0; the non-sticky actions below all share 0.
     */
    private static final int ID_SHOW_START_SCREEN = 1;
    private static final int ID_SETUP_VIEWS = 2;
    private static final int ID_FINISH_LOADING = 3;

    /**
     * Holds the id and sticky flag that the proxy reads through getId and isSticky; subclasses
     * supply only apply, which repeats the call on a real view.
     */
    abstract static class StartAction implements ViewProxy.Action<StartContract.View> {
        private final int id;
        private final boolean sticky;

        StartAction(int id, boolean sticky) {
            this.id = id;
            this.sticky = sticky;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public boolean isSticky() {
            return sticky;
        }
    }

    @Override
    public void showStartScreen() {
        addAction(new StartAction(ID_SHOW_START_SCREEN, true) {
            @Override
            public void apply(StartContract.View view) {
                view.showStartScreen();
            }
        });
    }

    @Override
    public void setupViews(final boolean showContent, final boolean showAccountButton, final boolean showPermissionError, final boolean showShareInformation) {
        // The four flags are captured when setupViews is called, so an action applied later passes
        // the view the values of that call.
        addAction(new StartAction(ID_SETUP_VIEWS, true) {
            @Override
            public void apply(StartContract.View view) {
                view.setupViews(showContent, showAccountButton, showPermissionError, showShareInformation);
            }
        });
    }

    @Override
    public void finishLoading() {
        addAction(new StartAction(ID_FINISH_LOADING, true) {
            @Override
            public void apply(StartContract.View view) {
                view.finishLoading();
            }
        });
    }

    @Override
    public void openMainScreen() {
        // Id 0 is shared with openNextScreen and showError, which are non-sticky too.
        addAction(new StartAction(0, false) {
            @Override
            public void apply(StartContract.View view) {
                view.openMainScreen();
            }
        });
    }

    @Override
    public void openNextScreen() {
        addAction(new StartAction(0, false) {
            @Override
            public void apply(StartContract.View view) {
                view.openNextScreen();
            }
        });
    }

    @Override
    public void showError(final LoginErrors.Type type) {
        addAction(new StartAction(0, false) {
            @Override
            public void apply(StartContract.View view) {
                view.showError(type);
            }
        });
    }

    @Override
    public StartContract.View getView() {
        // Returning the proxy itself rather than an attached view lets calls be recorded while no
        // view is attached.
        return this;
    }
}
