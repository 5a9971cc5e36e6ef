package app.core;

import android.view.View;

/**
 * Receives the clicks of a paged screen: a page, the back and next buttons and a tab.
 */
public interface PageHandler {
    void onPageClicked(View view);

    void onBackClicked(View view);

    void onNextClicked(View view);

    void onTabClicked(View view);
}
