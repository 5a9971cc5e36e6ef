package app.core;

/**
 * One extra name and value of the client info.
 */
public class ClientInfoItem {

    private final String name;
    private final String value;

    public ClientInfoItem(String name, String value) {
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
