/*
 * Binds the icon and progress ring of MeIntroTourThirdFragment. inject looks up each id under the
 * source and throws IllegalStateException naming the field when one is not found. reset nulls both
 * fields.
 */
package com.dradatro.android.me.fragments.tour;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import o.TourProgressView;

public class MeIntroTourThirdFragment$$ViewInjector
{

    public MeIntroTourThirdFragment$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, MeIntroTourThirdFragment fragment, Object source)
    {
        Object view = finder.findById(source, R.id.orbit_intro_tour_third_icon);
        if(view == null)
            throw new IllegalStateException("Required view with id '2131886775' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
        fragment.icon = (ImageView)view;
        // The parameter is reused to hold the progress view, so it no longer refers to the root
        // from here on.
        source = finder.findById(source, R.id.orbit_intro_tour_third_progress);
        if(source == null)
        {
            throw new IllegalStateException("Required view with id '2131886774' for field 'tourProgressView' was not found. If this view is optional add '@Optional' annotation.");
        } else
        {
            fragment.tourProgressView = (TourProgressView)source;
            return;
        }
    }

    public static void reset(MeIntroTourThirdFragment fragment)
    {
        fragment.icon = null;
        fragment.tourProgressView = null;
    }
}
