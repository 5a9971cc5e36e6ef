/*
 * Inflates the loading screen and the main activity layout in a Robolectric-run plain Application
 * and checks that each view looked up by id has the expected widget type. It also checks that the
 * pinned layout number in ResourceIds4 equals the generated R value, so inflating by either one
 * loads the same layout.
 */
package com.dradatro.android.me.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.ResourceIds4;

/** The launcher's and Navigator's layouts hold the views the code looks up, by R name and by pinned number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutResourcesTest {

    @Test
    public void launcherAndNavigatorLayoutsHoldTheViewsTheCodeLooksUp() {
        // Wrapping the application in AppTheme gives inflation a theme to resolve the layouts'
        // theme attributes against.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View loading = inflater.inflate(R.layout.core_dl_loading_screen, null);
        assertTrue(loading.findViewById(R.id.core_dl_loading_title) instanceof TextView);
        assertTrue(loading.findViewById(R.id.core_dl_loading_secondary_action) instanceof Button);

        // Checked before inflating, so a drifted pinned number fails here rather than loading some
        // other layout.
        assertEquals(R.layout.activity_main, ResourceIds4.LayoutIds.activityMain);
        View main = inflater.inflate(ResourceIds4.LayoutIds.activityMain, null);
        assertTrue(main.findViewById(R.id.activity_tabbar) instanceof FrameLayout);
        assertTrue(main.findViewById(R.id.activity_me_coordinator_layout) instanceof FrameLayout);
    }
}
