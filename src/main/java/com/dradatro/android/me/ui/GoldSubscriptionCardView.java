/*
 * Shows a white, square-cornered card with two lines about the user's gold subscription: where it
 * was bought and when it renews. The texts are filled each time the card is attached to a window,
 * reading the gold flag from UserSession and the subscription data from AppSession, so changes
 * appear only after the card is reattached.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.user.SubscriptionData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import java.util.Date;

import app.core.AppSession;
import app.core.UserSession;

public class GoldSubscriptionCardView extends CardView {

	@BindView(R.id.view_gold_subscription_purchased) TextView goldSubscriptionPurchasedText;
	@BindView(R.id.view_gold_subscription_purchased_date) TextView goldSubscriptionPurchasedDateText;

	private Context context;

	public GoldSubscriptionCardView(final Context context) {
		this(context, null);
	}

	public GoldSubscriptionCardView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoldSubscriptionCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setRadius(0);
		setCardBackgroundColor(Color.WHITE);
		LayoutInflater.from(context).inflate(R.layout.view_gold_subscription_card, this, true);
		ButterKnife.bind(this);

		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isInEditMode()) {
			return;
		}

		// For users without gold, both lines keep whatever text the layout or an earlier attach
		// gave them.
		if (!UserSession.getInstance().isGoldUser.getValue()) {
			return;
		}

		SubscriptionData subscriptionData = AppSession.getInstance().subscriptionData.get();
		// Data is shown only when it is present and its plan name is exactly "gold"; otherwise
		// both lines show a dash.
		if (subscriptionData != null && subscriptionData.getPlanName().equals("gold")) {
			goldSubscriptionPurchasedText.setText(getResources().getString(R.string.profile_gold_purchased_in) + " " + subscriptionData.getPaymentProviderText());
			// getValidTo is read as epoch milliseconds and formatted with the locale's date format
			// from the stored context.
			goldSubscriptionPurchasedDateText.setText(getResources().getString(R.string.profile_gold_renews_date) + " " + DateFormat.getDateFormat(context).format(new Date(subscriptionData.getValidTo())));
		} else {
			goldSubscriptionPurchasedText.setText("-");
			goldSubscriptionPurchasedDateText.setText("-");
		}
	}

}
