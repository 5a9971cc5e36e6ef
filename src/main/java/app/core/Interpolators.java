package app.core;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The app's shared animation curves: the default one (material standard curve, fast out and slow
 * in) and a plain deceleration.
 */
public final class Interpolators {

    private static final Interpolator DEFAULT = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    private static final Interpolator DECELERATE = new DecelerateInterpolator();

    private Interpolators() {
    }

    public static Interpolator defaultInterpolator() {
        return DEFAULT;
    }

    public static Interpolator getDefaultInterpolator() {
        return DEFAULT;
    }

    public static Interpolator getDefault() {
        return DEFAULT;
    }

    public static Interpolator getInterpolator() {
        return DEFAULT;
    }

    public static Interpolator decelerate() {
        return DECELERATE;
    }
}
