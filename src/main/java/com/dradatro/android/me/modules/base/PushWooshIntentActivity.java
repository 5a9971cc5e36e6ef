/*
 * Trampoline activity that handles a push-receive intent by starting two activities, the main
 * activity first and then a deep-link activity carrying the push's extras and data. It finishes
 * right away in every case.
 */
package com.dradatro.android.me.modules.base;

import android.content.Intent;
import android.os.Bundle;

import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.core.ActivityUtil;
import app.core.MeUtils;

public class PushWooshIntentActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (MeUtils.isPushReceiveEvent(intent)) {
            List<Intent> intents = new ArrayList<>(2);
            Intent mainIntent = new Intent(this, ProjectConfiguration.getInstance().getMainActivityClass());
            // CLEAR_TOP with SINGLE_TOP reuses an existing main activity instance instead of
            // stacking a new one on top of it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intents.add(mainIntent);
            Intent deepLinkIntent = new Intent(this, MeDeepLinkingActivity.class);
            // Copies the push intent's extras and data URI, so the deep-link activity receives the
            // whole payload.
            deepLinkIntent.putExtras(intent);
            deepLinkIntent.setData(intent.getData());
            intents.add(deepLinkIntent);
            ActivityUtil.startActivities(this, intents);
        }
        // Finishes for any intent: it never sets a content view, and one that is not a push
        // starts nothing.
        finish();
    }
}
