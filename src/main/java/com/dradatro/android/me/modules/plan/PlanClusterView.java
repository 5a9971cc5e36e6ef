/*
 * Supplies the training-plan screen for one cluster slot by returning a new PlanFragment. It adds
 * no fields of its own, so writeToParcel and the Parcel constructor defer entirely to
 * FragmentClusterView and stay in step with each other.
 */
package com.dradatro.android.me.modules.plan;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.dradatro.android.matrioska.clusterview.FragmentClusterView;

public class PlanClusterView extends FragmentClusterView {

    public PlanClusterView(String viewClass, String title) {
        super(viewClass, title);
    }

    protected PlanClusterView(Parcel in) {
        super(in);
    }

    @Override
    public Fragment getFragment() {
        return PlanFragment.newInstance();
    }

    /**
     * No file descriptors are parceled, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<PlanClusterView> CREATOR = new Parcelable.Creator<PlanClusterView>() {
        public PlanClusterView createFromParcel(Parcel in) {
            return new PlanClusterView(in);
        }

        public PlanClusterView[] newArray(int size) {
            return new PlanClusterView[size];
        }
    };
}
