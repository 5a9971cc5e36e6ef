package com.dradatro.android.appstart;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import io.reactivex.Observable;

import app.core.EmailLoginEvent.LoginResultType;
import app.core.LoginErrors;
import app.core.Marker;

/**
 * The start screen: it opens the next screen for a logged-in user, tries a single sign-on login,
 * or shows the start screen with the sign-in choice.
 */
public interface StartContract {

    /**
     * Every method added here also needs an action in StartContract$ViewViewProxy.
     */
    interface View extends Marker {

        void showStartScreen();

        void setupViews(boolean showContent, boolean showAccountButton, boolean showPermissionError, boolean showShareInformation);

        void finishLoading();

        void openMainScreen();

        void openNextScreen();

        void showError(LoginErrors.Type type);
    }

    interface Interactor {

        boolean isUserLoggedIn();

        boolean isSsoAvailable();

        boolean isSsoLoginEnabled();

        Observable<LoginResultType> trySsoLogin();

        void onSsoLoginSuccess();

        boolean canOpenMainScreen();

        boolean isUserSetUp();

        String getContentId();

        boolean shouldShowContent(String contentId);

        void markContentShown(String contentId);

        boolean shouldShowAccountButton();

        boolean shouldShowShareInformation();

        boolean shouldShowPermissionError();
    }

    /**
     * Works like BasePresenter, typed to View: calls on view are queued by the proxy while no view
     * is attached.
     */
    abstract class Presenter {

        protected final ViewProxy<View> viewProxy;
        protected final View view;

        public Presenter() {
            viewProxy = ViewProxy.create(View.class);
            view = viewProxy.getView();
        }

        public void onViewAttached(Object view) {
            onViewAttached((Marker) view);
        }

        public void onViewAttached(Marker view) {
            viewProxy.attach((View) view);
        }

        public void onViewDetached() {
            viewProxy.detach();
        }

        public abstract void onActivityResult(int requestCode, int resultCode);

        public abstract void destroy();
    }
}
