/*
 * Sends card requests to a remote card API through Retrofit and obtains the access token those
 * requests need. getAccessToken turns a token into an auth code with NowAuthService, then posts
 * that code with the app's request headers to the token endpoint and reports the access token
 * through accessTokenResponseCallBack. doCardRequest takes that token and routes upload, update or
 * delete to a helper. Each helper builds a fresh RestAdapter whose interceptor adds the bearer
 * header. Results arrive asynchronously through the Retrofit callback the caller supplies.
 */
package com.dradatro.android.common.notification.googleNow;

import android.content.Context;

import com.google.android.now.NowAuthService;
import com.google.api.services.now.model.Card;
import com.dradatro.android.common.AppInfoProvider;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.webservice.UserWebService;

import java.io.IOException;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.RequestInterceptor;
import retrofit.client.Response;

public class GoogleNowCardSender {
    /**
     * Base endpoint for every card call; the request paths come from GoogleNowHTTPRequestService.
     */
    private static final String GOOGLE_CARD_URL = "https://www.googleapis.com";
    /**
     * Endpoint used only for the access-token exchange in getAccessToken.
     */
    private static final String TOKEN_REQUEST_URL = "https://hubs.tracker.example";
    private static final String TAG = GoogleNowCardSender.class.getName();

    /**
     * Adds the bearer token plus a JSON content type, because upload passes the card itself;
     * UpdateCardInterceptor adds the same two headers.
     */
    static class UploadCardInterceptor implements RequestInterceptor {
        final String token;

        UploadCardInterceptor(String token) {
            this.token = token;
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Authorization", "Bearer " + this.token);
            request.addHeader("Content-Type", "application/json");
        }
    }

    /**
     * Adds only the bearer header, since getCards passes no card.
     */
    static class GetCardsInterceptor implements RequestInterceptor {
        final String token;

        GetCardsInterceptor(String token) {
            this.token = token;
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Authorization", "Bearer " + this.token);
        }
    }

    /**
     * Adds only the bearer header, since a delete passes just the card id.
     */
    static class DeleteCardInterceptor implements RequestInterceptor {
        final String accessToken;

        DeleteCardInterceptor(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Authorization", "Bearer " + this.accessToken);
        }
    }

    static class UpdateCardInterceptor implements RequestInterceptor {
        final String accessToken;

        UpdateCardInterceptor(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Authorization", "Bearer " + this.accessToken);
            request.addHeader("Content-Type", "application/json");
        }
    }

    /**
     * Copies four app headers from the map built by UserWebService.getRequestHeaders, and marks
     * the body form-encoded to match the auth code that getAccessToken posts.
     */
    static class TokenRequestInterceptor implements RequestInterceptor {
        final Map requestHeaders;

        TokenRequestInterceptor(Map requestHeaders) {
            this.requestHeaders = requestHeaders;
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("X-App-Key", (String) this.requestHeaders.get("X-App-Key"));
            request.addHeader("X-App-Version", (String) this.requestHeaders.get("X-App-Version"));
            request.addHeader("X-Date", (String) this.requestHeaders.get("X-Date"));
            request.addHeader("X-Auth-Token", (String) this.requestHeaders.get("X-Auth-Token"));
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        }
    }

    /**
     * Adapts Retrofit's callback to accessTokenResponseCallBack: success forwards only
     * access_token, and failure drops the RetrofitError and just calls onFailure.
     */
    static class AccessTokenRequestCallback implements Callback<AccessTokenResponse> {
        final accessTokenResponseCallBack callBack;

        AccessTokenRequestCallback(accessTokenResponseCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void success(AccessTokenResponse accessTokenResponse, Response response) {
            this.callBack.onSuccess(accessTokenResponse.access_token);
        }

        @Override
        public void failure(RetrofitError error) {
            this.callBack.onFailure();
        }
    }

    /**
     * Filled from the token response by the adapter's converter, which matches fields by name;
     * this class reads only access_token.
     */
    public class AccessTokenResponse {
        String access_token;
        long expires_in;
        String refresh_token;
        String token_type;
    }

    /**
     * getAccessToken reports through this interface, either directly from its catch blocks or
     * later through AccessTokenRequestCallback once the HTTP call finishes.
     */
    public interface accessTokenResponseCallBack {
        void onFailure();

        void onSuccess(String accessToken);
    }

