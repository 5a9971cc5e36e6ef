package app.core;

import android.content.Context;
import android.os.ConditionVariable;

import java.util.concurrent.TimeoutException;

/**
 * Used to implement functions that take a while and should wait for
 * completion.
 */
public abstract class BlockingOperation {
	public volatile ConditionVariable condition;
	public volatile Exception error;

	protected BlockingOperation() {
		this.condition = new ConditionVariable(false);
	}

	/** Default timeout is 15s. */
	public void awaitDefault() throws Exception {
		awaitTimeout(15_000);
	}

	/**
	 * Method blocks the thread until {@link #open()} is called or the
	 * timeout in milliseconds elapses.
	 */
	public void awaitTimeout(long timeout) throws Exception {
		// On timeout the condition is kept, so a later open() still releases the next wait.
		if (!this.condition.block(timeout)) {
			throw new TimeoutException("Timeout on state (" + timeout + "ms) " + getClass().getSimpleName());
		}
		// A fresh closed condition makes the next wait block again. await does not do this, so
		// after one open() it returns at once.
		this.condition = new ConditionVariable(false);
		checkException();
	}

	/**
	 * Method blocks the thread until {@link #open()} is called.
	 */
	public void await() throws Exception {
		this.condition.block();
		checkException();
	}

	protected void checkException() throws Exception {
		// error is never cleared here, so every later wait rethrows it.
		if (this.error != null) throw this.error;
	}

	/**
	 * Open the condition lock to wake up any waiting thread.
	 */
	public void open() {
		this.condition.open();
	}

	protected void fail(Exception ex) {
		// error is set before open() so the woken thread sees it.
		this.error = ex;
		open();
	}

	public abstract void initialize(Context ctx) throws Exception;
}
