package app.core;

/**
 * Base observer for safety and correct handling
 *
 * @param <T> the templated class type
 */
public abstract class AbstractObserver<T> implements ImageConsumer<T> {
  /**
   * Set after onNext with last, onError or onCompleted. Every later callback is dropped, so at
   * most one terminal handler runs.
   */
  private boolean finished = false;

  @Override public synchronized void onNext(T value, boolean last) {
    if(finished) {
      return;
    }

    // Set before handleNext, so a reentrant call from inside the handler after the last value is
    // ignored.
    finished = last;
    // Exceptions from handlers go to handleException instead of the caller; Errors are not caught.
    try {
      handleNext(value, last);
    } catch (Exception ex) {
      handleException(ex);
    }
  }

  protected abstract void handleNext(T value, boolean last);

  @Override public synchronized void onError(Throwable throwable) {
    if(finished) {
      return;
    }

    finished = true;
    try {
      handleError(throwable);
    } catch (Exception ex){
      handleException(ex);
    }
  }

  protected abstract void handleError(Throwable throwable);

  @Override public synchronized void onCompleted() {
    if(finished) {
      return;
    }

    finished = true;
    try{
      handleCompleted();
    } catch (Exception ex){
      handleException(ex);
    }
  }

  protected abstract void handleCompleted();

  /**
   * Progress never finishes the observer.
   */
  @Override public synchronized void onProgress(float progress) {
    if(finished) {
      return;
    }

    try{
      handleProgress(progress);
    } catch (Exception ex){
      handleException(ex);
    }
  }

  protected void handleProgress(float progress) {
    //default impl does nothing
  }

  /**
   * called if an unhandled exception occurs during execution
   * @param ex the exception
   */
  protected void handleException(Exception ex) {
    DebugLogger.error(getClass(), "unhandled exception", ex);
  }
}
