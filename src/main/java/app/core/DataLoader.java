package app.core;

/**
 * One step of the work after a login (upload pending user data, load plans...). run does the
 * work and then calls the promise: next() on success, fail() otherwise, so the queue goes on.
 */
public interface DataLoader {

    void run(StepPromise promise);
}
