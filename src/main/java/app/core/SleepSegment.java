/*
 * One span of a sleep stage with its sample count and intensity, plus a static merge of
 * consecutive segments.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class SleepSegment {
    public long startTime;
    public long endTime;
    public SleepStage stage;
    public int sampleCount;
    public float intensity;

    public long getDuration() {
        return endTime - startTime;
    }

    // Joins consecutive segments of the same stage; deep sleep and motionless count as one stage
    // unless separateDeepAndMotionLess is set.
    public static List<SleepSegment> mergeSegments(List<SleepSegment> segments, boolean separateDeepAndMotionLess) {
        // Null input gives null, and an empty list gives an empty list.
        if (segments == null) {
            return null;
        }

        List<SleepSegment> result = new ArrayList<SleepSegment>();

        if (segments.size() > 0) {
            // The first segment object itself heads the result and is changed in place, so merging
            // alters the caller's segments.
            result.add(segments.get(0));
            SleepSegment head = result.get(0);
            for (int i = 1; i < segments.size(); i++) {
                SleepSegment segment = segments.get(i);
                if (segment.stage == head.stage ||
                        ((segment.stage == SleepStage.RTSleepStageDeepSleep || segment.stage == SleepStage.RTSleepStageMotionLess) &&
                                (head.stage == SleepStage.RTSleepStageDeepSleep || head.stage == SleepStage.RTSleepStageMotionLess) &&
                                separateDeepAndMotionLess == false)) {
                    // Adds the duration rather than taking the later end time, so gaps are
                    // dropped: 0–10 followed by 15–25 gives 0–20.
                    head.endTime += segment.getDuration();
                    head.sampleCount += segment.sampleCount;
                    // Intensities are summed, not averaged.
                    head.intensity += segment.intensity;
                } else {
                    head = segment;
                    result.add(head);
                }
            }
        }

        return result;
    }
}
