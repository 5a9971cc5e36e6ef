package app.core;

/**
 * Receives completion signals, e.g. of a finished login check.
 */
interface SignalSubscriber {
    void onEvent(CompletionSignal signal);
}
