/*
 * Binds the one view of MeIntroTourSecondFragment. inject finds the bar graph id under the source
 * and assigns it to barGraph, throwing IllegalStateException if it is not found. reset nulls the
 * field.
 */
package com.dradatro.android.me.fragments.tour;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.timeframes.ui.TimeFrameGraph;

public class MeIntroTourSecondFragment$$ViewInjector
{

    public MeIntroTourSecondFragment$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, MeIntroTourSecondFragment fragment, Object source)
    {
        // The parameter is reused to hold the found view, so source no longer refers to the root
        // after this line.
        source = finder.findById(source, R.id.fragment_me_intro_tour_second_bargraph);
        if(source == null)
        {
            throw new IllegalStateException("Required view with id '2131886770' for field 'barGraph' was not found. If this view is optional add '@Optional' annotation.");
        } else
        {
            fragment.barGraph = (TimeFrameGraph)source;
            return;
        }
    }

    public static void reset(MeIntroTourSecondFragment fragment)
    {
        fragment.barGraph = null;
    }
}
