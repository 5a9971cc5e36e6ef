/*
 * Shows debugging identifiers in the injected text views: the PW_APPID manifest meta-data value,
 * the Pushwoosh hardware id and push token from PushManager, and the session's uidt. onViewCreated
 * fills the views and shows a long toast about copying. It then sets the action bar title when the
 * host is an o.ActionBarActivity that has a support action bar.
 */
package com.dradatro.android.me.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pushwoosh.PushManager;
import com.dradatro.android.me.lite.R;

import o.UserSession;

public class DebugUserJourneyFragment extends o.BaseFragment {
    @butterknife.InjectView(R.id.fragment_debug_user_journey_text_pw_appid)
    protected TextView pwAppId;
    @butterknife.InjectView(R.id.fragment_debug_user_journey_text_pw_hwid)
    protected TextView pwHwid;
    @butterknife.InjectView(R.id.fragment_debug_user_journey_text_push_token)
    protected TextView pushToken;
    @butterknife.InjectView(R.id.fragment_debug_user_journey_text_uidt)
    protected TextView uidt;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Catching Exception also covers a null metaData bundle as well as a missing package.
            Bundle bundle = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData;
            pwAppId.setText(bundle.getString("PW_APPID"));
        } catch (Exception e) {
            // meta-data not available; the field stays empty
        }

        pwHwid.setText(PushManager.getPushwooshHWID(getActivity()));
        pushToken.setText(PushManager.getPushToken(getActivity()));
        uidt.setText(UserSession.getInstance().uidt.get());
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(getActivity(), "Long-press on the values to select & copy them", 1).show();

        FragmentActivity activity = getActivity();
        // instanceof is already false for null; any other host leaves the title unchanged.
        if (activity == null || !(activity instanceof o.ActionBarActivity)) {
            return;
        }
        ActionBar supportActionBar = ((o.ActionBarActivity) activity).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.flavor_name);
        }
    }
}
