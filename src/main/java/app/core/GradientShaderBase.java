/*
 * Keeps the color and stop-position arrays that gradient shaders share. Construction loads three
 * default colors and asks the subclass for matching positions, and setColors replaces them after
 * validation. Neither path touches the paint, so updateShader must run afterwards for the change
 * to show.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

public abstract class GradientShaderBase extends PaintShaderBase {

    protected int[] colors;
    protected float[] positions;

    public GradientShaderBase(Context context, TrackRenderer settings) {
        super(context, settings);
        initDefaultColors();
        // This virtual call runs before the subclass's field initializers and constructor body, so
        // overrides may rely only on fields set here.
        createPositions(colors.length);
    }

    @Override
    public void setColors(@NonNull int[] colors, @Nullable float[] positions) throws IllegalArgumentException {
        if (colors.length < 2) {
            throw new IllegalArgumentException("needs >= 2 number of colors, otherwise call setColor(int color)");
        } else if (positions != null && colors.length != positions.length) {
            throw new IllegalArgumentException("color and position arrays must be of equal length");
        } else {
            // Both arrays are kept by reference, so later edits by the caller change the stored
            // stops.
            this.colors = colors;
            if (positions == null) {
                createPositions(colors.length);
            } else {
                this.positions = positions;
            }
        }
    }

    /**
     * called on default when constructing paint shader. this gives positions a default
     * for the given number of colors.
     */
    protected abstract void createPositions(int size);

    private void initDefaultColors() {
        colors = new int[3];
        colors[0] = ContextCompat.getColor(context, ResourceIds.DimenRes.gradient_start);
        colors[1] = ContextCompat.getColor(context, ResourceIds.DimenRes.gradient_middle);
        colors[2] = ContextCompat.getColor(context, ResourceIds.DimenRes.gradient_end);
    }

}
