/*
 * Holds one leaderboard row (user identity, avatar, rank, score and list position) and builds rows
 * from a LeaderboardStructure response. Parsing makes two passes over the combined data and
 * included resources. The first pass creates an entry for every "user" resource. The second
 * matches each "leaderboard_entry" resource to its user through the "user" relationship and copies
 * the entry number, rank and score onto it. Missing numbers become -1, which getScore treats as no
 * rank.
 */
package app.core;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardAttributes;
import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardStructure;
import com.dradatro.android.network.leaderboard.data.user.UserAttributes;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LeaderboardEntry {

    //region Fields
    private String id;
    private String firstName;
    private String lastName;
    private String guid;
    private String avatarUrl;
    private String profileUrl;
    /**
     * Only exposed through getScore, and only while rank is not -1.
     */
    private long score;
    /**
     * -1 marks an unranked entry; an entry never matched by a leaderboard_entry keeps the default
     * 0.
     */
    private long rank;
    /**
     * The presenter compares this against its 1-based page offset; it is -1 when the response
     * omits it.
     */
    private int entryNumber;
    //endregion

    //region Properties
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null parts are concatenated as the text "null"; for example, first name "A" with a null last
     * name gives "A null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    /**
     * @return The score, or {@code null} if the entry has no rank.
     */
    public Long getScore() {
        // An entry never matched to a leaderboard_entry has rank 0, so its score, also 0, is still
        // returned.
        return rank != -1L ? score : null;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getEntryNumber() {
        return entryNumber;
    }

    public void setEntryNumber(int entryOrder) {
        this.entryNumber = entryOrder;
    }
    //endregion

    //region Static methods
    /**
     * Static method that parses leaderboard structure.
     * @param leaderboardStructure Preset structure. May be null.
     * @return List of parsed leaderboard entries. Empty for a null leaderboard structure or a
     *  leaderboard structure without data and/or included elements.
     */
    public static List<LeaderboardEntry> parseEntries(LeaderboardStructure leaderboardStructure) {
        List<LeaderboardEntry> entries = new LinkedList<>();

        if (leaderboardStructure == null) return entries;

        // Both lists are required; a response missing either one yields no entries at all.
        if (leaderboardStructure.getData() == null || leaderboardStructure.getIncluded() == null) {
            return entries;
        }

        // Data and included are merged because user and leaderboard_entry resources may sit in
        // either list, and both passes scan the merged list.
        List<Resource> userResources = new LinkedList<>();
        userResources.addAll(leaderboardStructure.getData());
        userResources.addAll(leaderboardStructure.getIncluded());
        for (Resource resource : userResources) {
            String entryType = resource.getType();
            // Only user resources create entries, so entries follow the merged order: data first,
            // then included.
            if (!entryType.equals("user")) continue;

            LeaderboardEntry entry = new LeaderboardEntry();
            entry.setId(resource.getId());

            // The cast relies on every user resource carrying UserAttributes.
            UserAttributes userAttributes = (UserAttributes) resource.getAttributes();
            entry.setAvatarUrl(userAttributes.getAvatarUrl());
            entry.setFirstName(userAttributes.getFirstName());
            entry.setLastName(userAttributes.getLastName());
            // guid and profileUrl have no setters, so they are written directly.
            entry.guid = userAttributes.getGuid();
            entry.profileUrl = userAttributes.getProfileUrl();

            entries.add(entry);
        }

        // This pass must follow the first, because it only fills entries that already exist; a
        // leaderboard_entry whose user is absent or has no id is skipped.
        for (Resource resource : userResources) {
            String entryType = resource.getType();
            if (!entryType.equals("leaderboard_entry")) continue;

            // If two user resources share an id, only the first one found receives the ranking
            // data.
            LeaderboardEntry entry = findEntryById(entries, extractUserId(resource));
            if (entry == null) continue;

            LeaderboardAttributes leaderboardAttributes;
            leaderboardAttributes = (LeaderboardAttributes) resource.getAttributes();
            Integer entryNumber = leaderboardAttributes.getEntryNumber();
            // Nulls map to -1; for example, a missing rank gives -1, so getScore returns null even
            // when a score came back.
            entry.setEntryNumber(entryNumber != null ? entryNumber : -1);
            Long rank = leaderboardAttributes.getRank();
            entry.setRank(rank != null ? rank : -1L);
            Long score = leaderboardAttributes.getScore();
            entry.setScore(score != null ? score : -1L);
        }

        return entries;
    }

    /**
     * Linear search returning the first entry whose id equals the given one; a null or empty list
     * or id gives null.
     */
    private static LeaderboardEntry findEntryById(List<LeaderboardEntry> entries, String id) {
        if (entries == null || entries.isEmpty() || id == null || id.isEmpty()) return null;

        for (LeaderboardEntry entry : entries) {
            if (id.equals(entry.getId())) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Returns the id of the first data item under the relationship named "user". It returns null
     * when the relationships, the map, that relation or its data are missing or empty.
     */
    private static String extractUserId(Resource<?> leaderboardEntryResource) {
        Relationships relationships = leaderboardEntryResource.getRelationships();
        if (relationships == null) return null;

        Map<String, Relationship> relationshipsMap = relationships.getRelationship();
        if (relationshipsMap == null || relationshipsMap.isEmpty()) return null;

        for (Map.Entry<String, Relationship> relationshipPair : relationshipsMap.entrySet()) {
            String relationName = relationshipPair.getKey();
            if (!relationName.equals("user")) continue;

            Relationship userRelationship = relationshipPair.getValue();
            if (userRelationship == null) continue;

            List<Data> userRelationshipData = userRelationship.getData();
            if (userRelationshipData == null || userRelationshipData.isEmpty()) continue;

            // Only the first related item is used, even if the user relation lists several.
            return userRelationshipData.get(0).getId();
        }
        return null;
    }
    //endregion
}
