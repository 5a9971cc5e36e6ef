package app.core;

/**
 * Fixed heights that ZenvotoConfig.getHeight chooses between; both are set once in the static
 * block.
 */
public final class LayoutSizes {
    private static int compactHeight;
    private static int expandedHeight;

    public static final int getCompactHeight() {
        return compactHeight;
    }

    public static final int getExpandedHeight() {
        return expandedHeight;
    }

    static {
        compactHeight = 479;
        expandedHeight = 592;
    }
}
