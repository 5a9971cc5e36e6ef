/*
 * A ViewProxy that also serves as a BaseFriendsView; both getView and getFriendsView return the
 * proxy itself.
 */
package com.dradatro.android.friends;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class BaseFriendsViewViewProxy extends ViewProxy implements BaseFriendsView {
    @Override
    public Object getView() {
        return getFriendsView();
    }

    public BaseFriendsView getFriendsView() {
        return BaseFriendsViewViewProxy.this;
    }
}
