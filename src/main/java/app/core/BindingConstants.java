/*
 * Property id that ProfileEditBinding.setViewModel passes to notifyPropertyChanged.
 */
package app.core;

public class BindingConstants {
    public static final int viewModelId = 4;
}
