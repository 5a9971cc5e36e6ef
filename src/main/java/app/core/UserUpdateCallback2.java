package app.core;

import com.dradatro.android.user.UserHelper;

/**
 * Carries the request code and listener through the user fetch, then hands both to
 * onDocomoConnectResult with the result.
 */
class UserUpdateCallback2 implements UserHelper.FetchListener
{
	private final PartnerSettingsPresenter owner;
	private final int requestCode;
	private final DocomoLoginActivity.DocomoProfile callback;

	public UserUpdateCallback2(PartnerSettingsPresenter owner, int requestCode, DocomoLoginActivity.DocomoProfile callback)
	{
		this.owner = owner;
		this.requestCode = requestCode;
		this.callback = callback;
	}

	@Override
	public void onComplete(boolean result)
	{
		PartnerSettingsPresenter.dispatchDocomoConnectResult(owner, requestCode, callback, result);
	}
}
