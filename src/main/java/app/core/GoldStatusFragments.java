/*
 * Callers get a fresh StatusFragment from create() on every call. That fragment builds a
 * GoldSubscriptionCardView on the inflater's context and shows it, without reading any arguments
 * or saved state.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.me.ui.GoldSubscriptionCardView;

/**
 * The fragment of the gold status screen (GoldStatusActivity): the user's gold subscription card.
 */
public final class GoldStatusFragments {

    private GoldStatusFragments() {
    }

    public static Fragment create() {
        return new StatusFragment();
    }

    public static class StatusFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The card is the fragment's whole view. The container is not used, and null is passed
            // as the card's second constructor argument.
            return new GoldSubscriptionCardView(inflater.getContext(), null);
        }
    }
}
