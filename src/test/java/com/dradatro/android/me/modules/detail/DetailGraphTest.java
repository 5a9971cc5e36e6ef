/*
 * Renders real pixels with native graphics, then checks colours in the drawn bitmaps. The graph
 * test builds a two-day week summary and passes it through a TimelineAdapter into a
 * TimeFrameGraph. It lays the graph out at 400 by 1000 px, draws it, and samples one point above
 * each bar. The other two tests run white bitmaps through a colour-filter transformation and a
 * circle-border transformation, each backed by a BitmapPoolAdapter. Each test builds its own
 * objects, so no state passes between them.
 */
package com.dradatro.android.me.modules.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.dradatro.android.me.timeframes.ui.TimeFrameGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.CalendarDate;
import app.core.CircleBorderTransformFactory;
import app.core.ColorFilterTransformer;
import app.core.SummaryEntry;
import app.core.SummaryResult;
import app.core.TimeFrame;
import app.core.TimelineAdapter;

/** Metric detail: the graph draws each day's bar as high as its steps, as DetailQuantityFragment joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailGraphTest {

    @Test
    public void theWeekBarsAreAsHighAsTheirSteps() {
        Application app = RuntimeEnvironment.getApplication();
        SummaryResult week = new SummaryResult();
        week.segments = new ArrayList<>();
        // The day's position in the list doubles as its offset from today. 9,300 steps become day
        // 0 (today) and 4,321 steps become day 1 (tomorrow).
        for (int steps : new int[]{9300, 4321}) {
            // size() is read before the add, so it yields 0 for the first day and 1 for the
            // second.
            SummaryEntry day = new SummaryEntry(0, CalendarDate.today().plusDays(week.segments.size()));
            day.active = true;
            day.values.setPrimary(steps, 0, 0, 0, 0);
            week.segments.add(day);
        }
        TimeFrameGraph graph = new TimeFrameGraph(app);
        graph.setAdapter(new TimelineAdapter(app, TimeFrame.Week, 0, week));
        // Sets the bounds directly without a measure pass; draw then uses this 400 by 1000 frame.
        graph.layout(0, 0, 400, 1000);
        Bitmap screen = Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(screen));

        // 700 px up: the week's scale is its 10,000-step target, so 9,300 steps reach it and 4,321 do not
        int barColor = graph.getAdapter().getEntry(0).color;
        // The first bar's centre lies one gap plus half a bar from the left, and y 300 sits 700 px
        // above the bottom edge.
        assertEquals(barColor, screen.getPixel((int) (graph.barGap + graph.barWidth / 2), 300));
        // The second bar's centre lies past two gaps, one whole bar and half of the next, that is
        // 2 * barGap + 1.5 * barWidth.
        assertNotEquals(barColor, screen.getPixel((int) (2 * graph.barGap + graph.barWidth * 1.5f), 300));
    }

    /** An image's colour filter tints it in the colour the filter was made with, and caches it under that colour. */
    @Test
    public void theColourFilterTintsInItsColour() throws Exception {
        Bitmap white = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        // The cast to the concrete transformation gives access to transform on a 4 by 4 input at a
        // 4 by 4 target size.
        ColorFilterTransformer.ColorFilterTransformation red = (ColorFilterTransformer.ColorFilterTransformation) new ColorFilterTransformer(Color.RED).createTransformation();
        // Pure white tinted by the filter must come out as exactly Color.RED at an inner pixel.
        assertEquals(Color.RED, red.transform(new BitmapPoolAdapter(), white, 4, 4).getPixel(1, 1));

        // Each transformation writes into its own fresh SHA-256 digest, so differing hashes show
        // the colour feeds the cache key.
        MessageDigest redKey = MessageDigest.getInstance("SHA-256");
        MessageDigest blueKey = MessageDigest.getInstance("SHA-256");
        red.updateDiskCacheKey(redKey);
        new ColorFilterTransformer(Color.BLUE).createTransformation().updateDiskCacheKey(blueKey);
        assertFalse(Arrays.equals(redKey.digest(), blueKey.digest()));
    }

    /** A round image gets its border in the colour its factory was made with (3 px wide at this density). */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void theCircleBorderIsDrawnInItsColour() {
        Bitmap white = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        CircleBorderTransformFactory.CircleBorderTransformation red = (CircleBorderTransformFactory.CircleBorderTransformation)
                new CircleBorderTransformFactory(RuntimeEnvironment.getApplication(), Color.RED).createTransformation();
        // The output keeps the requested 20 by 20 size, so the midpoints below fall at x 10 and y
        // 10.
        Bitmap round = red.transform(new BitmapPoolAdapter(), white, 20, 20);
        // At y 1 the pixel lies inside the 3 px border along the top edge.
        assertEquals(Color.RED, round.getPixel(round.getWidth() / 2, 1));
        // The centre lies well inside the border, so it keeps the source's white.
        assertEquals(Color.WHITE, round.getPixel(round.getWidth() / 2, round.getHeight() / 2));
    }
}
