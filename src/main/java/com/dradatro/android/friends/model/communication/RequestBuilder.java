/*
 * Builds the request bodies of the friends feature. Each public method fills one Resource with a
 * typed attribute object and wraps it as the only item of a structure whose manyData is false. The
 * three search methods differ only in the value list they hand to createUserSearch. The friendship
 * methods build either a new pending request with user relationships or an acceptance that points
 * at an existing friendship by its id.
 */
package com.dradatro.android.friends.model.communication;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchMetaData;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Collections;
import java.util.List;

/**
 * Builds the request bodies of the friends feature: user searches and friendship requests, each
 * one resource sent as a single object.
 */
public final class RequestBuilder {

	/**
	 * All members are static, so no instance is ever made.
	 */
	private RequestBuilder() {
	}

	/**
	 * A search for users by the given text; searchType names what it is matched against, such as
	 * "name". pageNumber is 1-based.
	 */
	public static UserSearchStructure userSearchRequest(String input, String searchType, int pageNumber, int pageSize) {
		// The single text becomes a one-element value list, so every search uses the same
		// attribute shape as the email and Facebook id searches.
		return createUserSearch(Collections.singletonList(input), searchType, pageNumber, pageSize);
	}

	public static UserSearchStructure emailUserSearchRequest(List<String> emails, String searchType, int pageNumber, int pageSize) {
		return createUserSearch(emails, searchType, pageNumber, pageSize);
	}

	public static UserSearchStructure facebookUserSearchRequest(List<String> facebookIds, String searchType, int pageNumber, int pageSize) {
		return createUserSearch(facebookIds, searchType, pageNumber, pageSize);
	}

	/**
	 * Asks the friend for a friendship: a new pending friendship from the user to the friend.
	 */
	public static FriendshipStructure getRequestFriendshipRequest(Friend friend) {
		Resource<FriendshipAttributes> resource = new Resource<>();
		resource.setType("friendship");
		FriendshipAttributes attributes = new FriendshipAttributes();
		attributes.setStatus("pending");
		// Marks the sending user as the one who starts this friendship.
		attributes.setInitiator(true);
		resource.setAttributes(attributes);

		Relationships relationships = new Relationships();
		// friend.friendsUser must be set, or this line throws a NullPointerException; its id
		// becomes the "friend" relationship.
		relationships.getRelationship().put("friend", createUserRelationship("friend", friend.friendsUser.id));
		// The "user" relationship is added only when the friend already carries a friendship with
		// a userId; otherwise the request names the friend alone.
		if (friend.friendship != null && friend.friendship.userId != null) {
			relationships.getRelationship().put("user", createUserRelationship("user", friend.friendship.userId));
		}
		resource.setRelationships(relationships);
		return createFriendshipStructure(resource);
	}

	/**
	 * Accepts the friend's friendship request; the friend's friendship must be set.
	 */
	public static FriendshipStructure getAcceptFriendshipRequest(Friend friend) {
		Resource<FriendshipAttributes> resource = new Resource<>();
		// friend.friendship must not be null. The existing friendship is addressed by id, only its
		// status changes to "accepted", and no relationships are sent.
		resource.setId(friend.friendship.getId());
		resource.setType("friendship");
		FriendshipAttributes attributes = new FriendshipAttributes();
		attributes.setStatus("accepted");
		resource.setAttributes(attributes);
		return createFriendshipStructure(resource);
	}

	private static UserSearchStructure createUserSearch(List<String> values, String searchType, int pageNumber, int pageSize) {
		Resource<UserSearchAttributes> resource = new Resource<>();
		resource.setType("user_search");
		UserSearchAttributes attributes = new UserSearchAttributes();
		attributes.setSearchType(searchType);
		attributes.setSearchValues(values);
		resource.setAttributes(attributes);

		// Paging goes in the meta block, apart from the search attributes.
		UserSearchMetaData meta = new UserSearchMetaData();
		meta.setPageNumber(pageNumber);
		meta.setPageSize(pageSize);

		UserSearchStructure structure = new UserSearchStructure();
		structure.setData(Collections.singletonList(resource));
		structure.setManyData(false);
		structure.setMeta(meta);
		return structure;
	}

	private static Relationship createUserRelationship(String name, String userId) {
		// Each relationship holds a single data entry of type "user" with the given id; callers
		// store it under the same name in the Relationships map.
		Relationship relationship = new Relationship(name, false);
		relationship.setData(Collections.singletonList(new Data(userId, "user")));
		return relationship;
	}

	/**
	 * Shared by both friendship requests; unlike a search, this structure gets no meta.
	 */
	private static FriendshipStructure createFriendshipStructure(Resource<FriendshipAttributes> resource) {
		FriendshipStructure structure = new FriendshipStructure();
		structure.setData(Collections.singletonList(resource));
		structure.setManyData(false);
		return structure;
	}
}
