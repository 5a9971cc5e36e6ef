/*
 * Shows one page of a feature tour. After the layout is inflated and its views bound,
 * onViewCreated picks an image, a title and a description from a fixed table using the index given
 * through setTourPosition. The bindings are released in onDestroyView.
 */
package com.dradatro.android.me.modules.intro.tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.me.lite.R;

public class MeBaseTourFragment extends Fragment {
    @BindView(R.id.fragment_me_tour_section_description)
    TextView tourDescription;
    @BindView(R.id.fragment_me_tour_image)
    ImageView tourImage;
    @BindView(R.id.fragment_me_tour_section)
    TextView tourSection;
    /**
     * Defaults to 0, so a fragment that is never given a position shows the first section.
     */
    private int sectionIndex;
    private Unbinder unbinder;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_me_base_tour, viewGroup, false);
        // Kept so that onDestroyView can release the bound views.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs only after binding, because showSection writes to the bound views.
        showSectionContent();
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null when onCreateView never ran, and then unbinding is skipped.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * The index is read only in onViewCreated, so calling this afterwards has no effect until the
     * view is recreated.
     */
    public void setTourPosition(int index) {
        this.sectionIndex = index;
    }

    private void showSectionContent() {
        // Indexes 0 through 9 each map to one section. Any other value leaves the views as the
        // layout inflated them.
        switch (this.sectionIndex) {
            case 0:
                showSection(R.drawable.img_faq_active_minutes, R.string.me_faq_tour_active_minutes_section, R.string.me_faq_tour_active_minutes_description);
                return;
            case 1:
                showSection(R.drawable.img_faq_alarm, R.string.me_faq_tour_alarms_section, R.string.me_faq_tour_alarms_description);
                return;
            case 2:
                showSection(R.drawable.img_faq_smart_alarm, R.string.whats_new_smart_alarm_headline, R.string.whats_new_smart_alarm_description);
                return;
            case 3:
                showSection(R.drawable.img_faq_calories, R.string.me_faq_tour_calories_calculation_section, R.string.me_faq_tour_calories_calculation_description);
                return;
            case 4:
                showSection(R.drawable.img_faq_distance_descr, R.string.me_faq_tour_distance_section, R.string.me_faq_tour_distance_description);
                return;
            case 5:
                showSection(R.drawable.img_faq_idle, R.string.me_faq_tour_idle_notification_section, R.string.me_faq_tour_idle_notification_description);
                return;
            case 6:
                showSection(R.drawable.img_faq_dradatro_wearable_connect, R.string.me_faq_tour_connect_section, R.string.me_faq_tour_connect_description);
                return;
            case 7:
                showSection(R.drawable.img_faq_progress, R.string.me_faq_tour_progress_line_section, R.string.me_faq_tour_progress_line_description);
                return;
            case 8:
                showSection(R.drawable.img_faq_sleep, R.string.me_faq_tour_sleep_section, R.string.me_faq_tour_sleep_description);
                return;
            case 9:
                showSection(R.drawable.img_faq_tracking, R.string.me_faq_tour_tracking_modes_section, R.string.me_faq_tour_tracking_modes_description);
                return;
            default:
                return;
        }
    }

    private void showSection(int imageRes, int sectionRes, int descriptionRes) {
        // Resolves the ids through the fragment's Resources, which requires the fragment to be
        // attached, as it is during onViewCreated.
        this.tourImage.setImageDrawable(getResources().getDrawable(imageRes));
        this.tourSection.setText(getResources().getString(sectionRes));
        this.tourDescription.setText(getResources().getString(descriptionRes));
    }
}
