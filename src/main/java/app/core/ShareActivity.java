/*
 * Hosts a share sheet built from the launching intent's extras. It opens and closes with no window
 * animation and finishes itself once the sheet is hidden. Finishing also clears the sticky
 * ErrorResult and SocialPostResult events, and Facebook activity results are forwarded to the
 * shared FacebookApp.
 */
package app.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends BaseActivity {

    ShareSheetView shareView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setLayout(AppResources.Layouts.shareLayout);
        // Without extras there is nothing to share, so the activity finishes before looking up the
        // sheet, leaving shareView null.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        shareView = (ShareSheetView) findViewById(AppResources.Ids.shareSheet);
        Bundle data = getIntent().getExtras();
        shareView.setShareDetails(getSupportFragmentManager(), data);
        shareView.setOnViewMoveListener(new DraggableImagePanel.OnViewMoveListener() {
            @Override
            public void onSheetHidden() {
                finish();
            }

            @Override
            public void onSlide(int offset, float verticalScrollPercent) {
            }
        });
        // show waits for the first layout pass, when the sheet has its size; the listener removes
        // itself, so show runs only once.
        shareView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; older releases only have the
                // removeGlobalOnLayoutListener spelling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    shareView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    shareView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                shareView.show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingReporterProvider.getTrackingReporter().trackScreen(this, "share_view");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        // Clears the sticky results so that a later share screen registering on EventBus does not
        // receive this screen's outcome.
        EventBus.getDefault().removeStickyEvent(ErrorResult.class);
        EventBus.getDefault().removeStickyEvent(SocialPostResult.class);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookAppHolder.getFacebookApp(this).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back hides the sheet, and onSheetHidden then finishes; with no sheet, the activity
        // finishes directly.
        if (shareView != null) {
            shareView.hide();
        } else {
            finish();
        }
    }

    public void reloadShareView() {
        shareView.resetScroll();
    }
}
