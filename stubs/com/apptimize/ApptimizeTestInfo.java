// Stand-in for the Apptimize SDK's ApptimizeTestInfo (A/B testing is a host not rebuilt here and no registry serves the SDK):
// no experiment server is reachable, so the user is enrolled in no test.
package com.apptimize;

public interface ApptimizeTestInfo {
    String getTestName();

    Long getTestId();

    String getEnrolledVariantName();

    Long getEnrolledVariantId();
}
