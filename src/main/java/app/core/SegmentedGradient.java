package app.core;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Colors the paint with one solid color chosen from the stops by progress; no shader is set.
 */
class SegmentedGradient extends GradientShaderBase {

    /**
     * Set after the base constructor filled colors and positions, so both start out sharing those
     * arrays; only selectStops replaces them, setColors alone does not.
     */
    protected int[] selectedColors = colors;

    /**
     * positions array is refreshed to current positions based on update
     */
    private float[] selectedPositions = positions;

    public SegmentedGradient(Context context, TrackRenderer settings) {
        super(context, settings);
    }

    @Override
    public void updateShader() { }

    @Override
    public void setStopCount(int stopCount) { }

    @Override
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {

        // Null when the last range kept no stops; progress then leaves the paint color unchanged.
        if (selectedPositions != null) {
            int positionIndex = Arrays.binarySearch(selectedPositions, progress);
            if (positionIndex >= 0) {
                // means that progress is EXACTLY at the position of some gradient color
                // so no need to interpolate colors, just use the color at index
                paint.setColor(selectedColors[positionIndex]);
            } else {
                // otherwise interpolate the color based on the progress in between the two neighbouring positions

                // compute x, where (-x - 1) is the index of the color that should be after the correct
                // position of where it may exist in gradient colors
                positionIndex = (positionIndex + 1) * (-1);
                // find index for color before position i that will be used to blend the new color
                int previousIndex = Math.max(0, positionIndex - 1);
                // True when progress lies below the first position (insertion point 0) or above the
                // last one, so the nearest end color is used unblended.
                if (positionIndex >= selectedPositions.length || previousIndex == positionIndex) {
                    // when trying to get a color that is same as color max index, blending is not possible, so just use given i
                    paint.setColor(selectedColors[previousIndex]);
                } else {
                    // calculate blending factor
                    float startPosition = selectedPositions[previousIndex];
                    float endPosition = selectedPositions[positionIndex];
                    float progressPositionDiff = endPosition - startPosition; // total progress between start and end positions
                    float progressDiff = progress - selectedPositions[previousIndex]; // current progress minus progress of start position
                    // Example: positions {0, 0.5, 1} and progress 0.25 give insertion point 1,
                    // blending colors 0 and 1 by 0.25 / 0.5 = 0.5.
                    float progressFactor = progressDiff / progressPositionDiff; // factor between 0 and 1 describing how much of the interpolation needs to be at this stage

                    // interpolate colors and set the interpolation of colors to current color
                    int interpolation = ColorUtils.blendARGB(selectedColors[previousIndex], selectedColors[positionIndex], progressFactor);
                    paint.setColor(interpolation);

                }
            }
        }
    }

    @Override
    public void setRange(@FloatRange(from = 0.0, to = 1.0) float startProgress, @FloatRange(from = 0.0, to = 1.0) float endProgress) {
        // Orders the bounds so selectStops always gets start <= end.
        if (startProgress < endProgress) {
            selectStops(startProgress, endProgress);
        } else {
            selectStops(endProgress, startProgress);
        }
    }

    /**
     * default positions will be equally spaced out, starting at 0.
     *
     * the positions allow you to show just the colors in between them
     * when the {@link #setRange(float, float)} function is used.
     */
    @Override
    protected void createPositions(int size) {
        if (size < 2) {
            throw new IllegalArgumentException("needs >= 2 number of colors, otherwise call setColor(int color)");
        } else {
            positions = new float[size];
            // Each position marks the start of an equal segment, so the last stays below 1: size 3
            // gives 0, 0.333, 0.667.
            float spaceInBetween = 1f / (size);
            for (int i = 0; i < size; i++) {
                positions[i] = i * spaceInBetween;
            }
        }
    }

    /**
     * returns positions equally spaced out between the start and end progress,
     * one for each of the given number of stops.
     * Returns null when size is <= 0 and [1] when size is 1.
     *
     * @param size number of stops
     * @param startProgress starting progress [0,1]
     * @param endProgress end progress [0,1]
     */
    @Nullable
    protected float[] interpolatePositions(int size, @FloatRange(from = 0.0, to = 1.0) float startProgress, @FloatRange(from = 0.0, to = 1.0) float endProgress) {
        if (size <= 0) {
            return null;
        } else if (size == 1) {
            // A lone stop sits at 1, so any progress below 1 resolves to that color.
            return new float[] {1.0f};
        } else {
            // end progress is always > start progress
            float progressLength = Math.abs(startProgress - endProgress);
            float[] result = new float[size];
            result[0] = startProgress;
            result[size - 1] = endProgress;
            // Example: size 3 over 0.2..0.6 gives spacing 0.2 and positions 0.2, 0.4, 0.6.
            float spaceInBetween = progressLength / (size - 1);
            for (int i = 1; i < size - 1; i++) {
                result[i] = (i * spaceInBetween) + startProgress;
            }
            return result;
        }
    }

    /**
     * Select the colors whose positions are in the range of startProgress and endProgress
     */
    protected void selectStops(@FloatRange(from = 0.0, to = 1.0) float startProgress, @FloatRange(from = 0.0, to = 1.0) float endProgress) {
        List<Integer> items = new ArrayList<>();
        // startProgress will always be smaller than endProgress so no need to handle swap cases
        int len = positions.length;
        for (int i = 0; i < len; i++) {
            float nextPos = (len - 1) > i ? positions[i + 1] : 1f;
            // Keeps a color when its segment overlaps the range, the last segment running to 1:
            // positions 0, 0.333, 0.667 with range 0.4..0.5 keep only the middle color.
            if (positions[i] <= endProgress && nextPos > startProgress) {
                items.add(colors[i]);
            }
        }

        selectedColors = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            selectedColors[i] = items.get(i);
        }

        // Kept colors are respread evenly over the range; none kept leaves selectedPositions null.
        selectedPositions = interpolatePositions(items.size(), startProgress, endProgress);
    }
}
