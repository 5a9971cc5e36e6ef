/*
 * Gives the shared components short nested names (dimen, drawable, styleable) for resource ids of
 * the generated R. Each constant only copies an R field, so renaming a resource means changing
 * just the matching line here.
 */
package app.core;

import com.dradatro.android.me.lite.R;

/**
 * Resource ids of the shared UI components (BubbleTextView, the avatar placeholders), taken from
 * the generated R.
 */
public final class ComponentResourceIds {

    /**
     * Holds only static fields and is never instantiated.
     */
    private ComponentResourceIds() {
    }

    public static final class dimen {
        public static final int bubble_arrow_height = R.dimen.core_a_c_bubble_arrow_height;
        public static final int bubble_arrow_width = R.dimen.core_a_c_bubble_arrow_width;
        public static final int bubble_corner_radius = R.dimen.core_a_c_bubble_corner_radius;
        public static final int bubble_elevation = R.dimen.core_a_c_bubble_elevation;
        public static final int bubble_horizontal_padding = R.dimen.core_a_c_bubble_horizontal_padding;
        public static final int bubble_text_vertical_padding = R.dimen.core_a_c_bubble_text_vertical_padding;
        public static final int bubble_vertical_padding = R.dimen.core_a_c_bubble_vertical_padding;
    }

    public static final class drawable {
        public static final int avatar_placeholder = R.drawable.img_user_male;
        public static final int avatar_placeholder_alternative = R.drawable.img_user_female;
    }

    public static final class styleable {
        /**
         * A styleable array is what obtainStyledAttributes takes. The two index constants below
         * are positions in the TypedArray it returns, so they must be read against this same
         * array.
         */
        public static final int[] BubbleTextView = R.styleable.CoreAcBubbleTextView;
        public static final int BubbleTextView_arrowPosition = R.styleable.CoreAcBubbleTextView_arrowPosition;
        public static final int BubbleTextView_bubbleColor = R.styleable.CoreAcBubbleTextView_bubbleColor;
    }
}
