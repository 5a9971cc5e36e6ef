package com.dradatro.android.me.modules.main.streaks;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.me.lite.R;

/**
 * Dialog shown while the user has no streak yet: it plays a video packaged with the app, with a
 * single confirmation button that only closes it.
 */
public class NoStreaksDialogFragment extends DialogFragment {

    @BindView(R.id.fragment_dialog_no_streaks_video)
    VideoView video;

    private Unbinder unbinder;

    public static NoStreaksDialogFragment newInstance() {
        return new NoStreaksDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_no_streaks, null);
        unbinder = ButterKnife.bind(this, v);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        builder.setPositiveButton(R.string.streak_popup_no_streak_yet_confirmation, null);
        // An android.resource URI built from the package name and the raw resource id addresses
        // the video packaged with the app.
        String uri = "android.resource://" + getActivity().getPackageName() + "/2131230752";
        this.video.setVideoURI(Uri.parse(uri));
        // VideoView draws on a separate surface; this keeps that surface above the dialog window.
        this.video.setZOrderOnTop(true);
        this.video.start();
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
