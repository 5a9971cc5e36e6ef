/*
 * Gson targets for a geocoding reply: a status string and a list of results, each with a formatted
 * address and address components that carry long and short names and type tags.
 */
package app.core;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

@Instrumented
public class GeocodeModels {
    public class GeocodeResponse {

        @SerializedName("status")
        public String status;

        @SerializedName("results")
        public List<GeocodeResult> results;

    }

    public class GeocodeResult {

        @SerializedName("address_components")
        public List<AddressComponent> addressComponents;

        @SerializedName("formatted_address")
        public String formattedAddress;

    }

    public class AddressComponent {
        @SerializedName("long_name")
        public String longName;

        @SerializedName("short_name")
        public String shortName;

        @SerializedName("types")
        public List<String> types;

    }
}
