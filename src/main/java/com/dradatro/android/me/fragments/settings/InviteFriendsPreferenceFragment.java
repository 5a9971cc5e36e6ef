/*
 * Lets the user choose friends from their Facebook friend list and send them an app invite
 * request. onCreateView binds the layout to the shared FacebookFriendsViewModel and builds the
 * progress dialog; onResume shows that dialog and fetches friends, and the callback fills the view
 * model's contacts list on the UI thread. upload reads the checked entries back from that same
 * view model, trims them and sends one request. Success updates invite counters in the
 * PreferenceStore and goes back, while a failure shows a dialog that finishes the activity.
 * Cancelling the progress dialog sets cancelled, which suppresses late fetch results.
 */
package com.dradatro.android.me.fragments.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.viewmodel.FacebookFriendsViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookContact;
import com.dradatro.android.interfaces.FacebookFriends;
import com.dradatro.android.me.lite.R;

import gueei.binding.Binder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.core.DialogBuilder;
import app.core.DialogHelper;
import app.core.Logger;
import app.core.PreferenceStore;
import app.core.ServiceHolder;
import app.core.TrackingReporterProvider;

public class InviteFriendsPreferenceFragment extends SettingsBaseFragment {

    /**
     * Raw friend list from the last successful fetch. It stays null until then, which makes
     * onResume fetch and makes upload do nothing.
     */
    private ArrayList<FacebookContact> contacts;

    private ProgressDialog progressDialog;
    /**
     * Set when the user cancels the progress dialog and cleared on each onResume; populateContacts
     * and onFriendsError skip their work while it is true.
     */
    private boolean cancelled;
    /**
     * Read from the activity intent, defaulting to true when the extra is absent.
     */
    private boolean loadTokenFromUserSettings;
    private boolean loaded;

    /**
     * Number of recipients in the last request sent by upload, added to the stored invite total
     * when that request succeeds.
     */
    private int invitedCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Creates the shared friends view model first, because bindView below, upload and
        // populateContacts all read it through ViewModel.getInstance().
        ViewModel.getInstance().createFacebookFriendsViewModel(getActivity());

        Binder.InflateResult result = Binder.inflateView(getActivity(), R.layout.activity_facebook_friends, parent, false);
        View profileView = Binder.bindView(getActivity(), result, ViewModel.getInstance().getFacebookFriendsViewModel());
        // Runs the view injector, which hooks the upload button to upload().
        ButterKnife.inject(this, profileView);
        loadTokenFromUserSettings = getActivity().getIntent().getBooleanExtra("LOAD_TOKEN_FROM_USER_SETTINGS", true);

        // The dialog must exist before onResume, which calls isShowing and show on it.
        setupProgressDialog();

