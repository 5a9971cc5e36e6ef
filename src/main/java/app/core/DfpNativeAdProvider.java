package app.core;

import android.content.Context;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Requests native ads of one custom template, one slot per ad unit: slot i is the ad unit at index
 * i of the given array. Made without a context of its own, it works with the running application.
 */
public class DfpNativeAdProvider extends AdProvider<NativeCustomTemplateAd> {

    private final String[] adUnitIds;
    private final String templateId;

    public DfpNativeAdProvider(String[] adUnitIds, String templateId) {
        super(RtApplication.getInstance());
        this.adUnitIds = adUnitIds;
        this.templateId = templateId;
        initFilters();
    }

    /** The custom template the ads of every slot are requested in. */
    public String getTemplateId() {
        return templateId;
    }

    /** One request entry per ad unit, in the order of the array, under the template's id. */
    @Override
    protected Map<String, List<DataItem>> buildEntries(Context ctx) {
        List<DataItem> items = new ArrayList<>(adUnitIds.length);
        for (String adUnitId : adUnitIds) {
            items.add(new DataRecord(adUnitId, null, 0, null, null, null));
        }
        return Collections.singletonMap(templateId, items);
    }

    /** Available once there is an ad unit and a template to ask for. */
    @Override
    protected boolean isAvailable() {
        return adUnitIds.length > 0 && templateId != null;
    }
}
