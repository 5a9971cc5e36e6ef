/*
 * Describes one purchasable product for a country, with labels and resource ids looked up through
 * GoldDialogs and ResourceResolver from its lowercased name and its country code. Instances sort
 * in ascending sortOrder.
 */
package app.core;

import android.content.Context;

import java.util.List;
import java.util.Locale;

public class ProductInfo implements Comparable {
    public final String countryCode;
    public final String description;
    public final String displayName;
    public final String id;
    public final String normalizedName;
    public final int primaryResId;
    public final int secondaryResId;
    public final int sortOrder;
    public final List<String> tags;

    @Override
    public int compareTo(Object object) {
        // Any object that is not a ProductInfo makes the cast throw ClassCastException.
        return compareSortOrder((ProductInfo)object);
    }

    public ProductInfo(String str, String str2, int i, List<String> list, Context context) {
        ResourceResolver resourceResolver = ResourceResolver.getInstance();
        // The id keeps the name's original case, while the lookups below use the lowercased name.
        // For example, name "Plus" and country "us" give the id "us_Plus".
        this.id = new StringBuilder().append(str2).append("_").append(str).toString();
        String lowerCase = str.toLowerCase(Locale.US);
        this.normalizedName = GoldDialogs.normalize(lowerCase, str2);
        this.countryCode = str2;
        this.sortOrder = i;
        this.tags = list;
        this.displayName = GoldDialogs.getDisplayName(this.normalizedName, context);
        this.description = GoldDialogs.getDescription(this.normalizedName, context);
        this.primaryResId = resourceResolver.getResourceId(GoldDialogs.getPrimaryResourceName(lowerCase, str2));
        this.secondaryResId = resourceResolver.getResourceId(GoldDialogs.getSecondaryResourceName(lowerCase, str2));
    }

    public int compareSortOrder(ProductInfo productInfo) {
        // Returns the difference of the sort orders. For example, 2 against 5 gives -3, so 2 sorts
        // first.
        return this.sortOrder - productInfo.sortOrder;
    }
}
