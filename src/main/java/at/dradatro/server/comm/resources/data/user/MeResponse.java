/*
 * Gathers the logged-in user's data in one bean: userInfo nests UserData and UserSettings,
 * abilities maps names to flags, products and promotion reuse the promotion types, and
 * notifications is a list of Notification. Every field stays null until set, the map and the list
 * included, so readers check for null before iterating.
 */
package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.ProductSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import java.util.HashMap;
import java.util.List;

/**
 * The logged-in user's data: the user and settings, abilities by name, the products and an active
 * promotion, and notifications to show in the app.
 */
public class MeResponse {
    private UserInfo userInfo;
    /**
     * A name missing from the map gives null from get, and unboxing that to a boolean throws a
     * NullPointerException; Boolean.TRUE.equals treats a missing ability as false.
     */
    private HashMap<String, Boolean> abilities;
    private ProductSettings products;
    private RedeemPromoCodeResponse promotion;
    private List<Notification> notifications;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public HashMap<String, Boolean> getAbilities() {
        return abilities;
    }

    public void setAbilities(HashMap<String, Boolean> abilities) {
        this.abilities = abilities;
    }

    public ProductSettings getProducts() {
        return products;
    }

    public void setProducts(ProductSettings products) {
        this.products = products;
    }

    public RedeemPromoCodeResponse getPromotion() {
        return promotion;
    }

    public void setPromotion(RedeemPromoCodeResponse promotion) {
        this.promotion = promotion;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    /**
     * The user's data and settings.
     */
    public static class UserInfo {
        private UserData userData;
        private UserSettings userSettings;
        public UserData getUserData() {
            return userData;
        }
        public void setUserData(UserData userData) {
            this.userData = userData;
        }
        public UserSettings getUserSettings() {
            return userSettings;
        }
        public void setUserSettings(UserSettings userSettings) {
            this.userSettings = userSettings;
        }
    }
    @Override
    public String toString() {
        // UserInfo and ProductSettings declare no toString, so those two fields print in Object's
        // default form of class name and hash code, not their content.
        return "MeResponse [userInfo=" + userInfo + ", abilities=" + abilities + ", products=" + products + ", promotion=" + promotion + ", notifications=" + notifications + "]";
    }
}
