/*
 * Click event with action cta_click, carrying campaign_name, target_name, variant and a constant
 * platform value of android. Each of the three constructor arguments goes through
 * Preconditions.checkNotNull before it is stored in a final field.
 */
package app.core;

import java.util.Map;

public final class CtaClickEvent extends CrmEvent {
    private final String campaignName;
    private final String targetName;
    private final String variant;

    @Override
    public String getAction() {
        return "cta_click";
    }

    @Override
    public Map<String, Object> getParameters() {
        // Builds a new map from the final fields on every call, so repeated calls give the same
        // keys and values.
        return MapUtils.mapOf(KeyValue.of("campaign_name", this.campaignName), KeyValue.of("target_name", this.targetName), KeyValue.of("variant", this.variant), KeyValue.of("platform", "android"));
    }

    public CtaClickEvent(String campaignName, String targetName, String variant) {
        super();
        Preconditions.checkNotNull(campaignName, "campaignName");
        Preconditions.checkNotNull(targetName, "targetName");
        Preconditions.checkNotNull(variant, "variant");
        this.campaignName = campaignName;
        this.targetName = targetName;
        this.variant = variant;
    }
}
