package app.core;

import android.os.SystemClock;
import android.util.Log;

/**
 * 
 * Allows blocking and waiting for awaken or timeouts.
 * A block can be timed from any point and waiting threads can run
 * into timeouts or can be released earlier with {@link #unblock()}.
 * 
 * Although this class is similiar to a CountDownLatch it is more usefull
 * when it comes to asynchronous answers.
 * 
 */
class BlockingLatch {
	private static final String TAG = BlockingLatch.class.getSimpleName();
	
	private volatile boolean blocked;
	/** An unblock that came while no thread blocked: the next block returns at once. */
	private boolean released;
	private long timeoutAt;

	/**
	 * release all blocking threads, or the next block when none blocks yet.
	 */
	public void unblock() {
		Log.v(TAG, "unblock: block status: "+ blocked);
		synchronized (this) {
			this.released = !this.blocked;
			this.blocked = false;
			this.notifyAll();
		}
	}

	/**
	 * block until {@link #unblock()} 
	 */
	public void block() {
		Log.v(TAG, "block: block status: "+ blocked);
		// Only one waiter at a time: a call while already blocked returns at once.
		if(this.blocked)
			return;

		synchronized (this) {
			try {
				this.blocked = !this.released;
				this.released = false;
				while (this.blocked)
					this.wait();
			} catch (final InterruptedException ie) {
				Thread.currentThread().interrupt();
			} finally {
				this.blocked = false;
			}
		}
	}
	
	/**
	 * @return <i>true</i> if another thread blocks on this block
	 */
	public boolean isBlocked() {
		return this.blocked;
	}
	
	/**
	 * 	override actual timeout      
	 */
	public void extendDeadline() {
		// This replaces the deadline with one second from now, so it can also shorten a longer
		// timeout.
		this.timeoutAt = SystemClock.elapsedRealtime()+1000;
	}

	/**
	 * block for given milliseconds.
	 * can be awaken by {@link #unblock()} 
	 * 
	 * The timeout is measured with {@link SystemClock#elapsedRealtime()}.
	 * 
	 * @param timeoutMs the time in milliseconds
	 * @return <i>true</i> if signaled, <i>false</i> if timed out
	 */
	public boolean blockWithTimeout(final long timeoutMs) {
		Log.v(TAG, "block: block status: "+ blocked + ", timeout: "+timeoutMs);
		// If another caller already blocks, this returns true without waiting.
		if(this.blocked)
			return true;
		
		if(timeoutMs <= 0) {
			// fall back
			block();
			
		} else {
			synchronized (this) {	
				this.blocked = !this.released;
				this.released = false;
				long now = SystemClock.elapsedRealtime();
				this.timeoutAt = now + timeoutMs;			
	
				// timeoutAt is rechecked after each wake, so extendDeadline moves the end. A 5000
				// ms wait extended at 4500 ms ends at 5500 ms.
				while(this.blocked && now < this.timeoutAt) {
					try {
						this.wait(this.timeoutAt - now);
					} catch(final InterruptedException ie) {
						// this can happen but then the exception can be ignored!
					}
					now = SystemClock.elapsedRealtime();
				}
				
				if(this.blocked) {
					Log.e(TAG, "block ran into timeout!");
					// The flag is cleared on timeout so the next block starts fresh.
					this.blocked = false;
					return false;
				}
				this.blocked = false;
			}
		}
		
		return true;
	}
}
