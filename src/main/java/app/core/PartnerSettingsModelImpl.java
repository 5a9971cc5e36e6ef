/*
 * Backs the partner settings screen with two kinds of state: a GoogleFitHelper plus a local flag
 * held by this object, and the shared UserSession fields that other screens also read. Calls on
 * the helper need onGoogleFitResult to have run first. The step counter service is started or
 * stopped after the service holder's started/stopped flags are set to match. Docomo login and
 * disconnect requests are built here and sent through LoginProviders, whose listeners receive the
 * outcome.
 */
package app.core;

import android.app.Activity;
import android.support.annotation.NonNull;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.me.modules.settings.partner.PartnerSettingsContract;

public class PartnerSettingsModelImpl implements PartnerSettingsContract.PartnerSettingsModel
{
	private Activity activity;
	private boolean loggedIn = false;
	/**
	 * Null until onGoogleFitResult creates it, so isDocomoSessionValid, clearState and
	 * refreshDocomoState must come after that call.
	 */
	private GoogleFitHelper helper;

	public PartnerSettingsModelImpl(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGoogleFitResult(GoogleFitHelper.GoogleFitListener callback)
	{
		this.helper = new GoogleFitHelper(activity, callback);
	}

	@Override
	public boolean isGoogleFitConnected()
	{
		return loggedIn;
	}

	@Override
	public CharSequence getDocomoStateInfo()
	{
		return UserSession.getInstance().docomoAccountName.get();
	}

	@Override
	public boolean isDocomoSessionValid()
	{
		return helper.isConnected();
	}

	@Override
	public void clearState()
	{
		this.helper.connect();
	}

	@Override
	public void refreshDocomoState()
	{
		this.helper.signOut();
	}

	@Override
	public void onGoogleFitStart()
	{
		// Both flags are flipped before the service stops; refreshGoogleFitState sets the reverse
		// pair before starting it.
		ServiceHolder.getService().stepCounterStarted.set(false);
		ServiceHolder.getService().stepCounterStopped.set(true);
		MeUtils.stopStepCounterService(this.activity);
	}

	@Override
	public void setDocomoBusy(boolean googleFitBusy)
	{
		// Writes only this object's flag, which isGoogleFitConnected returns; the session's
		// googleFitBusy is left unchanged.
		this.loggedIn = googleFitBusy;
	}

	@Override
	public void startDocomoSession(DocomoLoginActivity.DocomoProfile callback, String idToken, String accountName, ProviderLoginListener listener)
	{
		UserSession session = UserSession.getInstance();
		// The request carries the profile id, the account name, the session user id (which must be
		// non-null for intValue) and this device's identifier; the login outcome goes to the
		// listener.
		RequestFactory<LoginV2Request,LoginV2Response> request = LoginRequestFactory.createLoginRequest(activity.getApplicationContext(), callback.getId(), accountName, session.userId.get().intValue(), UserSession.getInstance().getDeviceIdentifier(activity.getApplicationContext()), true);
		LoginProviders.login(LoginProviders.LoginProvider.Docomo, request, listener);
	}

	@Override
	public void setDocomoUser(LoginResultListener listener)
	{
		LoginProviders.disconnect(LoginProviders.LoginProvider.Docomo, LoginRequestFactory.createDisconnectRequest(), listener);
	}

	@Override
	public void refreshGoogleFitState()
	{
		ServiceHolder.getService().stepCounterStopped.set(false);
		ServiceHolder.getService().stepCounterStarted.set(true);
		MeUtils.startStepCounterService(this.activity);
	}

	@Override
	public boolean isDocomoBusy()
	{
		// Reads the session value that setGoogleFitBusy writes, not the local flag.
		return UserSession.getInstance().googleFitBusy.get();
	}

	@Override
	public LoginProviders.LoginProvider getDocomoClient()
	{
		return UserSession.getInstance().getDocomoProvider();
	}

	@Override
	public void setGoogleFitBusy(boolean googleFitBusy)
	{
		UserSession.getInstance().googleFitBusy.set(googleFitBusy);
	}

	@Override
	public void setAccountName(@NonNull String accountName)
	{
		UserSession.getInstance().docomoAccountName.set(accountName);
	}

	@Override
	public void disconnectGoogleFit()
	{
		// Only empties the stored account name, so getDocomoStateInfo then returns an empty
		// string.
		UserSession.getInstance().docomoAccountName.set("");
	}

	@Override
	public boolean isLoggedIn()
	{
		return UserSession.getInstance().isLoggedIn();
	}

	@Override
	public boolean isDocomoConnected()
	{
		return UserSession.getInstance().docomoConnected.get();
	}

	@Override
	public boolean isContractPaid()
	{
		return UserSession.getInstance().isContractPaid();
	}

	@Override
	public int getDocomoContractStatus()
	{
		return UserSession.getInstance().docomoContractStatus.get();
	}
}
