/*
 * Walks a private copy of an array with a single forward position, so a parser can look ahead,
 * test elements against Matcher2 predicates and consume them. peek, nextMatches and findBefore
 * only look, while next2 and consume move the position forward. The iterator starts at the
 * position it had when it was created and then keeps its own index. Reads past the end yield null,
 * and matchers receive that null.
 */
package app.core;

import com.github.zafarkhaja.semver.util.UnexpectedElementException;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayCursor<E> implements Iterable<E> {
    private final E[] elements;
    private int position = 0;

    public interface Matcher2<E> {
        boolean matches(E item);
    }

    public ArrayCursor(E[] elements) {
        // The clone keeps later changes to the caller's array out of the cursor.
        this.elements = (E[]) elements.clone();
    }

    public E next2() {
        if (position < elements.length) {
            return elements[position++];
        }

        return null;
    }

    public <T extends Matcher2<E>> E consume(T... matchers) {
        E e = peek(1);
        for (T matcher : matchers) {
            if (matcher.matches(e)) {
                return next2();
            }
        }

        // No element is consumed when no matcher accepts the next one.
        throw new UnexpectedElementException(e, position, matchers);
    }

    /**
     * nth is 1-based from the current position: at position 2, peek(1) reads index 2 and peek(3)
     * reads index 4.
     */
    public E peek(int nth) {
        final int i = (position + nth) - 1;
        if (i < elements.length) {
            return elements[i];
        }

        return null;
    }

    public int getPosition() {
        return position;
    }

    public <T extends Matcher2<E>> boolean nextMatches(T... matchers) {
        for (T matcher : matchers) {
            if (matcher.matches(peek(1))) {
                return true;
            }
        }

        return false;
    }

    public <T extends Matcher2<E>> boolean findBefore(Matcher2<E> limiter, T... matchers) {
        // The scan stops at the first element the limiter accepts. It takes elements.length steps
        // whatever the position, so the late steps see null.
        for (int i = 1; i <= elements.length; i++) {
            E e = peek(i);
            if (limiter.matches(e)) {
                break;
            } else {
                for (T matcher : matchers) {
                    if (matcher.matches(e)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private int index = position;

            @Override
            public boolean hasNext() {
                return index < elements.length;
            }

            @Override
            public E next() {
                if (index >= elements.length) {
                    throw new NoSuchElementException();
                }
                return elements[index++];
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
