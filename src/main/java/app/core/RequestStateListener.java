package app.core;

/**
 * Listener of an image request's state, told when the request starts, stops, pauses or resumes.
 */
public interface RequestStateListener {

    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
