/*
 * Click listener that calls TodayFragment.stopPlanProgress with the clicked view; the fragment is
 * its only state.
 */
package app.core;

import android.view.View;

import com.dradatro.android.me.modules.today.TodayFragment;

public class TodayClickListener implements View.OnClickListener {

    private final TodayFragment fragment;

    public TodayClickListener(TodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.stopPlanProgress(view);
    }
}
