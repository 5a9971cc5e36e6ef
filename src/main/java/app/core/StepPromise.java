package app.core;

/**
 * Handed to each post-login data loader: next() when its work is done, fail() when it could not
 * finish, so the owner moves on to the following step.
 */
public interface StepPromise {
    void next();

    void fail();
}
