/*
 * Chooses which popup to show from a service-held counter, the user's noAds ability and screenshot
 * mode.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;

public final class PopupSelector {

    public static final PopupSelector instance = new PopupSelector();

    private PopupSelector() {
    }

    public static final PopupType selectPopup() {
        Integer popupCounter = ServiceHolder.getService().popupCounter.get();

        boolean noAdsAbility = UserAbilities.getInstance().hasAbility("noAds");
        boolean screenshotMode = ProjectConfiguration.getInstance().isScreenshotMode();

        // A counter of 1 or less, or screenshot mode, shows nothing.
        if (popupCounter <= 1 || screenshotMode) {
            return PopupType.NO_POPUP;
        }

        // From 2 upward, even counts and noAds users get an in-app message and other odd counts
        // get an ad. For example, 3 gives AD and 4 gives INAPP_MESSAGE.
        if (popupCounter % 2 == 0 || noAdsAbility) {
            return PopupType.INAPP_MESSAGE;
        } else {
            return PopupType.AD;
        }
    }

    public enum PopupType {
        NO_POPUP,
        AD,
        INAPP_MESSAGE
    }
}
