/*
 * A non-interactive spacer row for the drawer list. It reports itself visible to every activity,
 * has no icon, title, fragment or toolbar flags, and only produces a divider view. ItemAdapter
 * gives it its own view type and disables it, so taps never select it.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DividerItem implements ListItem {

    @Override
    public boolean isVisibleFor(BaseActivity activity) {
        return true;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isSeparator() {
        return false;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public View createView(Context context, int position, View convertView, ViewGroup parent, ItemAdapter adapter) {
        // Reusing convertView as is works because ItemAdapter gives DividerItem its own view type,
        // 2, so any recycled view passed here was inflated by this method. Inflating with a null
        // parent means the layout root's layout_ attributes are not applied.
        return convertView == null ? LayoutInflater.from(context).inflate(AppResources.Layouts.drawerDivider, null) : convertView;
    }

    @Override
    public Fragment createFragment(Context context) {
        return null;
    }

    /** A divider has no id, names no fragment and takes no clicks. */
    @Override
    public int getId() {
        return -1;
    }

    @Override
    public String getFragmentClassName() {
        return null;
    }

    @Override
    public boolean isToolbarTransparent() {
        return false;
    }

    @Override
    public boolean isContentBehindToolbar() {
        return false;
    }

    @Override
    public boolean isContentBehindStatusBar() {
        return false;
    }

    @Override
    public boolean handleClick(BaseActivity activity) {
        return false;
    }
}
