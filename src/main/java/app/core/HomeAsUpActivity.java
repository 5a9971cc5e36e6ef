package app.core;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. A screen that asks for it gets the up arrow in its action bar, and
 * the arrow acts like the back key.
 */
public class HomeAsUpActivity extends AppCompatActivity {

    /**
     * Whether the action bar shows the up arrow; off by default.
     */
    protected boolean shouldShowHomeAsUp() {
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && shouldShowHomeAsUp()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && shouldShowHomeAsUp()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