    public class GoogleNowCardResponse {
        public Card card;
        public String cardId;
    }

    /**
     * Selects which helper doCardRequest calls.
     */
    public enum GoogleNowCardRequestType {
        upload,
        update,
        delete
    }

    /**
     * Delete sends only the card's id, update sends the id plus the card, and upload sends the
     * card alone; a null requestType throws NullPointerException at the switch.
     */
    public static void doCardRequest(GoogleNowCardRequestType requestType, Card card, Callback<GoogleNowCardResponse> callBack, String token) {
        switch (requestType) {
            case update:
                updateCard(card, callBack, token);
                break;
            case upload:
                uploadCard(card, callBack, token);
                break;
            case delete:
                deleteCard(card.getCardId(), callBack, token);
                break;
            default:
                break;
        }
    }

    private static void uploadCard(Card card, Callback<GoogleNowCardResponse> callBack, String token) {
        // Logs only whether a token exists, never its value.
        Logger.debug(TAG, "auth token present: " + (token != null));
        GoogleNowHTTPRequestService service = createRestAdapter().setEndpoint(GOOGLE_CARD_URL).setRequestInterceptor(new UploadCardInterceptor(token)).build().create(GoogleNowHTTPRequestService.class);
        service.sendCard(card, callBack);
    }

    public static void getCards(String token) {
        createRestAdapter().setEndpoint(GOOGLE_CARD_URL).setRequestInterceptor(new GetCardsInterceptor(token)).build().create(GoogleNowHTTPRequestService.class).getCards();
    }

    private static void deleteCard(String cardId, Callback<GoogleNowCardResponse> callBack, String accessToken) {
        createRestAdapter().setEndpoint(GOOGLE_CARD_URL).setRequestInterceptor(new DeleteCardInterceptor(accessToken)).build().create(GoogleNowHTTPRequestService.class).deleteCard(cardId, callBack);
    }

    private static void updateCard(Card card, Callback<GoogleNowCardResponse> callBack, String accessToken) {
        createRestAdapter().setEndpoint(GOOGLE_CARD_URL).setRequestInterceptor(new UpdateCardInterceptor(accessToken)).build().create(GoogleNowHTTPRequestService.class).updateCard(card.getCardId(), card, callBack);
    }

    /**
     * Two steps: NowAuthService turns the token into an auth code, then that code goes to the
     * token endpoint with the app headers, and the access token comes back asynchronously.
     */
    public static void getAccessToken(String token, Context context, accessTokenResponseCallBack callBack) {
        try {
            String authCode = NowAuthService.getAuthCode(context, token);
            Logger.debug(TAG, "auth code present: " + (authCode != null));
            Map requestHeaders = UserWebService.getRequestHeaders();
            createRestAdapter().setEndpoint(TOKEN_REQUEST_URL).setRequestInterceptor(new TokenRequestInterceptor(requestHeaders)).build().create(GoogleNowHTTPRequestService.class).getAccessToken(authCode, new AccessTokenRequestCallback(callBack));
        } catch (IOException e) {
            Logger.error(TAG, "Failed to retrieve access token", e);
            callBack.onFailure();
        } catch (NowAuthService.UnauthorizedException e) {
            Logger.error(TAG, "Failed to retrieve access token", e);
            callBack.onFailure();
        } catch (NowAuthService.TooManyRequestsException e) {
            Logger.error(TAG, "Failed to retrieve access token", e);
            callBack.onFailure();
        } catch (NowAuthService.HaveTokenAlreadyException e) {
            // This exception carries an access token, so it is reported as success with that token
            // even though it is logged at error level.
            Logger.error(TAG, "Failed to retrieve access token", e);
            callBack.onSuccess(e.getAccessToken());
        } catch (NowAuthService.DisabledException e) {
            Logger.error(TAG, "Failed to retrieve access token", e);
            callBack.onFailure();
        }
    }

    // Full request logging only for developer versions of the app.
    private static final RestAdapter.Builder createRestAdapter() {
        // A new builder on every call keeps each request's endpoint and interceptor from affecting
        // any other request.
        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder();
        if (AppInfoProvider.getInstance().getConfiguration().isDeveloperVersion()) {
            restAdapterBuilder.setLogLevel(RestAdapter.LogLevel.FULL);
        }
        return restAdapterBuilder;
    }
}