        return profileView;
    }

    @Override
    public void onResume() {
        super.onResume();
        cancelled = false;
        loaded = false;
        // Fetches only while no list has arrived and no dialog is up, so returning to the screen
        // after a successful load does not fetch again.
        if (contacts == null && !progressDialog.isShowing()) {
            progressDialog.show();
            requestFriends();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPrepareData() {

    }

    @Override
    protected void onPrepareView() {

    }

    private void requestFriends() {
        Bundle requestParameters = new Bundle();
        // populateContacts uses the id, the first and last name and the size of devices from each
        // returned contact.
        requestParameters.putString("fields", "name,first_name,last_name,installed,devices");

        SharingManager sharingManager = SharingManager.getInstance(getActivity());
        sharingManager.requestMyFriends(getActivity(), requestParameters, new FacebookAppInterface.MyFriendsResponseListener() {

            @Override
            public void onSuccess(FacebookFriends friends) {
                // Stored before populateContacts runs, because it reads this field rather than the
                // callback argument.
                contacts = friends.getContacts();
                populateContacts();
                dismissProgress();
            }

            @Override
            public void onError(int statusCode) {
                onFriendsError();
                dismissProgress();
            }
        });
    }

    @OnClick(R.id.activity_facebook_friends_upload)
    public void upload() {
        // Nothing is sent until the friend list has loaded.
        if (contacts != null) {
            List<FacebookFriendsViewModel.FriendViewModel> mySelectedContacts = new ArrayList<FacebookFriendsViewModel.FriendViewModel>();

            // The selection comes from the checked flags of the bound view model entries, not from
            // contacts, so it reflects the user's ticks in the list.
            for (FacebookFriendsViewModel.FriendViewModel friendViewModel : ViewModel.getInstance().getFacebookFriendsViewModel().contacts) {
                if (friendViewModel.checked.get()) {
                    mySelectedContacts.add(friendViewModel);
                }
            }

            // Stored running total of friends invited so far, which onInviteSharingDone adds to.
            int limitation = ServiceHolder.getService().appInvitesUsers.get();

            // drop contacts from the front of a large selection that exceeds the stored invite count
            if (limitation > 0 && mySelectedContacts.size() > limitation && mySelectedContacts.size() >= 100) {
                int removeLength = mySelectedContacts.size() - limitation;

                // Each pass removes the first entry, but only while the shrinking size still
                // exceeds i. Example: with 120 selected and a stored total of 30, removeLength is
                // 90; passes for i from 0 to 59 each remove one (size falls from 120 to 60), and
                // later passes find the size not above i, leaving 60.
                for (int i = 0; i < removeLength; i++) {
                    if (mySelectedContacts.size() > i) {
                        mySelectedContacts.remove(0);
                    }
                }
            }

            // invite at most 50 friends at once
            List<FacebookFriendsViewModel.FriendViewModel> invitedContacts = mySelectedContacts.subList(0, Math.min(mySelectedContacts.size(), 50));
            // Example: 60 remaining entries give a sublist of the first 50, so invitedCount is 50;
            // 12 entries give 12.
            invitedCount = invitedContacts.size();
            Logger.log("FACEBOOK", "Inviting FB Users: " + invitedContacts.size());

            Bundle params = new Bundle();

            JSONObject data = new JSONObject();

            // If building the JSON fails, the stack trace is printed and the request still goes
            // out with whatever data holds.
            try {
                data.putOpt("type", "invite");
                data.putOpt("version", "new");
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.putString("data", data.toString());
            params.putCharSequence("message", getString(R.string.share_friends_invite));
            // Recipients are the invited entries joined with commas, each written through its
            // toString.
            params.putString("to", TextUtils.join(",", invitedContacts));

            SharingManager sharingManager = SharingManager.getInstance(getActivity());
            sharingManager.sendAppRequest(getActivity(), params, new FacebookAppInterface.AppRequestListener() {

                @Override
                public void onSuccess() {
                    onInviteSharingDone();
                }

                @Override
                public void onError(Exception exception) {
                    showInviteError();

                }
            });
        }
    }

    private void onInviteSharingDone() {
        Logger.log("FACEBOOK", "sharingDone");

        PreferenceStore settings = ServiceHolder.getService();
        // Adds one completed request, then adds this request's recipients to the total that upload
        // reads as its limit next time, for example 30 plus 50 gives 80.
        settings.appInvitesCompleted.set(settings.appInvitesCompleted.get() + 1);
        int allInvites = settings.appInvitesUsers.get() + invitedCount;
        settings.appInvitesUsers.set(allInvites);
        int count = settings.appInvitesCompleted.get();

        // The event label is the new completed-request count and the value is the number of
        // recipients.
        TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "app_invites", "sent", String.valueOf(count), Long.valueOf(invitedCount));
        getActivity().onBackPressed();
    }

    private void populateContacts() {
        // A result that arrives after cancellation is not shown.
        if (!cancelled) {
            if (contacts != null) {
                // Posted to the UI thread so that the bound list is changed there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, so a repeated fetch replaces the list instead of
                        // appending to it.
                        ViewModel.getInstance().getFacebookFriendsViewModel().contacts.clear();
                        for (FacebookContact user : contacts) {
                            int cnt = 0;
                            // A friend with no devices list counts as zero devices.
                            if (user.devices != null) {
                                cnt = user.devices.size();
                            }

                            ViewModel.getInstance().getFacebookFriendsViewModel().contacts.add(new FacebookFriendsViewModel.FriendViewModel(user.getId(), user.getFirstName(), user.getLastName(), cnt));
                        }

                        // Sorted by FriendViewModel's natural ordering once all entries are added.
                        Collections.sort(ViewModel.getInstance().getFacebookFriendsViewModel().contacts);
                    }
                });
            }
        }
    }

    /**
     * dismissProgress also runs inside showInviteError. Dismissing a dialog that is not showing
     * has no effect. An error that arrives after the progress dialog was cancelled is dropped, as
     * results are: the activity is closed then.
     */
    private void onFriendsError() {
        dismissProgress();
        if (!cancelled) {
            showInviteError();
        }
    }

    /**
     * Shared by a failed friend fetch and a failed invite send. In both cases the activity
     * finishes once OK is tapped.
     */
    private void showInviteError() {
        dismissProgress();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showDialog(getActivity(), DialogHelper.createDialog(getActivity(), getString(R.string.share_friends_error_title),
                        getString(R.string.share_friends_error_msg), getString(R.string.ok), new DialogBuilder.ButtonCallback() {

                            @Override
                            public void onClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }));
            }
        });
    }

    private void dismissProgress() {
        // Guards against a call made before setupProgressDialog has created the dialog.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Cancelable, so the back key fires the cancel listener below.
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.share_friends_loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                // Set before finish, so populateContacts and onFriendsError ignore a fetch result
                // that still arrives.
                cancelled = true;
                getActivity().finish();
            }
        });
    }
}
