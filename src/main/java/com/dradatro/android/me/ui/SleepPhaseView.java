/*
 * Shows one sleep phase as a percentage in a tinted circle, a time span and a type label, all set
 * together by setSleepPhase after initView has inflated and bound the three texts.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class SleepPhaseView extends LinearLayout {

	@BindView(R.id.view_sleep_phase_percentage) TextView percentage;
	@BindView(R.id.view_sleep_phase_time_span) TextView timeSpan;
	@BindView(R.id.view_sleep_phase_type) TextView type;

	public SleepPhaseView(Context context) {
		super(context);
		initView();
	}

	public SleepPhaseView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SleepPhaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void setSleepPhase(String percentage, String timeSpan, String type, @ColorInt int color) {
		this.percentage.setText(percentage);
		this.timeSpan.setText(timeSpan);
		this.type.setText(type);

		// mutate gives this view its own drawable state, so the tint does not spread to other
		// views sharing the same background resource; the percentage view needs a background in
		// the layout.
		Drawable circleBackground = this.percentage.getBackground().mutate();
		DrawableCompat.setTint (circleBackground, color);
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);

		// The layout is inflated into this view before binding so that the ids can be found among
		// its children.
		LayoutInflater.from(getContext()).inflate(R.layout.view_sleep_phase, this);
		ButterKnife.bind(this);
	}
}
