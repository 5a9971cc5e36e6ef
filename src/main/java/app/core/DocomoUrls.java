package app.core;

import android.content.Context;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.me.lite.R;

/**
 * Web pages of the Docomo service that the app links to, taken from the app's settings
 * (core_dr_docomo_*), like the sign-in addresses of DocomoApi.
 */
public final class DocomoUrls {

    /** The Docomo support page, opened from the partner settings. */
    public static final String SUPPORT_URL = setting(R.string.core_dr_docomo_support_url);

    private DocomoUrls() {
    }

    private static String setting(int resId) {
        Context context = RtApplication.getInstance();
        return context != null ? context.getString(resId) : "";
    }
}
