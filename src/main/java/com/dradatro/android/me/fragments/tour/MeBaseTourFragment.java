/*
 * Shows one page of a feature tour: an image, a section title and a description chosen by an
 * index. The owner calls setTourIndex before the view is created. onCreateView inflates the layout
 * and injects the three views, onViewCreated fills them from the index, and onDestroyView clears
 * the view fields again.
 */
package com.dradatro.android.me.fragments.tour;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

public class MeBaseTourFragment extends Fragment {

	/**
	 * Package-private because the injector class in this package assigns these fields directly.
	 */
	@InjectView(R.id.fragment_me_tour_image)
	ImageView tourImage;

	@InjectView(R.id.fragment_me_tour_section)
	TextView tourSection;

	@InjectView(R.id.fragment_me_tour_section_description)
	TextView tourDescription;

	/**
	 * Defaults to 0, so a page whose index was never set shows the first entry.
	 */
	private int tourIndex;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_me_base_tour, container, false);
		ButterKnife.inject(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has injected the views, so the three fields are set when
		// applyTourContent uses them.
		loadTourContent();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the injected fields to match the view's lifetime; the next onCreateView injects
		// them again.
		ButterKnife.reset(this);
	}

	public void setTourIndex(int index) {
		tourIndex = index;
	}

	private void loadTourContent() {
		// Indexes 0 to 9 pick the resources named faq and 10 to 13 pick those named whats_new. Any
		// other index leaves the views as the layout defines them.
		switch (tourIndex) {
		case 0:
			applyTourContent(R.drawable.faq_active_minutes, R.string.me_faq_tour_active_minutes_section, R.string.me_faq_tour_active_minutes_description);
			break;
		case 1:
			applyTourContent(R.drawable.faq_alarm, R.string.me_faq_tour_alarms_section, R.string.me_faq_tour_alarms_description);
			break;
		case 2:
			applyTourContent(R.drawable.faq_calories, R.string.me_faq_tour_calories_calulation_section, R.string.me_faq_tour_calories_calculation_description);
			break;
		case 3:
			applyTourContent(R.drawable.faq_distance_descr, R.string.me_faq_tour_distance_section, R.string.me_faq_tour_distance_description);
			break;
		case 4:
			applyTourContent(R.drawable.faq_idle, R.string.me_faq_tour_idle_notification_section, R.string.me_faq_tour_idle_notification_description);
			break;
		case 5:
			applyTourContent(R.drawable.faq_other_features, R.string.me_faq_tour_more_from_orbit_section, R.string.me_faq_tour_more_from_orbit_description);
			break;
		case 6:
			applyTourContent(R.drawable.faq_viewer_mode, R.string.me_faq_tour_orbit_connect_section, R.string.me_faq_tour_orbit_connect_description);
			break;
		case 7:
			applyTourContent(R.drawable.faq_progress, R.string.me_faq_tour_progress_line_section, R.string.me_faq_tour_progress_line_description);
			break;
		case 8:
			// Reuses the image of case 0 with the sleep texts.
			applyTourContent(R.drawable.faq_active_minutes, R.string.me_faq_tour_sleep_section, R.string.me_faq_tour_sleep_description);
			break;
		case 9:
			applyTourContent(R.drawable.faq_tracking, R.string.me_faq_tour_tracking_modes_section, R.string.me_faq_tour_tracking_modes_description);
			break;
		case 10:
			applyTourContent(R.drawable.img_gold_me_weekly_progress_overview, R.string.me_whats_new_tour_compare_results_section, R.string.me_whats_new_tour_compare_results_section_description);
			break;
		case 11:
			applyTourContent(R.drawable.img_gold_me_tips, R.string.me_whats_new_tour_daily_tips_section, R.string.me_whats_new_tour_daily_tips_section_description);
			break;
		case 12:
			applyTourContent(R.drawable.ic_gold_multi, R.string.me_whats_new_tour_data_sync_section, R.string.me_whats_new_tour_data_sync_section_description);
			break;
		case 13:
			// Same image as case 12, with different texts.
			applyTourContent(R.drawable.ic_gold_multi, R.string.me_whats_new_tour_mobile_gold_section, R.string.me_whats_new_tour_mobile_gold_section_description);
			break;
		}
	}

	/**
	 * Loads each id through getResources, so the ids must name one drawable and two strings in
	 * this app's resources.
	 */
	private void applyTourContent(int imageResId, int sectionStringResId, int descriptionStringResId) {
		tourImage.setImageDrawable(getResources().getDrawable(imageResId));
		tourSection.setText(getResources().getString(sectionStringResId));
		tourDescription.setText(getResources().getString(descriptionStringResId));
	}
}
