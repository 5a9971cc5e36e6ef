/*
 * Contract for the indexed timeline points and the summary a graph reads.
 */
package app.core;

public interface SummaryDataSource
{

    TimelinePoint getEntry(int index);

    int size();

    boolean hasData();

    SummaryResult getSummary();
}
