/*
 * Binds the single VideoView field of NoStreaksDialogFragment from an inflated view, and throws
 * IllegalStateException when the lookup finds nothing. reset clears the field.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class NoStreaksDialogFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, NoStreaksDialogFragment target, Object source) {
        View view = finder.findById(source, R.id.fragment_dialog_no_streaks_video);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886670' for field 'video' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.video = (VideoView) view;
    }

    /**
     * After reset the field is null, so the fragment must inject again before touching video.
     */
    public static void reset(NoStreaksDialogFragment target) {
        target.video = null;
    }
}
