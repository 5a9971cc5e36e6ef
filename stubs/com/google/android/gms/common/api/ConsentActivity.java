// Stand-in for Google Play services' sign-in and permission screen (the resolution of a
// SIGN_IN_REQUIRED connection): it names the app and the access its client asks for, and the user
// allows it (button "Allow", android:id/button1: the scopes are granted to the app, RESULT_OK) or
// denies it (button "Deny", android:id/button2: RESULT_CANCELED, as does Back). Grants are kept
// in the app's storage on this host (Play services keep them per app) until Fit is disabled for
// the app or the client clears its account.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ConsentActivity extends Activity {
    static final String EXTRA_SCOPES = "com.google.android.gms.common.api.scopes";
    private static final String PREFS = "com.google.android.gms.auth.grants";
    private static final String KEY_SCOPES = "scopes";

    static Intent createIntent(Context context, Collection<Scope> scopes) {
        String[] uris = new String[scopes.size()];
        int i = 0;
        for (Scope scope : scopes) {
            uris[i++] = scope.getScopeUri();
        }
        return new Intent(context, ConsentActivity.class).putExtra(EXTRA_SCOPES, uris);
    }

    /** Whether the user granted the app every one of these scopes. */
    static boolean isGranted(Context context, Collection<Scope> scopes) {
        Set<String> granted = prefs(context).getStringSet(KEY_SCOPES, new HashSet<String>());
        for (Scope scope : scopes) {
            if (!granted.contains(scope.getScopeUri())) {
                return false;
            }
        }
        return true;
    }

    /** Takes back every grant of the app (Fit disabled for it, or its account cleared). */
    public static void revokeAll(Context context) {
        prefs(context).edit().remove(KEY_SCOPES).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        final String[] scopes = getIntent().getStringArrayExtra(EXTRA_SCOPES);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getApplicationInfo().loadLabel(getPackageManager()) + " wants to access your Google Account");
        layout.addView(title);
        for (String scope : scopes == null ? new String[0] : scopes) {
            TextView line = new TextView(this);
            line.setPadding(0, padding / 2, 0, 0);
            line.setText(describe(scope));
            layout.addView(line);
        }
        final View.OnClickListener answer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == android.R.id.button1) {
                    Set<String> granted = new HashSet<>(prefs(ConsentActivity.this).getStringSet(KEY_SCOPES, new HashSet<String>()));
                    for (String scope : scopes == null ? new String[0] : scopes) {
                        granted.add(scope);
                    }
                    prefs(ConsentActivity.this).edit().putStringSet(KEY_SCOPES, granted).commit();
                    setResult(RESULT_OK);
                }
                finish();
            }
        };
        String[] labels = {"Deny", "Allow"};
        int[] ids = {android.R.id.button2, android.R.id.button1};
        for (int i = 0; i < ids.length; i++) {
            Button button = new Button(this);
            button.setId(ids[i]);
            button.setText(labels[i]);
            button.setOnClickListener(answer);
            layout.addView(button);
        }
        setContentView(layout);
    }

    private static String describe(String scope) {
        if (scope.endsWith("/fitness.activity.write")) {
            return "See and add to your Google Fit physical activity data";
        }
        if (scope.endsWith("/fitness.activity.read")) {
            return "See your Google Fit physical activity data";
        }
        return scope;
    }
}
