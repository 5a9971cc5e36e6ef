package app.core;

/**
 * An extra named value that a backend configuration adds to its requests.
 */
public class Extra {

    private final String name;
    private final String value;

    public Extra(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
