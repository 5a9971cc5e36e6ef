package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment, retained across configuration changes, that keeps an activity's presenters
 * by their class (see EditProfileActivity.ManagedPresenterProvider). The presenters are destroyed with the fragment.
 */
public class PresenterFragment extends Fragment {

    private final Map<Class<?>, BasePresenter> presenters = new HashMap<>();

    public PresenterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public Map<Class<?>, BasePresenter> getPresenters() {
        return presenters;
    }

    public void addPresenter(BasePresenter presenter) {
        presenters.put(presenter.getClass(), presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BasePresenter presenter : presenters.values()) {
            presenter.destroy();
        }
        presenters.clear();
    }
}
