package app.core;

import android.support.design.widget.FloatingActionButton;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import com.dradatro.android.me.lite.R;

/**
 * Share panel that hosts a SharingFragment in sheetView and can show an image above it when the
 * share options enable one.
 */
public class ShareSheetView extends DraggableImagePanel {
    public ShareSheetView(Context context) {
        super(context);
    }

    public ShareSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareSheetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View.OnClickListener createButtonClickListener() {
        return new ShareClickListener(this);
    }

    @Override
    protected boolean hasScrollableContent() {
        return true;
    }

    /**
     * Peeks at one third of the container height, truncated by integer division. For example, 900
     * gives 300 and 1000 gives 333.
     */
    @Override
    protected int computePeekOffset(int containerHeight) {
        return containerHeight / 3;
    }

    /**
     * Reads AppConfig on every call, so a change to the sharing setting takes effect the next time
     * this is asked.
     */
    @Override
    protected boolean isFloatingButtonPresent() {
        return !AppConfig.getInstance().isSharingDisabled();
    }

    /**
     * setShareDetails uses imageView without a null check, so the inflated layout must contain an
     * imageView id.
     */
    @Override
    protected void bindViews() {
        sheetView = findViewById(R.id.sheetView);
        floatingButton = (FloatingActionButton) findViewById(R.id.floatingButton);
        scrim = findViewById(R.id.scrim);
        imageView = (ImageView) findViewById(R.id.imageView);
    }

    /**
     * Each call replaces the fragment already in sheetView and resets peekFixed (an image shows
     * above the sheet) first. If args is null or has no sharingOptions, only the fragment is shown.
     */
    public void setShareDetails(FragmentManager fm, Bundle args) {
        peekFixed = false;
        fragment = SharingFragment.newInstance(args);
        fm.beginTransaction().replace(R.id.sheetView, fragment).commit();

        if (args != null && args.containsKey("sharingOptions")) {
            ShareImageOptions shareImageOptions = (ShareImageOptions) args.getSerializable("sharingOptions");
            // If the options are present but enabled is false, peekFixed stays false and the image
            // view is left as it is.
            if (shareImageOptions.enabled) {
                peekFixed = true;
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(shareImageOptions.scaleType);

                // A maxHeight of zero or less keeps the current height limit.
                if (shareImageOptions.maxHeight > 0) {
                    setMaxImageHeight(shareImageOptions.maxHeight);
                }

                // 16777215 marks "no resource": load the image from its URL instead
                if (shareImageOptions.resourceId != 16777215) {
                    imageView.setImageResource(shareImageOptions.resourceId);

                } else {
                    // No transformation is set, so Glide fits the image by the scale type set above.
                    GlideFacade.buildRequest(ImageRequestBuilder.from(imageView.getContext())
                            .load(shareImageOptions.imageUrl))
                            .into(imageView);
                }
            }
        }
    }

    /**
     * Only valid after setShareDetails has run, because fragment must already hold a
     * SharingFragment for the cast to succeed.
     */
    final void onShareClick(View v) {
        SharingFragment sharingFragment = (SharingFragment) fragment;
        sharingFragment.onShareClick();
    }
}
