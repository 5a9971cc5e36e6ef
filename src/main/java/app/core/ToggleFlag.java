/*
 * isJoined reads the shared UserSession's joined flag. reset sets that flag to true and passes
 * true to MeUtils.updateLeaderboardPrivacy.
 */
package app.core;

public class ToggleFlag implements SettingsController{

    @Override
    public boolean isJoined() {
        return UserSession.getInstance().joined.get();
    }

    @Override
    public void reset() {
        UserSession.getInstance().joined.set(true);
        MeUtils.updateLeaderboardPrivacy(true);
    }
}
