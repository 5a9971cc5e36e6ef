/*
 * Binds the three views of a drawer row to a PrimaryDrawerItem.ViewHolder, and clears them again.
 * inject looks up each id through the supplied finder and assigns the result to root, icon and
 * title, in that order, casting to ImageView or TextView where the field needs it. A missing id
 * throws IllegalStateException naming the id and the field. reset nulls the same three fields.
 */
package com.dradatro.android.me.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class PrimaryDrawerItem$ViewHolder$$ViewInjector {
    /**
     * Lookups run in field order, so a missing title still leaves root and icon assigned when the
     * exception is thrown.
     */
    public static void inject(ButterKnife.Finder finder, final PrimaryDrawerItem.ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.list_item_drawer_container);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.list_item_drawer_container + "' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
        }

        target.root = view;
        view = finder.findById(source, R.id.list_item_drawer_icon);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.list_item_drawer_icon + "' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
        }

        // A view with this id that is not an ImageView fails here with ClassCastException.
        target.icon = (ImageView) view;
        view = finder.findById(source, R.id.list_item_drawer_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.list_item_drawer_title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }

        target.title = (TextView) view;
    }

    public static void reset(PrimaryDrawerItem.ViewHolder target) {
        target.root = null;
        target.icon = null;
        target.title = null;
    }
}
