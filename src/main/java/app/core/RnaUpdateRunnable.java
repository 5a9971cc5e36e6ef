/*
 * Wraps a failure report as a Runnable. It captures the service, resource and target path at
 * construction and, when run, passes them to RnaUpdateService.reportServiceFailure on whichever
 * thread runs it.
 */
package app.core;

import com.dradatro.android.content.rna.RnaUpdateService;
import com.dradatro.android.network.base.data.Resource;

public class RnaUpdateRunnable implements Runnable{

    private final RnaUpdateService service;
    private final Resource resource;
    private final String targetPath;

    public RnaUpdateRunnable(RnaUpdateService service, Resource resource, String targetPath) {
        this.service = service;
        this.resource = resource;
        this.targetPath = targetPath;
    }

    @Override public void run() {
        RnaUpdateService.reportServiceFailure(service, resource, targetPath);
    }
}
