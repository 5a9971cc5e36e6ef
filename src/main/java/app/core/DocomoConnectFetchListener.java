package app.core;

import com.dradatro.android.user.UserHelper;

/**
 * Carries the Docomo status code and profile through the user fetch, then hands both to
 * onDocomoConnectResult with the result.
 */
class DocomoConnectFetchListener implements UserHelper.FetchListener
{
	private final PartnerSettingsPresenter owner;
	private final int statusCode;
	private final DocomoLoginActivity.DocomoProfile profile;

	public DocomoConnectFetchListener(PartnerSettingsPresenter owner, int statusCode, DocomoLoginActivity.DocomoProfile profile)
	{
		this.owner = owner;
		this.statusCode = statusCode;
		this.profile = profile;
	}

	@Override
	public void onComplete(boolean result)
	{
		PartnerSettingsPresenter.dispatchDocomoConnectResult(owner, statusCode, profile, result);
	}
}
