/*
 * Builds RequestFactory objects for several web-service calls and turns their JSON answers into
 * typed responses. Each factory method captures its arguments in an anonymous factory. Its
 * createRequest assembles the request object from those arguments and ignores its own params, and
 * its parseResponse runs the body through unmarshall. Parsing uses Gson wrapped by New Relic's
 * GsonInstrumentation, which matches the @Instrumented annotation on the class.
 */
package app.core;

import at.dradatro.server.comm.resources.data.gold.GoldOffer;
import at.dradatro.server.comm.resources.data.gold.GoldPayment;
import at.dradatro.server.comm.resources.data.gold.GoldPrice;
import at.dradatro.server.comm.resources.data.gold.GoldProduct;
import at.dradatro.server.comm.resources.data.gold.GoldPurchase;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.user.v2.CreateUserSportDeviceRequest;
import at.dradatro.server.comm.resources.data.user.v2.CreateUserSportDeviceResponse;

import com.dradatro.android.webservice.data.deviceinformation.DeviceInformation;
import com.dradatro.android.webservice.data.deviceinformation.DeviceInformationResponse;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ServiceRequests {

    /**
     * Returns null instead of throwing for a null or empty body, a null target class or any parse
     * failure, which is logged; callers must treat null as no usable response.
     */
    protected static <T> T unmarshall(String string, Class<T> targetClass) {
        T result = null;
        if ((string != null) && !string.equals("") && targetClass != null) {
            try
            {
                // A new Gson with default settings is built on every call.
                Gson gson = new Gson();

                result = GsonInstrumentation.fromJson(gson, string, targetClass);
            }
            catch(Exception ex)
            {
                LegacyLogger.logError("webserviceDataConverter", "unmarshall::Ex", ex);
            }
        }

        return result;
    }

    public static RequestFactory<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> createSocialMediaPostRequest(ShareData shareData) {
        return new RequestFactory<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse>() {

            public CombinedSocialMediaRequest createRequest(Object... params) {
                CombinedSocialMediaRequest request = new CombinedSocialMediaRequest();
                // The share message becomes the post key and the extras become the request
                // parameters.
                request.setPostKey(shareData.getMessage());
                request.setParameters(shareData.getExtras());
                return request;
            }

            @Override
            public CombinedSocialMediaPostResponse parseResponse(final String response) {
                CombinedSocialMediaPostResponse postResponse = unmarshall(response, CombinedSocialMediaPostResponse.class);
                // The raw body is attached only when parsing produced an object; an unparsable
                // body yields null and is not kept.
                if (postResponse != null) {
                    postResponse.setRawResponse(response);
                }
                return postResponse;
            }
        };
    }

    public static RequestFactory<CreateUserSportDeviceRequest, CreateUserSportDeviceResponse> createUserSportDeviceRequest(final DeviceConstants.DeviceModel deviceType, final String name, final String vendor, final String version) {
        return new RequestFactory<CreateUserSportDeviceRequest, CreateUserSportDeviceResponse>() {

            public CreateUserSportDeviceRequest createRequest(Object... params) {
                CreateUserSportDeviceRequest request = new CreateUserSportDeviceRequest();
                // The device model contributes only its label, which is sent as the family.
                request.setFamily(deviceType.getLabel());
                request.setName(name);
                request.setVendor(vendor);
                request.setVersion(version);
                return request;
            }

            @Override
            public CreateUserSportDeviceResponse parseResponse(String response) {
                return unmarshall(response, CreateUserSportDeviceResponse.class);
            }
        };
    }

    /** Sends the device's versions; the answer lists the firmwares compatible with it. */
    public static RequestFactory<DeviceInformation, DeviceInformationResponse> createDeviceInformationRequest(final DeviceTables.DeviceRow device) {
        // The request body comes from the captured row when createRequest is called, not when the
        // factory is built.
        return new RequestFactory<DeviceInformation, DeviceInformationResponse>() {

            public DeviceInformation createRequest(Object... params) {
                return device.toDeviceInformation();
            }

            @Override
            public DeviceInformationResponse parseResponse(String response) {
                return unmarshall(response, DeviceInformationResponse.class);
            }
        };
    }

    public static RequestFactory<PurchaseGoldRequest, PurchaseGoldResponseV2> createPurchaseGoldRequest(final String userId, final String applicationKey, final String applicationVersion, final String receipt, final String sku, final String currencyCode, final float amount, final long goldDays, final long timestamp, final int timezoneOffset) {
        return new RequestFactory<PurchaseGoldRequest, PurchaseGoldResponseV2>() {

            @Override
            public PurchaseGoldRequest createRequest(Object... params) {
                // Assembles the nested purchase. The product (user, type "gold", duration of
                // goldDays) and the price (sku, currency, amount) form the offer. The payment
                // carries the receipt, purchase time and timezone offset. The purchase ties the
                // user, app key, app version, offer and payment together and is wrapped in the
                // request.
                GoldProduct goldProduct = new GoldProduct();
                goldProduct.setUserId(userId);
                goldProduct.setType("gold");
                goldProduct.setDuration(goldDays);

                GoldPrice goldPrice = new GoldPrice();
                goldPrice.setSku(sku);
                goldPrice.setCurrency(currencyCode);
                goldPrice.setAmount(amount);

                GoldOffer goldOffer = new GoldOffer();
                goldOffer.setProduct(goldProduct);
                goldOffer.setPrice(goldPrice);

                GoldPayment goldPayment = new GoldPayment();
                // Type and provider are fixed to the same literal, so only the receipt and timing
                // vary per purchase.
                goldPayment.setType("googleAppStore");
                goldPayment.setProvider("googleAppStore");
                goldPayment.setReceipt(receipt);
                goldPayment.setPurchasedAt(timestamp);
                // The offset is passed through as given alongside the timestamp, with no
                // conversion done here.
                goldPayment.setPurchasedAtTimezoneOffset(timezoneOffset);

                GoldPurchase goldPurchase = new GoldPurchase();
                goldPurchase.setUserId(userId);
                goldPurchase.setAppKey(applicationKey);
                goldPurchase.setAppVersion(applicationVersion);
                goldPurchase.setOffer(goldOffer);
                goldPurchase.setPayment(goldPayment);

                PurchaseGoldRequest purchaseGoldRequest = new PurchaseGoldRequest();
                purchaseGoldRequest.setPurchase(goldPurchase);

                return purchaseGoldRequest;
            }

            @Override
            public PurchaseGoldResponseV2 parseResponse(String response) {
                return unmarshall(response, PurchaseGoldResponseV2.class);
            }
        };
    }
}
