package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Helpers around the user's registration and the in-app notifications that come with the user
 * data: new sample ids, how far the registration got, and loading a notification's page or image.
 */
public class RegistrationState {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * A new id for a sample this app creates.
     */
    public static String getAppId() {
        return DataUtils.generateUuid();
    }

    /**
     * -1 while nobody is logged in, 0 for an account only, 1 when the height or the weight was
     * entered, 2 when both were.
     */
    public static int getState() {
        UserSession session = UserSession.getInstance();
        if (!session.isLoggedIn()) {
            return -1;
        }
        int state = 0;
        if (!Boolean.TRUE.equals(session.heightIsDefault.get())) {
            state++;
        }
        if (!Boolean.TRUE.equals(session.weightIsDefault.get())) {
            state++;
        }
        return state;
    }

    /**
     * Loads the page of an HTML notification; null when it cannot be loaded. Blocks, so it must
     * not run on the main thread.
     */
    public static String loadHtml(Context context, String url) {
        byte[] body = load(url);
        return body == null ? null : new String(body, java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Loads the image of a notification; null when it cannot be loaded or decoded. Blocks, so it
     * must not run on the main thread.
     */
    public static Drawable loadDrawable(String url) {
        byte[] body = load(url);
        if (body == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
        return bitmap == null ? null : new BitmapDrawable(android.content.res.Resources.getSystem(), bitmap);
    }

    private static byte[] load(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                return body.bytes();
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.error("RegistrationState", "Could not load " + url, e);
            return null;
        }
    }
}
