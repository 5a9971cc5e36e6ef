package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Finds or creates the presenter for the activity, keeping it in a headless fragment under a fixed
 * tag.
 */
public final class EditProfileActivity$1 extends Lambda<BasePresenter> implements Function0<BasePresenter> {
    final FragmentActivity $this_startManaged;
    final EditProfileActivity this$0;

    @Override
    public final BasePresenter invoke() {
        FragmentManager fragmentManager = $this_startManaged.getSupportFragmentManager();
        SingletonHolder singletonHolder = SingletonHolder.INSTANCE;
        String str = "rt-mvp-presenter";
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(str);
        if (findFragmentByTag == null) {
            findFragmentByTag = new PresenterFragment();
            // commitNow adds the fragment synchronously, so it can be used below in the same call.
            fragmentManager.beginTransaction().add(findFragmentByTag, str).commitNow();
        }
        // The tag must belong only to a PresenterFragment; any other fragment under it is a hard
        // error.
        if (!(findFragmentByTag instanceof PresenterFragment)) {
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(" is not a PresenterFragment");
            throw new RuntimeException(sb.toString());
        }
        UserProfileEditPresenter userProfileEditPresenter = (UserProfileEditPresenter) ((PresenterFragment) findFragmentByTag).getPresenters().get(UserProfileEditPresenter.class);
        // Reuse a presenter already stored in the fragment, so repeated calls return the same
        // instance.
        if (userProfileEditPresenter != null) {
            return userProfileEditPresenter;
        }
        BasePresenter basePresenter = (BasePresenter) EditProfileActivity.access$createPresenter(this.this$0);
        ((PresenterFragment) findFragmentByTag).addPresenter(basePresenter);
        return basePresenter;
    }

    public EditProfileActivity$1(FragmentActivity fragmentActivity, EditProfileActivity editProfileActivity) {
        super(0);
        this.$this_startManaged = fragmentActivity;
        this.this$0 = editProfileActivity;
    }
}
