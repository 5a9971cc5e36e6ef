// Stand-in for Firebase JobDispatcher's JobParameters (no registry serves the library): what a job
// service is started with.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    String getService();

    Bundle getExtras();

    boolean isRecurring();

    int getLifetime();

    JobTrigger getTrigger();
}
