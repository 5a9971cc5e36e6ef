/*
 * Immutable holder for one page of food search results: the result items, an overall count, an
 * algorithm version string and a next link. The constructor passes each reference argument with
 * its parameter name to Preconditions.checkNotNullParameter before storing it. equals, hashCode
 * and toString all use the same four fields, so two responses are equal exactly when all four
 * match.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.List;

public final class FoodSearchResponse {
    private final List<FoodSearchItem> foodSearchResults;
    private final int overallCount;
    private final String searchAlgorithmVersion;
    private final String nextLink;

    /**
     * Static singleton built through the marker constructor; it declares no fields or methods
     * beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);

    public FoodSearchResponse(List<FoodSearchItem> foodSearchResults, int overallCount, String searchAlgorithmVersion, String nextLink) {
        Preconditions.checkNotNullParameter(foodSearchResults, "foodSearchResults");
        Preconditions.checkNotNullParameter(searchAlgorithmVersion, "searchAlgorithmVersion");
        Preconditions.checkNotNullParameter(nextLink, "nextLink");
        this.foodSearchResults = foodSearchResults;
        this.overallCount = overallCount;
        this.searchAlgorithmVersion = searchAlgorithmVersion;
        this.nextLink = nextLink;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FoodSearchResponse) {
                FoodSearchResponse foodSearchResponse = (FoodSearchResponse) obj;
                // Lists and strings are compared through Preconditions.areEqual and the count with
                // ==; an object of any other class gives false.
                return Preconditions.areEqual(this.foodSearchResults, foodSearchResponse.foodSearchResults) && this.overallCount == foodSearchResponse.overallCount && Preconditions.areEqual(this.searchAlgorithmVersion, foodSearchResponse.searchAlgorithmVersion) && Preconditions.areEqual(this.nextLink, foodSearchResponse.nextLink);
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        List<FoodSearchItem> list = this.foodSearchResults;
        // Fields are folded in declaration order with multiplier 31, and a null field counts as 0;
        // for a list hash of 1 and a count of 2 this step gives (1 * 31 + 2) * 31 = 1023 before
        // the version hash is added.
        int hashCode = (((list != null ? list.hashCode() : 0) * 31) + this.overallCount) * 31;
        String str = this.searchAlgorithmVersion;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.nextLink;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    public String toString() {
        return "FoodSearchResponse(foodSearchResults=" + this.foodSearchResults + ", overallCount=" + this.overallCount + ", searchAlgorithmVersion=" + this.searchAlgorithmVersion + ", nextLink=" + this.nextLink + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored and only gives a public route to the private constructor;
         * the Companion field passes null for it.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
