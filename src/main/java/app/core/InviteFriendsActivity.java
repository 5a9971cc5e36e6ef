package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.me.lite.R;

/**
 * Invites friends: opens the system share sheet with the invitation, and returns to the friends
 * overview once the user has shared it or turned back. The result is RESULT_OK either way, so the
 * overview reloads.
 */
public class InviteFriendsActivity extends AppCompatActivity {

    private static final int REQUEST_SHARE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String appName = ProjectConfiguration.getInstance().getAppname(this);
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, appName)
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_friends_invite) + ": " + appName);
            TrackingProvider.getTrackingReporter2().trackScreen(this, "friends_invite");
            startActivityForResult(Intent.createChooser(share, getString(R.string.share_friends_invite)), REQUEST_SHARE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
