/*
 * Checks that PlanPreviewFeatureGate follows the shared UserAbilities singleton, fed with
 * MeResponse objects built here. Preferences are initialised and abilities reset first so no grant
 * from an earlier test leaks in. The sequence then shows that an unrelated ability leaves plans
 * locked, true unlocks, a null value keeps the previous state, false locks again, and abilities
 * from earlier responses stay until reset.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * Training plans: premium plans open only while the backend's /users/me answer grants
 * freeTrainingPlans (UserHelper hands it to UserAbilities); nothing else unlocks them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanPreviewFeatureGateTest {

    /**
     * Builds a response holding a single ability; granted may be null to model an ability that is
     * named without a value.
     */
    private static MeResponse me(String ability, Boolean granted) {
        HashMap<String, Boolean> abilities = new HashMap<>();
        abilities.put(ability, granted);
        MeResponse response = new MeResponse();
        response.setAbilities(abilities);
        return response;
    }

    @Test
    public void premiumFollowsTheAbilitiesTheBackendGrants() {
        Context context = RuntimeEnvironment.getApplication();
        Preference2.init(context);
        UserAbilities.getInstance().reset();
        PlanPreviewFeatureGate gate = new PlanPreviewFeatureGate(context);
        assertFalse(gate.isPremiumUnlocked());

        UserAbilities.getInstance().updateFromResponse(me("noAds", true));
        assertFalse(gate.isPremiumUnlocked());
        UserAbilities.getInstance().updateFromResponse(me("freeTrainingPlans", true));
        assertTrue(gate.isPremiumUnlocked());
        // A null grant does not count as a refusal: the unlock from the previous response stays in
        // force.
        UserAbilities.getInstance().updateFromResponse(me("freeTrainingPlans", null));
        assertTrue(gate.isPremiumUnlocked());
        UserAbilities.getInstance().updateFromResponse(me("freeTrainingPlans", false));
        assertFalse(gate.isPremiumUnlocked());
        // noAds is still held though the last two responses named only freeTrainingPlans, so
        // updates merge into the held abilities instead of replacing them.
        assertTrue(UserAbilities.getInstance().hasAbility("noAds"));

        UserAbilities.getInstance().reset();
        assertFalse(UserAbilities.getInstance().hasAbility("noAds"));
    }
}
