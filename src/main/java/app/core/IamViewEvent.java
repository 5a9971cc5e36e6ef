/*
 * Event with action iam_view, carrying campaign_name, variant and a constant platform value of
 * android. Both constructor arguments go through Preconditions.checkNotNull before they are stored
 * in final fields.
 */
package app.core;

import java.util.Map;

public final class IamViewEvent extends CrmEvent {
    private final String campaignName;
    private final String variant;

    @Override
    public String getAction() {
        return "iam_view";
    }

    @Override
    public Map<String, Object> getParameters() {
        // The platform entry is fixed, so only the two stored fields vary between instances.
        return MapUtils.mapOf(
                KeyValue.of("campaign_name", this.campaignName),
                KeyValue.of("variant", this.variant),
                KeyValue.of("platform", "android")
        );
    }

    public IamViewEvent(String campaignName, String variant) {
        super();
        Preconditions.checkNotNull(campaignName, "campaignName");
        Preconditions.checkNotNull(variant, "variant");
        this.campaignName = campaignName;
        this.variant = variant;
    }
}
