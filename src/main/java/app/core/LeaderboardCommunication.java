/*
 * Configures the leaderboard endpoint on top of BaseCommunication. Gson learns to build
 * LeaderboardStructure responses with LeaderboardMeta as their meta, and each resource's
 * attributes class is chosen from its JSON type string. No cache file name is given, the cache
 * size is fixed, and a log tag is supplied.
 */
package app.core;

import android.support.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.leaderboard.LeaderboardEndpoint;
import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardAttributes;
import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardMeta;
import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardStructure;
import com.dradatro.android.network.leaderboard.data.user.UserAttributes;

class LeaderboardCommunication extends BaseCommunication<LeaderboardEndpoint>
{
    protected LeaderboardCommunication(CommunicationConfig config)
    {
        super(LeaderboardEndpoint.class, config);
    }

    @Override
    protected void configureGson(final GsonBuilder builder)
    {
        builder.registerTypeAdapter(LeaderboardStructure.class, new StructureDeserializer<LeaderboardStructure>(LeaderboardStructure.class)
        {
            @Override
            protected Class<? extends Meta> getMetaClass()
            {
                return LeaderboardMeta.class;
            }
        });
    }

    @Override
    protected ResourceTypeAdapter createResourceAdapter()
    {
        return new ResourceTypeAdapter()
        {
            @Override
            protected Class<? extends Attributes> getAttributesClass(final String type)
            {
                // Maps "leaderboard_entry" to LeaderboardAttributes and "user" to UserAttributes;
                // any other type returns null, and ResourceTypeAdapter then leaves that resource's
                // attributes null.
                if (type.equals("leaderboard_entry"))
                {
                    return LeaderboardAttributes.class;
                }
                else if (type.equals("user"))
                {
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
        // 10485760 equals 10 × 1024 × 1024.
        return 10485760L;
    }

    @Override
    protected String getLogTag()
    {
        // Cut to 23 characters, the length Android allows for log tags.
        return "LeaderboardCommunicatio";
    }
}
