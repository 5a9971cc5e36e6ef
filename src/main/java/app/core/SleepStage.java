/*
 * Four sleep stages, each carrying an int code from 0 to 3; getValue gives the code and fromValue
 * maps it back.
 */
package app.core;

public enum SleepStage {
    RTSleepStageAwake(0),
    RTSleepStageLightSleep(1),
    RTSleepStageDeepSleep(2),
    RTSleepStageMotionLess(3);

    int value;

    SleepStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SleepStage fromValue(short value) {
        switch (value) {
            case 0:
                return RTSleepStageAwake;
            case 1:
                return RTSleepStageLightSleep;
            case 2:
                return RTSleepStageDeepSleep;
            case 3:
                return RTSleepStageMotionLess;
            default:
                // Any code outside 0 to 3 yields null rather than an exception.
                return null;
        }
    }
}
