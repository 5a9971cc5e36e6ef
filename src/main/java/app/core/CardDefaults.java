package app.core;

/**
 * The shared defaults of the app's cards (BorderedCardView); one instance.
 */
public final class CardDefaults {

    public static final CardDefaults INSTANCE = new CardDefaults();

    private CardDefaults() {
    }
}
