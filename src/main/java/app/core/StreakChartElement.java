/*
 * Base for chart pieces, holding the dimensions and paints the graph view passes in, so sizes
 * computed later in layout reach each piece.
 */
package app.core;

abstract class StreakChartElement {
    protected StreakGraphView.GraphDimens dimens;
    protected StreakGraphView.GraphPaints paints;

    public StreakChartElement(StreakGraphView.GraphDimens dimens, StreakGraphView.GraphPaints paints) {
        this.dimens = dimens;
        this.paints = paints;
    }
}
