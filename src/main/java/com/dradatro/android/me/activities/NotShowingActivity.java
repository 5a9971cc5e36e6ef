/*
 * Activity without UI that reads the "paramGoToBed" query parameter from the launch URI. It parses
 * the parameter as a long, passes it to AlarmCreatorIntentService under
 * "intent_extra_go_to_bed_time" and finishes on every path.
 */
package com.dradatro.android.me.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dradatro.android.me.services.AlarmCreatorIntentService;

public class NotShowingActivity extends Activity
{
    private static final String TAG = NotShowingActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"not showing activity");
        Uri uri = getIntent().getData();
        // The launch intent must carry a URI; without one, uri is null and this line throws.
        String param = uri.getQueryParameter("paramGoToBed");
        if (param == null)
        {
            finish();
            return;
        }
        Log.d(TAG,"param extra " + param);
        Intent intent = new Intent(this, AlarmCreatorIntentService.class);
        Long goToBedTime;
        try
        {
            // Parses a decimal long, so "1500" gives 1500; a value such as "22.5" or "abc" throws
            // and the activity closes without starting the service.
            goToBedTime = new Long(param);
        }
        catch (NumberFormatException e)
        {
            finish();
            return;
        }
        intent.putExtra("intent_extra_go_to_bed_time", goToBedTime);
        startService(intent);
        finish();

    }
}
