package o;

/**
 * Constants of the quantified traces.
 */
public final class TraceConstants
{
    /**
     * Length of one quantified trace segment, in minutes: traces hold one value per quarter hour.
     */
    public static final int SEGMENT_LENGTH_MINUTES = 15;

    private TraceConstants()
    {
    }
}
