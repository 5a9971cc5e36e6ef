package app.core;

/**
 * Ids of the data binding variables and bindable properties, as the data binding mappers and
 * bindings name them. _all stands for every property at once.
 */
public class BR {
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int ctaClickListener = 2;
    public static final int data = 3;
    public static final int errorText = 4;
    public static final int firstName = 5;
    public static final int iconDrawable = 6;
    public static final int isErrorShown = 7;
    public static final int listener = 8;
    public static final int model = 9;
    public static final int position = 10;
    public static final int rowText = 11;
    public static final int showMandatoryLoginDescription = 12;
    public static final int text = 13;
    public static final int title = 14;
    public static final int topTextVisible = 15;
    public static final int value = 16;
}
