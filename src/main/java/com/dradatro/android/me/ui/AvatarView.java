/*
 * A frame layout that shows the user's first name, two stat lines and an avatar image, and reports
 * taps on the avatar as either a change request or an add request. While attached to a window it
 * subscribes two observers to the shared user settings (first name, avatar URL and gender) and
 * calls them once, so the view starts in step with the current values; detaching removes the same
 * subscriptions. loadAvatar either asks the image loader for a 180x180 image or falls back to a
 * gender-based default drawable. The stat setters store their text and schedule a refresh through
 * a handler instead of touching views directly.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.dradatro.android.common.view.RoundedImageView;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.lite.R;

import gueei.binding.Observer;

public class AvatarView extends FrameLayout {
    @InjectView(R.id.view_avatar_first_name)
    protected TextView firstNameTextView;

    @InjectView(R.id.view_avatar_stats1)
    protected TextView stats1;

    @InjectView(R.id.view_avatar_stats2)
    protected TextView stats2;

    @InjectView(R.id.view_avatar_image)
    protected RoundedImageView avatarImage;

    @InjectView(R.id.view_avatar_background)
    protected ImageView root;

    @InjectView(R.id.view_avatar_avatar)
    protected FrameLayout avatarLayout;

    String avatarUrl;
    AvatarClickListener clickListener;
    String stat1Value;
    String stat2Value;
    /**
     * Decides both where loadAvatar takes the image from and which listener callback a tap
     * invokes.
     */
    boolean hasCustomAvatar;
    /**
     * Both observers are subscribed and called directly in onAttachedToWindow, so they must be
     * assigned before the view is attached.
     */
    Observer firstNameObserver;
    Observer avatarObserver;

    /**
     * The key passed to loadAvatar on each attach.
     */
    private String cachedKey;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler();

    public void setStat1(String value) {
        this.stat1Value = value;
        refresh();
    }

    public void setStat2(String value) {
        this.stat2Value = value;
        refresh();
    }

    /**
     * Loads from the key only when the user has a custom avatar, a key is given and id is below 3;
     * the key and id are handed to the load listener. Every other case shows the male drawable
     * when the gender setting equals "m" and the female drawable for any other value; gender.get()
     * must not return null here.
     */
    public void loadAvatar(String key, final int id) {
        if(hasCustomAvatar && key != null && id < 3) {
            ImageSize size = new ImageSize(180, 180);
            ImageLoader.getInstance().loadImage(key, size, new AvatarImageLoadListener(this, key, id));
        } else {
            final boolean male = ViewModel.getInstance().getSettingsViewModel().getUserSettings().gender.get().equals("M".toLowerCase());
            showDrawable(male ? R.drawable.img_user_male : R.drawable.img_user_female, 0);
        }
    }


    private void showBitmap(final Bitmap bitmap, String key) {
        avatarImage.setImageBitmap(bitmap);
    }

    private void showDrawable(final int drawableId, int duration) {
        final Drawable drawable = getResources().getDrawable(drawableId);
        avatarImage.setImageDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped in the layout editor, so previews never reach the shared view model.
        if(!isInEditMode()) {
            ViewModel.getInstance().getSettingsViewModel().getUserSettings().firstName.subscribe(firstNameObserver);
            // Calling the observer right after subscribing applies the current value at once
            // rather than waiting for the next change.
            firstNameObserver.onPropertyChanged(null, null);
            ViewModel.getInstance().getSettingsViewModel().getUserSettings().avatarUrl.subscribe(avatarObserver);
            avatarObserver.onPropertyChanged(null, null);
            // avatarObserver also listens to gender, because the default drawable chosen in
            // loadAvatar depends on it.
            ViewModel.getInstance().getSettingsViewModel().getUserSettings().gender.subscribe(avatarObserver);
            loadAvatar(cachedKey, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(!isInEditMode()) {
            // Removes the same observers from the same three properties subscribed in
            // onAttachedToWindow, so the shared settings stop referring to this view once it
            // leaves the window.
            ViewModel.getInstance().getSettingsViewModel().getUserSettings().firstName.unsubscribe(firstNameObserver);
            ViewModel.getInstance().getSettingsViewModel().getUserSettings().avatarUrl.unsubscribe(avatarObserver);
            ViewModel.getInstance().getSettingsViewModel().getUserSettings().gender.unsubscribe(avatarObserver);
        }
    }

    public void setOnAvatarClickListener(AvatarClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The runnable runs later on the handler's queue; each setter call queues its own refresh.
     */
    private void refresh() {
        handler.post(new RefreshRunnable(this));
    }

    @OnClick(R.id.view_avatar_avatar)
    protected void onAvatarClick() {
        // Taps are ignored while no listener is set; otherwise hasCustomAvatar picks the change
        // callback over the add callback.
        if(clickListener != null) {
            if(hasCustomAvatar) {
                clickListener.onChangeAvatar();
            } else {
                clickListener.onAddAvatar();
            }
        }
    }

    public AvatarView(Context context) {
        // Delegates with null attributes to the two-argument constructor.
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A Click Listener callback for the avatar view.
     */
    public interface AvatarClickListener {
        public void onChangeAvatar();

        public void onAddAvatar();
    }

}
