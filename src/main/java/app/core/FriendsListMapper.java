/*
 * Extractor that casts its input to a List and converts it with the module's
 * friendsListToWritableArray; input that is not a List fails the cast.
 */
package app.core;

import com.dradatro.android.content.react.modules.FriendsModule;

import java.util.List;

public class FriendsListMapper implements Extractor {

    private final FriendsModule module;

    public FriendsListMapper(FriendsModule module) {
        this.module = module;
    }

    @Override
    public Object extract(Object data) {
        return this.module.friendsListToWritableArray((List) data);
    }

}
