/*
 * Debug screen that shows push-service identifiers and the user session's uidt value in four text
 * views so they can be read and copied. onViewCreated fills the views after binding, shows a toast
 * hint, and sets the action bar title when the host is a SingleFragmentActivity.
 */
package com.dradatro.android.me.modules.xdev;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pushwoosh.Pushwoosh;
import com.dradatro.android.me.lite.R;

import app.core.BaseFragment;
import app.core.SingleFragmentActivity;
import app.core.UserSession;

public class DebugUserJourneyFragment extends BaseFragment {

    /**
     * These fields are filled by DebugUserJourneyFragment_ViewBinding and are set back to null by
     * its unbind.
     */
    @BindView(R.id.fragment_debug_user_journey_text_pw_appid)
    protected TextView pwAppId;
    @BindView(R.id.fragment_debug_user_journey_text_pw_hwid)
    protected TextView pwHwid;
    @BindView(R.id.fragment_debug_user_journey_text_push_token)
    protected TextView pushToken;
    @BindView(R.id.fragment_debug_user_journey_text_uidt)
    protected TextView uidt;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the PW_APPID entry from the app's manifest meta-data. Any exception here, such as
        // a missing meta-data bundle, is caught and leaves that text view unchanged, so the lines
        // below still run.
        try {
            final ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            final Bundle aBundle = ai.metaData;

            pwAppId.setText(aBundle.getString("PW_APPID"));
        } catch (Exception e) {
        }

        // The hardware id and push token both come from the Pushwoosh singleton.
        pwHwid.setText(Pushwoosh.getInstance().getHwid());
        pushToken.setText(Pushwoosh.getInstance().getPushToken());
        uidt.setText(UserSession.getInstance().uidt.get());

        Toast.makeText(getActivity(), "Long-press on the values to select & copy them", Toast.LENGTH_LONG).show();

        FragmentActivity activity = getActivity();
        // The title is set only when the host is a SingleFragmentActivity that has a support
        // action bar.
        if (activity != null && activity instanceof SingleFragmentActivity) {
            ActionBar supportActionBar = ((SingleFragmentActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(R.string.flavor_name);
            }
        }
    }
}
