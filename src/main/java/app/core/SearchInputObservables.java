/*
 * Wraps a text field's TextWatcher callbacks as RxJava Observables, with one watcher per
 * subscriber that a Cancellable removes on disposal; neither stream ever completes on its own.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * The text changes of a text field as streams. The listener is added when a stream is subscribed
 * and removed when the subscription ends.
 */
public final class SearchInputObservables {

    private SearchInputObservables() {
    }

    /**
     * The field's text, first as it is now, then after each change.
     */
    public static Observable<CharSequence> textChanges(final TextView view) {
        return Observable.create(new ObservableOnSubscribe<CharSequence>() {
            @Override
            public void subscribe(final ObservableEmitter<CharSequence> emitter) {
                final TextWatcher watcher = new AfterTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Emits a String copy, because the Editable is mutable and later edits
                        // would otherwise change a value already sent downstream.
                        emitter.onNext(s.toString());
                    }
                };
                view.addTextChangedListener(watcher);
                // Registered right after the watcher is added, so disposing the subscription
                // removes exactly this subscriber's watcher.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.removeTextChangedListener(watcher);
                    }
                });
                // Emitted after the watcher is attached, so subscribers get the present text at
                // once; a field holding "ab" emits "ab", then "abc" once a c is typed.
                emitter.onNext(view.getText().toString());
            }
        });
    }

    /**
     * One event for each change of the field's text.
     */
    public static Observable<TextView> textChangeEvents(final TextView view) {
        return Observable.create(new ObservableOnSubscribe<TextView>() {
            @Override
            public void subscribe(final ObservableEmitter<TextView> emitter) {
                final TextWatcher watcher = new AfterTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Emits the view itself rather than its text, and unlike textChanges sends
                        // no initial event.
                        emitter.onNext(view);
                    }
                };
                view.addTextChangedListener(watcher);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.removeTextChangedListener(watcher);
                    }
                });
            }
        });
    }

    /**
     * The two earlier callbacks stay empty, so the streams react only once an edit is complete.
     */
    private abstract static class AfterTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
