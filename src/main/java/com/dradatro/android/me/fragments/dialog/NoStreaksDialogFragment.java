/*
 * Shows an informational dialog with a single confirming button and a video that starts playing
 * while the dialog is being built. onCreateDialog inflates and binds the layout, points the
 * VideoView at a resource in this app's package addressed by numeric id, and starts playback.
 * onStart and onStop only report lifecycle changes to the monitoring agent.
 */
package com.dradatro.android.me.fragments.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.me.lite.R;

@Instrumented
public class NoStreaksDialogFragment extends DialogFragment implements TraceFieldInterface {

    @InjectView(R.id.fragment_dialog_no_streaks_video)
    VideoView video;

    public static NoStreaksDialogFragment newInstance() {
        return new NoStreaksDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_no_streaks, null);
        // Binding must come before the video calls below, which dereference the injected field.
        ButterKnife.inject(this, v);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        builder.setPositiveButton(R.string.streak_popup_no_streak_yet_confirmation, null);
        // The URI is built from the running package name, so it resolves inside whichever package
        // this app is installed as.
        String uri = "android.resource://" + getActivity().getPackageName() + "/2131230752";
        this.video.setVideoURI(Uri.parse(uri));
        // Places the video surface above its window so it is not hidden behind the dialog's own
        // drawing.
        this.video.setZOrderOnTop(true);
        this.video.start();
        return builder.create();
    }

    @Override
    public void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
