/*
 * Contract for a drawer row: whether it shows for a given activity, its label and icon resources,
 * the view it builds, the fragment and toolbar layout it opens, and a click hook that returns a
 * boolean.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public interface ListItem {
    boolean isVisibleFor(BaseActivity activity);
    boolean isSeparator();
    boolean isHeader();
    boolean isDisabled();
    int getIconRes();
    int getTitleRes();
    String getTitle();
    View createView(Context context, int position, View convertView, ViewGroup parent, ItemAdapter adapter);
    Fragment createFragment(Context context);
    int getId();
    String getFragmentClassName();
    boolean isToolbarTransparent();
    boolean isContentBehindToolbar();
    boolean isContentBehindStatusBar();
    boolean handleClick(BaseActivity activity);
}
