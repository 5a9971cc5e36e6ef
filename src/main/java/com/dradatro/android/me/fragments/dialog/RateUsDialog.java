/*
 * Shows a dialog asking the user to rate the app, with one button that opens the app's store
 * listing and one that just closes it. onCreateDialog inflates the layout, binds the two text
 * views and fills them from format strings that take the app name. Start and stop are reported to
 * ApplicationStateMonitor.
 */
package com.dradatro.android.me.fragments.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.me.lite.R;

@Instrumented
public class RateUsDialog extends DialogFragment implements TraceFieldInterface
{
    public Trace _nr_trace;
    @InjectView(R.id.dialog_rate_us_text2)
    TextView rateUsText;
    @InjectView(R.id.dialog_rate_us_text1)
    TextView rateUsTitle;
    
    public static RateUsDialog newInstance() {
        return new RateUsDialog();
    }
    
    @Override
    public void _nr_setTrace(final Trace trace) {
        this._nr_trace = trace;
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_dialog_rate_us, null);
        ButterKnife.inject(this, view);
        // getString with an argument formats the resource with the app name, so a placeholder in
        // each of the two strings receives it.
        this.rateUsTitle.setText(this.getString(R.string.rate_us_text_1, this.getString(R.string.dradatro_me)));
        this.rateUsText.setText(this.getString(R.string.rate_us_text_2, this.getString(R.string.dradatro_me)));
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(view);
        builder.setPositiveButton(R.string.rate_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                // open the app's store page
                final Intent intent = new Intent("android.intent.action.VIEW");
                // The market scheme needs an installed app that handles it. When none does,
                // startActivity throws ActivityNotFoundException, which the catch below absorbs so
                // the button press does not crash.
                intent.setData(Uri.parse("market://details?id=com.example.tracker.lite"));
                try {
                    RateUsDialog.this.getActivity().startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    // no app can open the store page; nothing to do
                }
            }
        });
        // A null listener means this button only dismisses the dialog; nothing here records the
        // choice.
        builder.setNegativeButton(R.string.rate_it_later, null);
        return builder.create();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
