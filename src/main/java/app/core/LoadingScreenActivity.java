package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * Base of screens that keep the user waiting while work runs elsewhere (a service, a sync).
 * The subclass starts the work in onCreate and calls showLoadingScreen() when it has to wait:
 * the screen then shows the title, the description, a progress indicator and the tips, one after
 * the other. When the work is done the subclass moves on; isDataReady() tells it whether the
 * screen may hand over now (it is in the foreground). A subclass that checks again in onResume
 * after super.onResume() continues as soon as it comes back.
 */
public abstract class LoadingScreenActivity extends AppCompatActivity
{
    /** How long each tip stays before the next one is shown. */
    private static final long TIP_INTERVAL_MS = 6000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resumed = false;
    private boolean loadingScreenShown = false;
    private int tipIndex = 0;

    private final Runnable nextTip = new Runnable()
    {
        @Override
        public void run()
        {
            tipIndex++;
            showTip();
            handler.postDelayed(this, TIP_INTERVAL_MS);
        }
    };

    /** Title of the loading screen. */
    public abstract int getTitleRes();

    /** Text below the title. */
    public abstract int getDescriptionRes();

    /** Label of a second action button, or -1 for none. */
    public abstract int getSecondaryActionRes();

    /** Label of a third action button, or -1 for none. */
    public abstract int getTertiaryActionRes();

    /** The tips shown one after the other while waiting, or null for none. */
    public abstract int[] getTipResIds();

    /** Images shown with the tips (same order as getTipResIds), or null for none. */
    public abstract int[] getTipImageIds();

    /**
     * Shows the loading screen and starts rotating the tips. Calling it again does nothing.
     */
    protected void showLoadingScreen()
    {
        if (loadingScreenShown)
            return;
        loadingScreenShown = true;

        setContentView(R.layout.core_dl_loading_screen);
        setTextOrHide((TextView) findViewById(R.id.core_dl_loading_title), getTitleRes());
        setTextOrHide((TextView) findViewById(R.id.core_dl_loading_description), getDescriptionRes());

        Button secondary = (Button) findViewById(R.id.core_dl_loading_secondary_action);
        if (setTextOrHide(secondary, getSecondaryActionRes()))
        {
            secondary.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onSecondaryAction();
                }
            });
        }
        Button tertiary = (Button) findViewById(R.id.core_dl_loading_tertiary_action);
        if (setTextOrHide(tertiary, getTertiaryActionRes()))
        {
            tertiary.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onTertiaryAction();
                }
            });
        }

        tipIndex = 0;
        showTip();
        if (resumed)
            startTips();
    }

    /** Whether the loading screen is showing. */
    protected boolean isLoadingScreenShown()
    {
        return loadingScreenShown;
    }

    /**
     * Whether the screen may hand over to the next one now: it is in the foreground. While it is
     * not, the subclass waits for onResume to check again.
     */
    protected boolean isDataReady()
    {
        return resumed && !isFinishing();
    }

    /**
     * Called when the second action button is tapped. The work goes on without the screen:
     * the app goes to the background.
     */
    protected void onSecondaryAction()
    {
        moveTaskToBack(true);
    }

    /**
     * Called when the third action button is tapped. As the second action, unless overridden.
     */
    protected void onTertiaryAction()
    {
        onSecondaryAction();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
        if (loadingScreenShown)
            startTips();
    }

    @Override
    protected void onPause()
    {
        resumed = false;
        handler.removeCallbacks(nextTip);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacks(nextTip);
        super.onDestroy();
    }

    private void startTips()
    {
        handler.removeCallbacks(nextTip);
        int[] tips = getTipResIds();
        if (tips != null && tips.length > 1)
            handler.postDelayed(nextTip, TIP_INTERVAL_MS);
    }

    private void showTip()
    {
        TextView tipView = (TextView) findViewById(R.id.core_dl_loading_tip);
        ImageView imageView = (ImageView) findViewById(R.id.core_dl_loading_tip_image);
        int[] tips = getTipResIds();
        if (tipView == null)
            return;
        if (tips == null || tips.length == 0)
        {
            tipView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            return;
        }
        int index = tipIndex % tips.length;
        setTextOrHide(tipView, tips[index]);

        int[] images = getTipImageIds();
        if (images != null && index < images.length && images[index] > 0)
        {
            imageView.setImageResource(images[index]);
            imageView.setVisibility(View.VISIBLE);
        } else
        {
            imageView.setVisibility(View.GONE);
        }
    }

    private static boolean setTextOrHide(TextView view, int res)
    {
        if (res <= 0)
        {
            view.setVisibility(View.GONE);
            return false;
        }
        view.setText(res);
        view.setVisibility(View.VISIBLE);
        return true;
    }
}
