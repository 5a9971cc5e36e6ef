/*
 * Immutable holder for one page of food suggestions: the suggestion items, an overall count, a
 * suggestion algorithm version and a next link. The constructor checks the list, version and link
 * with Preconditions.checkNotNullParameter, naming each parameter, before storing them. equals,
 * hashCode and toString work from the same four fields, so responses with equal lists, counts,
 * versions and links are interchangeable as map keys or set members.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.List;

public final class FoodSuggestionsResponse {
    private final List<FoodSuggestionItem> foodSuggestions;
    private final int overallCount;
    private final String suggestionAlgorithmVersion;
    private final String nextLink;

    public static final String defaultAlgorithmVersion = "0.0";
    /**
     * Static singleton with no state of its own, created once through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    public FoodSuggestionsResponse(List<FoodSuggestionItem> foodSuggestions, int overallCount, String suggestionAlgorithmVersion, String nextLink) {
        Preconditions.checkNotNullParameter(foodSuggestions, "foodSuggestions");
        Preconditions.checkNotNullParameter(suggestionAlgorithmVersion, "suggestionAlgorithmVersion");
        Preconditions.checkNotNullParameter(nextLink, "nextLink");
        this.foodSuggestions = foodSuggestions;
        this.overallCount = overallCount;
        this.suggestionAlgorithmVersion = suggestionAlgorithmVersion;
        this.nextLink = nextLink;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FoodSuggestionsResponse) {
                FoodSuggestionsResponse foodSuggestionsResponse = (FoodSuggestionsResponse) obj;
                // Identity short-circuits to true; otherwise every field must match, with the
                // count compared by value and the others through Preconditions.areEqual.
                return Preconditions.areEqual(this.foodSuggestions, foodSuggestionsResponse.foodSuggestions) && this.overallCount == foodSuggestionsResponse.overallCount && Preconditions.areEqual(this.suggestionAlgorithmVersion, foodSuggestionsResponse.suggestionAlgorithmVersion) && Preconditions.areEqual(this.nextLink, foodSuggestionsResponse.nextLink);
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        List<FoodSuggestionItem> list = this.foodSuggestions;
        // Same 31-multiplier fold as the list hash: with a list hash of 0 and a count of 5 this
        // step gives (0 * 31 + 5) * 31 = 155, and null fields add 0.
        int hashCode = (((list != null ? list.hashCode() : 0) * 31) + this.overallCount) * 31;
        String str = this.suggestionAlgorithmVersion;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.nextLink;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    public String toString() {
        return "FoodSuggestionsResponse(foodSuggestions=" + this.foodSuggestions + ", overallCount=" + this.overallCount + ", suggestionAlgorithmVersion=" + this.suggestionAlgorithmVersion + ", nextLink=" + this.nextLink + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker and delegates to the private constructor, which is the only way the
         * Companion field can be created from outside.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
