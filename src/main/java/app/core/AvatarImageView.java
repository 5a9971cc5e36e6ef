package app.core;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Always measured at a fixed square size taken from resources, whatever size the parent asks for.
 */
public class AvatarImageView extends AppCompatImageView {
    private final int avatarSize;
    private String avatarUrl;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AvatarImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.avatarSize = context.getResources().getDimensionPixelSize(FriendsResources.DimenIds.avatarSize);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        setMeasuredDimension(this.avatarSize, this.avatarSize);
    }

    /**
     * A URL equal to the last one loaded starts no new request, so rebinding the same user does
     * not reload the image.
     */
    public void setAvatarUrl(String str) {
        if (str == null) {
            this.avatarUrl = null;
            setImageResource(FriendsResources.DrawableIds.avatarPlaceholder);
        } else if (!str.equals(this.avatarUrl)) {
            this.avatarUrl = str;
            GlideFacade.buildRequest(ImageRequestBuilder.from(getContext()).load(str).transform(new CircleCrop()).placeholder(FriendsResources.DrawableIds.avatarPlaceholder)).into(this);
        }
    }

}
