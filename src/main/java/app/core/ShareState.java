/*
 * Serializable record of a name and six share-destination flags, each false until set.
 */
package app.core;

import java.io.Serializable;

public class ShareState implements Serializable {
    public String name;
    public boolean shareFacebook = false;
    public boolean shareTwitter = false;
    public boolean shareWhatsapp = false;
    public boolean shareGplus = false;
    public boolean shareEmail = false;
    public boolean shareSms = false;
}
