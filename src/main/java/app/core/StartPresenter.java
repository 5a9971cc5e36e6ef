/*
 * Drives the start screen. When a view attaches, it either moves on at once, runs single sign-on,
 * or shows the start screen. A successful sign-on records the login and waits for post-login work,
 * then opens the main screen or shows an error. Rx subscriptions run off the main thread and
 * deliver results on it; they are kept in one CompositeDisposable that destroy clears.
 */
package app.core;

import android.app.Activity;

import app.core.EmailLoginEvent.LoginResultType;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.dradatro.android.appstart.StartContract;

import io.reactivex.schedulers.Schedulers;

public final class StartPresenter extends StartContract.Presenter {

    /**
     * Holds every Rx subscription this presenter starts, so destroy can stop them together.
     */
    private final CompositeDisposable subscriptions;

    private final PostLoginInteractor postLoginInteractor;
    private final StartContract.Interactor interactor;
    private final boolean loginSkipped;

    public StartPresenter(StartContract.Interactor interactor, PostLoginInteractor postLoginInteractor, boolean loginSkipped) {
        super();
        Preconditions.checkParameterIsNotNull(interactor, "interactor");
        Preconditions.checkParameterIsNotNull(postLoginInteractor, "postLoginInteractor");
        this.interactor = interactor;
        this.postLoginInteractor = postLoginInteractor;
        this.loginSkipped = loginSkipped;
        this.subscriptions = new CompositeDisposable();
    }

    /**
     * These static bridges let the anonymous consumers below reach private methods and the view.
     */
    public static final void access$proceedToNext(StartPresenter presenter) {
        presenter.proceedToNext();
    }

    public static final void access$proceedToMain(StartPresenter presenter) {
        presenter.proceedToMain();
    }

    public static final void access$startLoginFlow(StartPresenter presenter) {
        presenter.startLoginFlow();
    }

    public static final StartContract.View access$getView$p(StartPresenter presenter) {
        return presenter.view;
    }

    /**
     * Both overloads cast to StartContract.View, so any other view type throws ClassCastException.
     */
    @Override
    public void onViewAttached(Object view) {
        attachView((StartContract.View) view);
    }

    @Override
    public void onViewAttached(Marker view) {
        attachView((StartContract.View) view);
    }

    public void attachView(StartContract.View view) {
        super.onViewAttached((Marker) view);

        // When login is skipped, only the base attach runs and no screen is chosen.
        if (this.loginSkipped) {
            return;
        }

        // Being logged in, or having SSO offered but switched off, moves on; SSO offered and
        // switched on starts SSO; otherwise the start screen is shown.
        if (this.interactor.isUserLoggedIn() || (this.interactor.isSsoAvailable() && !this.interactor.isSsoLoginEnabled())) {
            proceedToNext();
        } else if (this.interactor.isSsoAvailable() && this.interactor.isSsoLoginEnabled()) {
            trySsoLogin();
        } else {
            this.view.showStartScreen();
            updateViewState();
        }
    }

    private final void proceedToNext() {
        // Unlike proceedToMain, only canOpenMainScreen decides between the main screen and the
        // next screen here.
        if (this.interactor.canOpenMainScreen()) {
            view.openMainScreen();
        } else {
            view.openNextScreen();
        }
    }

    private final void trySsoLogin() {
        CompositeDisposable compositeDisposable = this.subscriptions;
        // SSO runs on the io scheduler, and its result is handled on the main thread.
        Disposable disposable = this.interactor.trySsoLogin().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                handleSsoResult((LoginResultType) value);
            }

            public final void handleSsoResult(LoginResultType result) {
                // Only LOGIN_SUCCESS starts the login flow; null and every other result move on
                // through proceedToNext.
                if (result != null) {
                    LoginResultType loginResult = result;
                    switch (loginResult) {
                        case LOGIN_SUCCESS:
                            access$startLoginFlow(StartPresenter.this);
                            return;
                        default:
                            break;
                    }
                }
                access$proceedToNext(StartPresenter.this);
            }
        });

        Preconditions.checkExpressionValueIsNotNull(disposable, "interactor.trySsoLogin()\u2026          }\n            }");
        // The subscription is kept so destroy can dispose it if the view goes away first.
        compositeDisposable.add(disposable);
    }

    private final void startLoginFlow() {
        // The app config and the interactor learn of the login before post-login work is awaited.
        AppConfig.getInstance().onUserLoggedIn();
        this.interactor.onSsoLoginSuccess();
        awaitPostLogin();
    }

    private final void awaitPostLogin() {
        CompositeDisposable compositeDisposable = this.subscriptions;
        // The subscription is made on the computation scheduler, and results are handled on the
        // main thread.
        Disposable disposable = this.postLoginInteractor.observeResult().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {

            @Override
            public final void accept(Boolean success) {
                Preconditions.checkExpressionValueIsNotNull(success, "success");
                // true goes on to the main screen check; false shows a post-login error and stays
                // on this screen.
                if (success) {
                    access$proceedToMain(StartPresenter.this);
                } else {
                    access$getView$p(StartPresenter.this).showError(LoginErrors.Type.POST_LOGIN_FAILED);
                }
            }
        });
        Preconditions.checkExpressionValueIsNotNull(disposable, "postLoginInteractor.obse\u2026          }\n            }");
        compositeDisposable.add(disposable);
        // The subscription is made before resume is called; keep this order so the
        // subscriber is already listening when the result arrives.
        this.postLoginInteractor.resume();
    }

    private final void proceedToMain() {
        // Both isUserSetUp and canOpenMainScreen must hold; otherwise the start screen is
        // refreshed.
        if (interactor.isUserSetUp() && interactor.canOpenMainScreen()) {
            view.openMainScreen();
        } else {
            updateViewState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode) {
        // For request 132, OK opens the next screen when SSO is available and otherwise refreshes
        // the start screen.
        if (requestCode == 132) {
            // Any other result only ends loading.
            if (resultCode == Activity.RESULT_OK) {
                if (this.interactor.isSsoAvailable()) {
                    this.view.openNextScreen();
                } else {
                    updateViewState();
                }
            } else {
                this.view.finishLoading();
            }
        }

        // For request 999, -1 (the value of Activity.RESULT_OK) refreshes the start screen, and
        // any other result just ends loading. Other request codes do nothing.
        if (requestCode == 999) {
            switch (resultCode) {
                case -1:
                    updateViewState();
                    break;
                default:
                    this.view.finishLoading();
                    break;
            }
        }
    }

    private final void updateViewState() {
        String content = this.interactor.getContentId();
        // Content is marked shown only when it will be displayed in this setup.
        boolean showContent = this.interactor.shouldShowContent(content);
        if (showContent) {
            this.interactor.markContentShown(content);
        }
        boolean showAccountButton = this.interactor.shouldShowAccountButton();
        boolean showShareInformation = this.interactor.shouldShowShareInformation();
        boolean showPermissionError = this.interactor.shouldShowPermissionError();
        // The view gets all four flags at once, and then loading ends.
        this.view.setupViews(showContent, showAccountButton, showPermissionError, showShareInformation);
        this.view.finishLoading();
    }

    @Override
    public void destroy() {
        // clear disposes every held subscription, so no pending callback reaches the view after
        // destroy.
        this.subscriptions.clear();
    }
}
