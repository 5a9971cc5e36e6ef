/*
 * Serializable base for decoded values, so they can be passed as Intent extras.
 */
package app.core;

import java.io.Serializable;

public abstract class Payload implements Serializable {
}
