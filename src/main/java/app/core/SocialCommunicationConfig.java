/*
 * Sets up communication for the social endpoint. It adds friendship-specific JSON parsing on top
 * of the base Gson setup and maps resource type strings to attribute classes. It also supplies no
 * cache file name, a cache size and a log tag.
 */
package app.core;

import android.support.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.social.SocialEndpoint;
import com.dradatro.android.network.social.data.avatar.AvatarAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipMeta;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.friendship.FriendshipUserAttributes;
import com.dradatro.android.network.social.data.user.UserAttributes;

public class SocialCommunicationConfig extends BaseCommunication<SocialEndpoint> {

    public SocialCommunicationConfig(final CommunicationConfig configuration) {
        super(SocialEndpoint.class, configuration);
    }

    @Override
    protected void configureGson(final GsonBuilder gsonBuilder) {
        // The base Gson configuration is applied first, and the friendship adapter is registered
        // after it on the same builder.
        super.configureGson(gsonBuilder);
        // Friendship responses are parsed by a structure deserializer that reads its meta section
        // as FriendshipMeta.
        gsonBuilder.registerTypeAdapter(
                FriendshipStructure.class,
                new StructureDeserializer<FriendshipStructure>(FriendshipStructure.class) {
                    @Override
                    protected Class<? extends Meta> getMetaClass() {
                        return FriendshipMeta.class;
                    }
                }
        );
    }

    @Override
    protected ResourceTypeAdapter createResourceAdapter() {
        return new ResourceTypeAdapter() {
            @Override
            protected Attributes deserializeAttributes(final String type, final JsonElement json, final JsonDeserializationContext context) {
                // A user resource that has avatar_url or country_code is read as
                // FriendshipUserAttributes. Any other user, such as one with only a name, falls
                // through to the base deserialization.
                if (type.equals("user") &&
                        (json.getAsJsonObject().has("avatar_url") || json.getAsJsonObject().has("country_code"))) {
                    return context.deserialize(json, FriendshipUserAttributes.class);
                }
                return super.deserializeAttributes(type, json, context);
            }

            @Override
            protected Class<? extends Attributes> getAttributesClass(final String type) {
                // Maps the avatar, friendship and user types to their attribute classes; any other
                // type yields null.
                if (type.equals("avatar")) {
                    return AvatarAttributes.class;
                }
                if (type.equals("friendship")) {
                    return FriendshipAttributes.class;
                }
                if (type.equals("user")) {
                    return UserAttributes.class;
                }
                return null;
            }
        };
    }

    @Nullable
    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected long getCacheSize() {
        // Evaluates to 10,485,760, computed as an int and widened to long.
        return 10 * 1024 * 1024;
    }

    @Override
    protected String getLogTag() {
        return "SocialCommunication";
    }

}
