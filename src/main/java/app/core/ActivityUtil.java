/*
 * Launches a list of intents, choosing the launch mechanism by list size and API level, and
 * flattens an AppCompat activity's support action bar by setting its elevation to zero.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class ActivityUtil
{
    // On KitKat several intents are started through a one-shot PendingIntent
    public static void startActivities(Context context, List<Intent> intents)
    {
        // A single intent skips the array-based launch and goes straight to startActivity.
        if (intents.size() == 1)
        {
            context.startActivity(intents.get(0));
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            final Intent[] arrayIntents = intents.toArray(new Intent[intents.size()]);
            int PENDING_ID = 23;
            // Request code 23 with FLAG_ONE_SHOT builds a pending intent that launches the whole
            // array as one stack and can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivities( context,
                    PENDING_ID,
                    arrayIntents,
                    PendingIntent.FLAG_ONE_SHOT );

            try
            {
                pendingIntent.send();
            }
            catch (PendingIntent.CanceledException e)
            {
                // Sending a cancelled pending intent throws; the failure is only logged and no
                // activity starts.
                Logger.error("ActivityUtil", e.getMessage());
            }

        }
        else
        {
            // On any API level but KitKat, lists whose size is not one are launched together
            // through Context.startActivities with an empty options bundle.
            context.startActivities(intents.toArray(new Intent[intents.size()]), new Bundle());
        }
    }
    /**
     * Does nothing for null, for activities that are not AppCompatActivity, or when no support
     * action bar is set.
     */
    public static void removeElevation(Activity activity)
    {
        if(activity!=null && activity instanceof AppCompatActivity)
        {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

            if(actionBar != null)
                actionBar.setElevation(0);
        }
    }
}
