package app.core;

import java.util.ArrayList;

public final class TrustedDomains {
    /**
     * INSTANCE for contextless usage of {@link TrustedDomains}.
     */
    public static final TrustedDomains instance = new TrustedDomains();

    /**
     * Host names carry no scheme or port. Bare and www forms are listed separately, so each host
     * has to appear itself.
     */
    private static final ArrayList<String> trustedHosts = CollectionUtils.asList(new String[]{
            "www.trackerapp.example",
            "trackerapp.example",
            "hubs.trackerapp.example",
            "www.trackerapp-cn.example",
            "trackerapp-cn.example",
            "hubs.trackerapp-cn.example"
    });

    /**
     * @return an ArrayList of Strings that contains all the trusted host names.
     */
    public static final ArrayList<String> getTrustedHosts() {
        // This returns the static list itself, so a caller's changes show up in every later call.
        return trustedHosts;
    }

    /**
     * The constructor is private, so instance is the only object.
     */
    private TrustedDomains() {
        super();
    }

}
