package app.core;

import com.dradatro.android.user.UserHelper;

/**
 * Carries the request code and listener through the user fetch, then hands both to
 * onDocomoConnectResult with the result.
 */
class UserUpdateCallback2 implements UserHelper.FetchListener
{
	private final PartnerConnectHelper owner;
	private final int requestCode;
	private final PartnerAuth.Listener callback;

	public UserUpdateCallback2(PartnerConnectHelper owner, int requestCode, PartnerAuth.Listener callback)
	{
		this.owner = owner;
		this.requestCode = requestCode;
		this.callback = callback;
	}

	@Override
	public void onComplete(boolean result)
	{
		owner.onDocomoConnectResult(requestCode, callback, result);
	}
}
