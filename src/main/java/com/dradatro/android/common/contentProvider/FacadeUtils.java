package com.dradatro.android.common.contentProvider;

import android.content.Context;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourFacade;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.friends.model.facade.UsersFacade;
import com.dradatro.android.me.contentProvider.plans.PlanFacade;
import com.dradatro.android.me.contentProvider.tips.TipsFacade;
import com.dradatro.android.user.model.UserFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The facades of the app's database, built with the application context; building them sets
 * their static uris. The provider dispatches to them in this order, and the versioning manager
 * creates and upgrades their tables.
 */
public final class FacadeUtils
{
    private FacadeUtils()
    {
    }

    public static List<ContentProviderFacade> getFacades(final Context context)
    {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String authority = ContentProviderFacade.getDefaultAuthority(appContext);
        final List<ContentProviderFacade> list = new ArrayList<ContentProviderFacade>();
        list.add(new SampleFacade(appContext, authority));
        list.add(new UserFacade(appContext, authority));
        list.add(new UsersFacade(appContext));
        list.add(new PlanFacade(appContext, authority));
        list.add(new TipsFacade(appContext));
        list.add(new BehaviourFacade(appContext, authority));
        return Collections.unmodifiableList(list);
    }
}
