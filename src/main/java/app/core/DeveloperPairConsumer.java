package app.core;

import android.support.v4.util.Pair;

import com.dradatro.android.me.modules.settings.DeveloperPreferenceFragment;

public class DeveloperPairConsumer implements ResultConsumer {
    private final DeveloperPreferenceFragment fragment;

    public DeveloperPairConsumer(DeveloperPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards to bindEditPlanPreference of the stored fragment; a value that is not a Pair
     * throws ClassCastException.
     */
    @Override
    public void accept(Object pair) {
        fragment.bindEditPlanPreference((Pair) pair);
    }
}
