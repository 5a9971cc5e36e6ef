/*
 * Reactive counterpart of the social communication setup, bound to SocialEndpointReactive. It uses
 * the same friendship structure deserializer and the same mapping from type to attributes. It
 * overrides none of the cache or log-tag methods.
 */
package app.core;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.social.SocialEndpointReactive;
import com.dradatro.android.network.social.data.avatar.AvatarAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipMeta;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.friendship.FriendshipUserAttributes;
import com.dradatro.android.network.social.data.user.UserAttributes;

public class SocialCommunicationReactiveConfig extends BaseCommunication<SocialEndpointReactive> {

    public SocialCommunicationReactiveConfig(final CommunicationConfig configuration) {
        super(SocialEndpointReactive.class, configuration);
    }

    @Override
    protected void configureGson(final GsonBuilder b) {
        // The base settings go in before the friendship deserializer is registered on the same
        // builder.
        super.configureGson(b);
        b.registerTypeAdapter(
                FriendshipStructure.class,
                new StructureDeserializer<FriendshipStructure>(FriendshipStructure.class) {
                    @Override
                    protected Class<? extends Meta> getMetaClass() {
                        // The friendship meta block is parsed as FriendshipMeta.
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
                // Only a user object with avatar_url or country_code is read as
                // FriendshipUserAttributes; for example, an object holding only a name takes the
                // base path. getAsJsonObject throws IllegalStateException if the attributes are
                // not a JSON object.
                if (type.equals("user") &&
                        (json.getAsJsonObject().has("avatar_url") || json.getAsJsonObject().has("country_code"))) {
                    return context.deserialize(json, FriendshipUserAttributes.class);
                }
                return super.deserializeAttributes(type, json, context);
            }

            @Override
            protected Class<? extends Attributes> getAttributesClass(final String type) {
                // Avatar, friendship and user map to attribute classes, and any other type gives
                // null, as in the non-reactive config.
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

}
