/*
 * Builds launch intents that carry a fragment's class name, and recreates that fragment by name as
 * the activity's content when it starts. createIntent and createIntentWithUtm store the name under
 * FRAGMENT_NAME, and createFragment reads it back from the same extras.
 */
package com.dradatro.android.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SingleFragmentActivity extends BaseFragmentActivity
{
    public static final String FRAGMENT_NAME = "SingleFragmentActiviy.fragmentName";

    /**
     * Returns null when there is no intent, no extras or no FRAGMENT_NAME entry. Otherwise the
     * whole extras bundle, including the name key itself, becomes the new fragment's arguments.
     */
    @Override
    protected Fragment createFragment()
    {
        if (getIntent() != null)
        {
            Bundle args = getIntent().getExtras();
            if (args != null)
            {
                if (args.containsKey(SingleFragmentActivity.FRAGMENT_NAME))
                {
                    return Fragment.instantiate(this, args.getString(SingleFragmentActivity.FRAGMENT_NAME), args);
                }
            }
        }

        return null;
    }

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass)
    {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra(SingleFragmentActivity.FRAGMENT_NAME, fragmentClass.getName());
        return intent;
    }

    public static Intent createIntentWithUtm(Context context, Class<? extends Fragment> fragmentClass, String utmContent)
    {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra(SingleFragmentActivity.FRAGMENT_NAME, fragmentClass.getName());
        // This extra key is a literal rather than a constant, so anything that reads it must spell
        // it exactly this way.
        intent.putExtra("SingleFragmentActiviy.utmContent", utmContent);
        return intent;
    }
}
