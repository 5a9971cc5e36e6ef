/*
 * Defines the partner settings contract: the View operations a screen must offer, an abstract
 * presenter over that View, and the model operations for Docomo and Google Fit state. The
 * presenter constructor passes View.class to BasePresenter. The presenter exposes connect,
 * disconnect and state queries for both partners, plus handleActivityResult for results returned
 * to the screen. The model covers busy flags, connection and session checks, the Docomo contract
 * status and account name, and clearing state.
 */
package com.dradatro.android.me.modules.settings.partner;

import android.content.Intent;
import android.support.annotation.NonNull;

import app.core.BasePresenter;
import app.core.DocomoLoginActivity;
import app.core.GoogleFitHelper;
import app.core.LoginProviders;
import app.core.LoginResultListener;
import app.core.Marker;
import app.core.ProviderLoginListener;

public interface PartnerSettingsContract
{
    /**
     * Extends Marker; both the settings fragment and the view proxy implement it.
     */
    interface View extends Marker
    {
        void startDocomoAuthActivity();

        void redirectToLogin();

        void startGoogleFitAuthActivity();

        void setDocomoDisconnectButtonEnabled(boolean enabled);

        void setDocomoConnectButtonEnabled(boolean enabled);

        void setGoogleFitConnectButtonEnabled(boolean enabled);

        void setGoogleFitDisconnectButtonEnabled(boolean enabled);

        void showNetworkNotAvailable();

        void disableDocomoConnectButton();

        /**
         * Title first, description second; both implementations keep that order.
         */
        void showDialog(String title, String description);

        void updateDocomoUiOnUiThread();

        void updateGoogleFitUiOnUiThread();

        void showProgressIndicator();

        void hideProgressIndicator();
    }

    /**
     * Ties BasePresenter to the View type by passing View.class from the no-argument constructor.
     */
    abstract class PartnerSettingsPresenter extends BasePresenter<View>
    {
        public PartnerSettingsPresenter()
        {
            super(View.class);
        }

        /**
         * Receives the request and result codes of activities the screen started, such as the
         * Docomo login the fragment starts with code 101.
         */
        public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void connectGoogleFit();

        public abstract void connectDocomo();

        public abstract void disconnectGoogleFit();

        public abstract void disconnectDocomo();

        public abstract boolean isLoggedIn();

        public abstract boolean isGoogleFitConnected();

        public abstract boolean isDocomoConnected();

        public abstract boolean isDocomoBusy();

        public abstract CharSequence getDocomoAccountName();

        public abstract boolean isDocomoHidden();

        /**
         * The fragment reads 1 as paid and 0 as free, and adds no suffix for any other value.
         */
        public abstract int getDocomoContractStatus();
    }

    interface PartnerSettingsModel
    {
        boolean isDocomoConnected();

        int getDocomoContractStatus();

        LoginProviders.LoginProvider getDocomoClient();

        void setDocomoBusy(boolean busy);

        void setDocomoUser(LoginResultListener docomoLoginListener);

        boolean isLoggedIn();

        void refreshGoogleFitState();

        boolean isDocomoBusy();

        void onGoogleFitResult(GoogleFitHelper.GoogleFitListener googleFitListener);

        /**
         * Takes the Docomo profile, id and password, and reports the outcome to the given
         * listener.
         */
        void startDocomoSession(DocomoLoginActivity.DocomoProfile docomoLoginListener, String docomoId, String docomoPassword, ProviderLoginListener listener);

        CharSequence getDocomoStateInfo();

        boolean isDocomoSessionValid();

        void setAccountName(@NonNull String accountDisplayName);

        void disconnectGoogleFit();

        void refreshDocomoState();

        void setGoogleFitBusy(boolean busy);

        boolean isGoogleFitConnected();

        void onGoogleFitStart();

        void clearState();

        boolean isContractPaid();
    }
}
