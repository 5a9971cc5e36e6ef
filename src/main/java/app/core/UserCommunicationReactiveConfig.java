/*
 * Reactive counterpart of the user communication setup, bound to UserEndpointReactive, with the
 * same privacy and user-search deserializers and null serialization. Its shared type adapter also
 * accepts marketing_consent. Of the cache and log overrides, it sets only the log tag.
 */
package app.core;

import com.google.gson.GsonBuilder;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.users.UserEndpointReactive;
import com.dradatro.android.network.users.data.consent.MarketingConsentAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.user.UserAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchMetaData;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

public class UserCommunicationReactiveConfig extends BaseCommunication<UserEndpointReactive>  {

    /**
     * Built once when the class loads and returned by createResourceAdapter, so all instances
     * share it.
     */
    private final static ResourceTypeAdapter attributesFactory = new ResourceTypeAdapter() {
        @Override
        protected Class<? extends Attributes> getAttributesClass(final String type) {
            // A null type makes the switch throw NullPointerException, and any type not listed,
            // for example avatar, yields null.
            switch (type) {
                case "privacy_setting":
                    return PrivacySettingsAttributes.class;
                case "user_search":
                    return UserSearchAttributes.class;
                case "user":
                    return UserAttributes.class;
                // Only this reactive adapter maps marketing_consent, which pairs with
                // postMarketingConsent on the reactive endpoint.
                case "marketing_consent":
                    return MarketingConsentAttributes.class;
                default:
                    return null;
            }
        }
    };

    public UserCommunicationReactiveConfig(final CommunicationConfig configuration) {
        super(UserEndpointReactive.class, configuration);
    }

    /**
     * super.configureGson is not called here. The chain registers both structure deserializers,
     * with only UserSearchStructure overriding its meta class, and then calls serializeNulls so
     * null fields are written out rather than skipped.
     */
    @Override
    protected void configureGson(final GsonBuilder gsonBuilder) {
        // set custom type adapter for data and meta deserialization
        gsonBuilder
                .registerTypeAdapter(PrivacyStructure.class, new StructureDeserializer<>(PrivacyStructure.class))
                .registerTypeAdapter(
                        UserSearchStructure.class,
                        new StructureDeserializer<UserSearchStructure>(UserSearchStructure.class) {
                    @Override
                    protected Class<? extends Meta> getMetaClass() {
                        return UserSearchMetaData.class;
                    }
                }
                )
                .serializeNulls();
    }

    @Override
    protected ResourceTypeAdapter createResourceAdapter() {
        return attributesFactory;
    }

    @Override
    protected String getLogTag() {
        return "UserCommunicationReactive";
    }
}
