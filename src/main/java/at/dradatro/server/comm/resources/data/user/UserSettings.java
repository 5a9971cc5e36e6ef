/*
 * Holds two connection flags as boxed Booleans, so each can be true, false or null when not set;
 * unboxing a null flag throws, and Boolean.TRUE.equals treats it as not connected.
 * MeResponse.UserInfo carries it next to UserData.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * The user's connections to partner services.
 */
public class UserSettings {
    private Boolean myFitnessPalConnected;
    private Boolean garminConnected;

    public Boolean getMyFitnessPalConnected() {
        return myFitnessPalConnected;
    }

    public void setMyFitnessPalConnected(Boolean myFitnessPalConnected) {
        this.myFitnessPalConnected = myFitnessPalConnected;
    }

    public Boolean getGarminConnected() {
        return garminConnected;
    }

    public void setGarminConnected(Boolean garminConnected) {
        this.garminConnected = garminConnected;
    }

    @Override
    public String toString() {
        return "UserSettings [myFitnessPalConnected=" + myFitnessPalConnected + ", garminConnected=" + garminConnected + "]";
    }
}
