/*
 * Builds the news-feed screen for one cluster slot. getFragment puts screen props with the toolbar
 * turned off into a Bundle and passes it to ScreenFactory. The Parcel constructor and CREATOR let
 * Android rebuild the view from a Parcel, and FragmentClusterView restores all of its state.
 */
package com.dradatro.android.me.modules.newsfeed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.dradatro.android.content.react.props.ScreenProps;
import com.dradatro.android.matrioska.clusterview.FragmentClusterView;

import app.core.ScreenFactory;

public class NewsFeedClusterView extends FragmentClusterView {

    public NewsFeedClusterView(String viewClass, String title) {
        super(viewClass, title);
    }

    @Override
    public Fragment getFragment() {
        // The toolbar flag is the only prop set, so the created screen draws no toolbar of its
        // own.
        Bundle props = new ScreenProps()
                .needsToolbar(Boolean.FALSE)
                .get();
        return ScreenFactory.createFragment(props);
    }

    private NewsFeedClusterView(Parcel in) {
        super(in);
    }

    /**
     * Android needs this static CREATOR field to unparcel the view; each method passes straight
     * through to the private Parcel constructor or to a plain array.
     */
    public static final Parcelable.Creator<NewsFeedClusterView> CREATOR = new Parcelable.Creator<NewsFeedClusterView>() {
        public NewsFeedClusterView createFromParcel(Parcel in) {
            return new NewsFeedClusterView(in);
        }

        public NewsFeedClusterView[] newArray(int size) {
            return new NewsFeedClusterView[size];
        }
    };
}
