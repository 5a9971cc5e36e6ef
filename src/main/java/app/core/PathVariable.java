/*
 * Wraps one template name that DeepLinkEngine uses to find the matching path parameter.
 */
package app.core;

public class PathVariable {
    public String value;

    public PathVariable(String value) {
        this.value = value;
    }
}
