/*
 * Empty implementation of the data binding library's DataBindingComponent interface.
 */
package app.core;

import android.databinding.DataBindingComponent;

public final class MarkerComponent implements DataBindingComponent {
}
