/*
 * Describes how the app's start and login screen is set up, and the Application object supplies
 * the concrete instance through from(). Subclasses must answer the abstract questions: whether
 * login is required, the app id and name, the Google and Facebook switches, registration,
 * marketing and the icon. The remaining getters return defaults that a subclass may override.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.marketingconsent.MarketingConsentModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AppStartConfig {
    public final int defaultValue = -1;

    @NonNull
    public static AppStartConfig from(Context context) {
        Application applicationContext = ((Application) context.getApplicationContext());
        if (applicationContext instanceof AppStartConfigProvider) {
            return ((AppStartConfigProvider) applicationContext).getLoginConfig();
        }
        throw new RuntimeException("Application does not implement AppStartConfigProvider interface");    }

    abstract public boolean isLoginRequired();

    abstract public String getAppId();

    abstract public String getAppName();

    abstract public boolean isGoogleEnabled();
    abstract public boolean isFacebookEnabled();

    abstract public boolean isRegistrationEnabled();
    abstract public boolean isMarketingEnabled();

    @DrawableRes
    abstract public int getIconRes();

    @ColorRes
    public int getBackgroundColorRes() {
        return AppResources2.BoolIds.none;
    }

    @FractionRes
    public int getLogoScale() {
        return AppResources2.AnimIds.none;
    }

    @DrawableRes
    public int getLogoRes() {
        return AppResources2.BoolIds.none;
    }

    public String getPrivacyUrl() {
        return "";
    }

    @StringRes
    public int getTitleRes() {
        // Returns -1, the same as defaultValue, to mark that no title resource is set.
        return -1;
    }

    @StringRes
    public int getSubtitleRes() {
        return -1;
    }

    public List<UserRequirement> getDataLoaders() {
        // The default list holds a single UserRequirementChecker built on the application
        // instance. By default, start-up therefore checks only the login state and user-data fetch
        // that this checker performs.
        List<UserRequirement> loaders = new ArrayList<>(1);
        UserRequirement checker = new UserRequirementChecker(RtApplication.getInstance());
        loaders.add(checker);
        return loaders;
    }

    public boolean isSkippable() {
        return false;
    }

    public String getTrackingName() {
        return "not_defined";
    }

    public MarketingConsentModel getMarketingConsent() {
        // Null by default, meaning no marketing consent model is supplied.
        return null;
    }
}
