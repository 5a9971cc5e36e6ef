/*
 * Holds the ordered list of summary entries a builder returns.
 */
package app.core;

import java.util.List;

public class SummaryResult {
    public List<SummaryEntry> segments;
}
