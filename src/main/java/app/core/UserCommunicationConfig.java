/*
 * Configures communication for the user endpoint. It registers structure deserializers for privacy
 * and user-search responses, turns on null serialization, and maps resource types to attribute
 * classes through one static adapter shared by every instance. It also supplies a log tag, no
 * cache file name and a cache size.
 */
package app.core;

import android.support.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.users.UserEndpoint;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.user.UserAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchMetaData;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

class UserCommunicationConfig extends BaseCommunication<UserEndpoint> {

    /**
     * A single adapter instance, built when the class loads and returned by every
     * createResourceAdapter call.
     */
    private final static ResourceTypeAdapter attributesFactory = new ResourceTypeAdapter() {
        @Override
        protected Class<? extends Attributes> getAttributesClass(final String type) {
            // Switching on a null type throws NullPointerException, and unlisted types such as
            // marketing_consent give null.
            switch (type) {
                case "privacy_setting":
                    return PrivacySettingsAttributes.class;
                case "user_search":
                    return UserSearchAttributes.class;
                case "user":
                    return UserAttributes.class;
                default:
                    return null;
            }
        }
    };

    public UserCommunicationConfig(final CommunicationConfig configuration) {
        super(UserEndpoint.class, configuration);
    }

    /**
     * Unlike the social configs, this override does not call super.configureGson. PrivacyStructure
     * uses StructureDeserializer with no getMetaClass override, while UserSearchStructure reads
     * its meta as UserSearchMetaData. serializeNulls makes Gson write null fields into the JSON
     * instead of dropping them.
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
        return "UserCommunication";
    }

    @Nullable
    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected long getCacheSize() {
        // Evaluates to 10,485,760.
        return 10 * 1024 * 1024;
    }
}
