package app.core;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import java.io.Serializable;

public class ShareImageOptions implements Serializable {

    /**
     * 16777215 is 0x00FFFFFF, which is white RGB with zero alpha.
     */
    public int backgroundColor = 16777215;
    public boolean showBorder;
    public boolean cacheEnabled = true;
    public int maxHeight = -1;
    public boolean rounded;
    public boolean animate;
    public boolean fitHeight;
    public boolean cropToFit;
    public boolean enabled = true;
    public boolean centerVertically;
    public String imageUrl;
    public String fallbackUrl;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    @DrawableRes
    public int placeholderRes;
    /**
     * Private and never set in this class, so it always stays -1.
     */
    private int maxWidth = -1;
    public String caption;
    /**
     * A drawable to show instead of imageUrl; 16777215 (as the background default) means none.
     */
    public int resourceId = 16777215;

    /* What the sharing screen shares, and where. */
    public boolean imageShare;
    public boolean shareToFacebook;
    public boolean shareToTwitter;
    public boolean includeTracking;
    /** A Facebook post is awaited; postId then takes its id. */
    public boolean waitingForPost;
    public String postId;
}
