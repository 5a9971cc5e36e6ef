package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * Base of the screens shown while a sync runs: a title, a description (or the progress text while
 * the sync engine is busy), a progress indicator, an optional button to go on in the background,
 * and tips with their authors shown one after the other. A subclass moves on when its data is
 * ready; isDataReady() tells whether the screen is in the foreground to hand over.
 */
public abstract class BaseSyncActivity extends AppCompatActivity {

    /** How long each tip stays before the next one is shown. */
    private static final long TIP_INTERVAL_MS = 6000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resumed = false;
    private int tipIndex = 0;

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            tipIndex++;
            showTip();
            handler.postDelayed(this, TIP_INTERVAL_MS);
        }
    };

    protected abstract int getTitleRes();

    protected abstract int getDescriptionRes();

    /** Text shown instead of the description while a sync runs, or -1 for none. */
    protected abstract int getProgressRes();

    /** Label of the button that leaves the screen while the sync goes on, or -1 for none. */
    protected abstract int getSecondaryRes();

    protected abstract int[] getTipRes();

    /** Authors of the tips, in the same order as getTipRes(). */
    protected abstract int[] getAuthorRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_dl_loading_screen);
        setTextOrHide((TextView) findViewById(R.id.core_dl_loading_title), getTitleRes());

        Button secondary = (Button) findViewById(R.id.core_dl_loading_secondary_action);
        if (setTextOrHide(secondary, getSecondaryRes())) {
            secondary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sync goes on; the app goes to the background.
                    moveTaskToBack(true);
                }
            });
        }
        findViewById(R.id.core_dl_loading_tertiary_action).setVisibility(View.GONE);
        findViewById(R.id.core_dl_loading_tip_image).setVisibility(View.GONE);
        showTip();
        updateSyncState();
    }

    /**
     * Shows whether the sync engine is busy: the progress indicator and, if there is one, the
     * progress text instead of the description.
     */
    protected void updateSyncState() {
        boolean syncing = SyncEngine.getInstance().isSyncing();
        findViewById(R.id.core_dl_loading_progress).setVisibility(syncing ? View.VISIBLE : View.GONE);
        int text = syncing && getProgressRes() > 0 ? getProgressRes() : getDescriptionRes();
        setTextOrHide((TextView) findViewById(R.id.core_dl_loading_description), text);
    }

    /**
     * Whether the screen may hand over to the next one now: it is in the foreground.
     */
    protected boolean isDataReady() {
        return resumed && !isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        handler.removeCallbacks(nextTip);
        int[] tips = getTipRes();
        if (tips != null && tips.length > 1) {
            handler.postDelayed(nextTip, TIP_INTERVAL_MS);
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        handler.removeCallbacks(nextTip);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(nextTip);
        super.onDestroy();
    }

    private void showTip() {
        TextView tipView = (TextView) findViewById(R.id.core_dl_loading_tip);
        int[] tips = getTipRes();
        if (tips == null || tips.length == 0) {
            tipView.setVisibility(View.GONE);
            return;
        }
        int index = tipIndex % tips.length;
        int[] authors = getAuthorRes();
        String tip = getString(tips[index]);
        if (authors != null && index < authors.length && authors[index] > 0) {
            tip = tip + "\n" + getString(authors[index]);
        }
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
    }

    private static boolean setTextOrHide(TextView view, int res) {
        if (res <= 0) {
            view.setVisibility(View.GONE);
            return false;
        }
        view.setText(res);
        view.setVisibility(View.VISIBLE);
        return true;
    }
}
