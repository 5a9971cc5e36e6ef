/*
 * Hosts a ListenerDialogFragment whose class name arrives in the "showFragment" extra and finishes
 * itself when that dialog is dismissed. On first creation it instantiates the fragment, merges the
 * launch URI and extras into its arguments, and shows it under the tag "singleFragment". On
 * recreation it finds the restored fragment by that tag and sets the dismiss listener again, so
 * dismissing still closes the activity. createIntent builds a launch intent that passes the
 * class-name check.
 */
package com.dradatro.android.me.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import app.core.ListenerDialogFragment;
import com.dradatro.android.me.lite.R;

public class MeEmptyDialogFragmentActivity extends FragmentActivity {

	private ListenerDialogFragment dialogFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty_fragment);
		// init
		if (savedInstanceState == null) {
			// fragment is not inited -> true call
			this.dialogFragment = createDialogFragment();
			// The bundle holds all extras plus the launch URI under "_uri".
			Bundle args = buildArguments(getIntent());
			// An empty bundle is skipped so existing arguments are left untouched.
			if (args.size() > 0) {
				if (dialogFragment.getArguments() != null) {
					// Fragment.instantiate already set the extras as arguments, so this merge
					// mainly adds "_uri".
					dialogFragment.getArguments().putAll(args);
				} else {
					dialogFragment.setArguments(args);
				}
			}
			dialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// dismiss activity
					MeEmptyDialogFragmentActivity.this.finish();
				}
			});
			// The tag must match the lookup in the restore branch below.
			dialogFragment.show(getSupportFragmentManager(), "singleFragment");
		} else {
			// screen rotated -> reuse old fragment
			this.dialogFragment = (ListenerDialogFragment) getSupportFragmentManager().findFragmentByTag("singleFragment");
			if (dialogFragment != null) {
				dialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// dismiss activity
						MeEmptyDialogFragmentActivity.this.finish();
					}
				});
			}
		}
	}

	/**
	 * A null intent yields an empty bundle. Extras are added after the URI, so an extra named
	 * "_uri" would replace it.
	 */
	public static Bundle buildArguments(Intent intent) {
		Bundle args = new Bundle();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) args.putParcelable("_uri", uri);
			if (intent.getExtras() != null) args.putAll(intent.getExtras());
		}
		return args;
	}

	/**
	 * Returns null when the extra is missing or does not name a ListenerDialogFragment subclass.
	 */
	protected ListenerDialogFragment createDialogFragment() {
		if (getIntent() != null) {
			final Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("showFragment")) {
				final String clazzName = extras.getString("showFragment");
				if (isDialogFragmentClass(clazzName)) {
					// The same extras bundle becomes the fragment's initial arguments.
					return (ListenerDialogFragment) Fragment.instantiate(this, clazzName, extras);
				}
			}
		}
		return null;
	}

	private boolean isDialogFragmentClass(String clazzName) {
		if (clazzName == null) return false;
		try {
			// Loading without initialisation checks the type without running the class's static
			// initialisers; an unknown name returns false instead of throwing.
			return ListenerDialogFragment.class.isAssignableFrom(Class.forName(clazzName, false, getClassLoader()));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * The class parameter is bounded to ListenerDialogFragment, so the stored name always passes
	 * isDialogFragmentClass when the class is loadable.
	 */
	public static Intent createIntent(Context context, Class<? extends ListenerDialogFragment> clazz) {
		Intent i = new Intent(context, MeEmptyDialogFragmentActivity.class);
		i.putExtra("showFragment", clazz.getName());
		return i;
	}

}
