/*
 * Builds the dialog from an inflated layout whose two text views are bound with ButterKnife in
 * onCreateDialog and released again in onDestroyView. The store link is an ACTION_VIEW intent for
 * a market URI built from the running activity's package name. The negative button gets no
 * listener, so the dialog only dismisses.
 */
package com.dradatro.android.me.modules.upselling;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.me.lite.R;

/**
 * Dialog asking the user to rate the app. Its positive button opens the app's store page; "later"
 * only closes it.
 */
public class RateUsDialog extends DialogFragment {

    @BindView(R.id.dialog_rate_us_text1)
    TextView rateUsTitle;
    @BindView(R.id.dialog_rate_us_text2)
    TextView rateUsText;

    private Unbinder unbinder;

    public static RateUsDialog newInstance() {
        return new RateUsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_rate_us, null);
        // The Unbinder is kept for onDestroyView, and binding has to happen here because the two
        // text views are filled just below.
        unbinder = ButterKnife.bind(this, view);
        // Both texts take the app name as their format argument.
        rateUsTitle.setText(getString(R.string.rate_us_text_1, getString(R.string.dradatro_me)));
        rateUsText.setText(getString(R.string.rate_us_text_2, getString(R.string.dradatro_me)));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setPositiveButton(R.string.rate_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // open the app's store page
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app can open the store page; nothing to do
                }
            }
        });
        // A null listener still shows the button, and a click on it only dismisses the dialog.
        builder.setNegativeButton(R.string.rate_it_later, null);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never bound. Clearing the field afterwards makes a
        // repeated call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
