/*
 * Forwards every click to the given TimeFrameButtonView's onYearClicked, passing along the view
 * that was clicked.
 */
package app.core;

import android.view.View;

import com.dradatro.android.me.ui.TimeFrameButtonView;

public class TimeFrameClickListener implements View.OnClickListener
{
	private final TimeFrameButtonView view;

	public TimeFrameClickListener(TimeFrameButtonView view)
	{
		this.view = view;
	}

	@Override public void onClick(View v)
	{
		this.view.onYearClicked(v);
	}

}
