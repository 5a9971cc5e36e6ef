/*
 * Hosts the friend suggestions screen. It sets the activity_friends layout and, on first creation,
 * puts a FriendSuggestionsFragment built from the launching intent's extras into
 * fragmentContainer. It also passes activity results on to the object that FacebookAppHolder
 * returns for it.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dradatro.android.me.lite.R;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class FriendsActivity extends BasePresenterActivity {
    private HashMap _$_findViewCache;

    /**
     * Caches lookups by id. A missing view is stored as null, which reads as a miss, so it is
     * searched for again on each call.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would throw away its state.
        if (savedInstanceState == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            int i = R.id.fragmentContainer;
            FriendSuggestionsFragment.FragmentFactory fragmentFactory = FriendSuggestionsFragment.Companion;
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            beginTransaction.replace(i, (Fragment) fragmentFactory.newInstance(intent.getExtras())).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the support library can still route results to fragments.
        super.onActivityResult(requestCode, resultCode, data);
        FacebookAppHolder.getFacebookApp(this).onActivityResult(this, requestCode, resultCode, data);
    }
}
