/*
 * Hosts one fragment whose class name comes from the launch intent, which the static builders
 * create. On a fresh start, onCreate shows a frame with the activity_me_content id and creates the
 * fragment. A ListenerDialogFragment is shown as a dialog tagged SingleFragmentActivity.dialog,
 * any other fragment replaces the frame's content, and no fragment at all finishes the activity.
 * After recreation, only a restored dialog's dismiss listener is reattached.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.dradatro.android.me.lite.R;

public class SingleFragmentActivity extends HomeAsUpActivity {

    public static Intent createIntent(Context context, Class<? extends Fragment> fragment) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra("SingleFragmentActivity.fragmentName", fragment.getName());
        return intent;
    }

    /**
     * Adds the utmContent extra next to the class name. createFragment passes all extras as
     * arguments, so the fragment can read it.
     */
    public static Intent createIntentWithContent(Context context, Class<? extends Fragment> fragment, String utmContent) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra("SingleFragmentActivity.fragmentName", fragment.getName());
        intent.putExtra("SingleFragmentActivity.utmContent", utmContent);
        return intent;
    }

    @Override
    protected boolean shouldShowHomeAsUp() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment fills the screen in the activity_me_content frame.
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.activity_me_content);
        setContentView(content);

        // Skipped on recreation, so a second instance does not replace the fragment the fragment
        // manager restored.
        if (savedInstanceState == null) {
            Fragment f = createFragment();
            if (f instanceof ListenerDialogFragment) {
                // A dialog fragment (see IntentFactory) is shown as a dialog over this host,
                // which closes with it.
                ((ListenerDialogFragment) f).setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                ((ListenerDialogFragment) f).show(getSupportFragmentManager(), "SingleFragmentActivity.dialog");
            } else if (f != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Animation ids of 0 mean no enter or exit animation. commitNow adds the fragment
                // synchronously, before onCreate returns.
                transaction.setCustomAnimations(0, 0);
                transaction.replace(R.id.activity_me_content, f);
                transaction.commitNow();
            } else {
                finish();
            }
        } else {
            // Looks up a restored dialog by its tag and reattaches finish-on-dismiss. A restored
            // plain fragment needs nothing here.
            Fragment f = getSupportFragmentManager().findFragmentByTag("SingleFragmentActivity.dialog");
            if (f instanceof ListenerDialogFragment) {
                ((ListenerDialogFragment) f).setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Instantiates the named class with the whole extras bundle as its arguments. Returns null
     * when the intent or the fragmentName extra is missing, which makes onCreate finish.
     */
    protected Fragment createFragment() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("SingleFragmentActivity.fragmentName")) {
                String fragmentName = extras.getString("SingleFragmentActivity.fragmentName");
                return Fragment.instantiate(this, fragmentName, extras);
            }
        }

        return null;
    }
}
