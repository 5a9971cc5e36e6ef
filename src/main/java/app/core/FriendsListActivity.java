/*
 * Hosts FindFriendsFragment in list_container, passing it this activity's intent extras. It opens
 * with no transition and closes with its own exit animation.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import com.dradatro.android.me.lite.R;

public class FriendsListActivity extends BasePresenterActivity implements FindFriendsFragment.FragmentCallback {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0,0);
		setContentView(R.layout.activity_friend_list);

		// On recreation the fragment manager restores the existing fragment, so it is added only
		// on a fresh start to avoid a duplicate.
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.list_container, FindFriendsFragment.newInstance(getIntent().getExtras()))
				.commit();
		}
	}

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to replace the default exit transition.
        overridePendingTransition(R.anim.final_animation, R.anim.initial_animation);
    }

	@Override
	public void onToolbarReady(@NonNull final Toolbar toolbar) {
		setSupportActionBar(toolbar);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
}
