/*
 * Shows a user avatar as a fixed-size square, loaded from a URL with a circular crop or shown as a
 * placeholder drawable. The pixel size is read once from a dimension resource in the constructor
 * and imposed in onMeasure. setAvatarUrl remembers the last URL it loaded.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class AvatarImageView extends AppCompatImageView {
    private final int avatarSize;
    private String avatarUrl;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AvatarImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.avatarSize = context.getResources().getDimensionPixelSize(FriendsResources.DimenIds.avatarSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so layout params cannot resize the view; it is always
        // measured at avatarSize by avatarSize pixels.
        setMeasuredDimension(this.avatarSize, this.avatarSize);
    }

    public void setAvatarUrl(String url) {
        if (url == null) {
            this.avatarUrl = null;
            setImageResource(FriendsResources.DrawableIds.avatarPlaceholder);
        } else if (!url.equals(this.avatarUrl)) {
            this.avatarUrl = url;
            GlideFacade.buildRequest(ImageRequestBuilder.from(getContext()).load(url).transform(new CircleCrop()).placeholder(FriendsResources.DrawableIds.avatarPlaceholder)).into(this);
        }
    }

}
