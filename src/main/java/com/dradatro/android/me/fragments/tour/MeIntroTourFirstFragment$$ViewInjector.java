/*
 * Binds the two views of MeIntroTourFirstFragment. inject looks each id up under the given source
 * through the ButterKnife finder and assigns the matching field. If an id is not found it throws
 * IllegalStateException naming the field. reset nulls both fields.
 */
package com.dradatro.android.me.fragments.tour;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import o.IntroIconView;

public class MeIntroTourFirstFragment$$ViewInjector
{

    public MeIntroTourFirstFragment$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, MeIntroTourFirstFragment fragment, Object source)
    {
        Object view = finder.findById(source, R.id.fragment_me_intro_tour_first_icon);
        if(view == null)
            throw new IllegalStateException("Required view with id '2131886760' for field 'iconView' was not found. If this view is optional add '@Optional' annotation.");
        fragment.iconView = (IntroIconView)view;
        // From here on, source holds the found swipe-hint view instead of the root it was passed
        // as, so it can't be reused for further lookups.
        source = finder.findById(source, R.id.fragment_me_intro_tour_swipe_hint);
        if(source == null)
        {
            throw new IllegalStateException("Required view with id '2131886764' for field 'swipeHint' was not found. If this view is optional add '@Optional' annotation.");
        } else
        {
            fragment.swipeHint = ((View) (source));
            return;
        }
    }

    public static void reset(MeIntroTourFirstFragment fragment)
    {
        fragment.iconView = null;
        fragment.swipeHint = null;
    }
}
