// Stand-in for Google Play services' Tag Manager. No Tag Manager server is reachable from
// this host, so a container is always the default container shipped in the app's raw resource:
// its macros (name and value) become the container's values.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TagManager {
    private static TagManager instance;
    private final Context context;

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new TagManager(app != null ? app : context);
        }
        return instance;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        return new PendingResult<>(loadDefault(containerId, defaultContainerResourceId));
    }

    public PendingResult<ContainerHolder> loadContainerDefaultOnly(String containerId, int defaultContainerResourceId) {
        return new PendingResult<>(loadDefault(containerId, defaultContainerResourceId));
    }

    private ContainerHolder loadDefault(String containerId, int resourceId) {
        try {
            Map<String, Object> values = new HashMap<>();
            JSONObject root = new JSONObject(readResource(resourceId));
            JSONObject resource = root.optJSONObject("resource");
            JSONArray macros = resource != null ? resource.optJSONArray("macros") : null;
            for (int i = 0; macros != null && i < macros.length(); i++) {
                JSONObject macro = macros.optJSONObject(i);
                if (macro == null) {
                    continue;
                }
                String name = macro.optString("instance_name", macro.optString("name", null));
                Object value = macro.has("vtp_value") ? macro.opt("vtp_value") : macro.opt("value");
                if (name != null && value != null) {
                    values.put(name, value);
                }
            }
            return new ContainerHolder(new Status(CommonStatusCodes.SUCCESS), new Container(containerId, values));
        } catch (Exception e) {
            return new ContainerHolder(new Status(CommonStatusCodes.ERROR, "Default container failed to load: " + e), null);
        }
    }

    private String readResource(int resourceId) throws java.io.IOException {
        InputStream in = context.getResources().openRawResource(resourceId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
