package app.core;

import android.support.annotation.Nullable;

import io.reactivex.Observable;

/**
 * A compact card that offers an action: it tells the label of its action button, as a string
 * resource or as text (null when it uses the other), and handles the click on it.
 */
public interface ActionableCompactView {

    @Nullable
    Observable<Integer> observeActionTextRes();

    @Nullable
    Observable<String> observeActionText();

    void onActionClicked();
}
