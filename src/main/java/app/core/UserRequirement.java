package app.core;

/**
 * A step the start of the app waits for: it needs a logged-in user and settles the promise once
 * the user's data is there.
 */
public interface UserRequirement {
    void requireLogin(StepPromise promise);
}
