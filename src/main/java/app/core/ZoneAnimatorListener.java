/*
 * Passes each frame of ZoneSeekBar's thumb color animation to dispatchAnimationFrame, which
 * recolors the thumb dot and schedules a redraw.
 */
package app.core;

import android.animation.ValueAnimator;

class ZoneAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	private final ZoneSeekBar zoneSeekBar;

	public ZoneAnimatorListener(ZoneSeekBar seekBar) {
		this.zoneSeekBar = seekBar;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		ZoneSeekBar.dispatchAnimationFrame(this.zoneSeekBar, animation);
	}
}
