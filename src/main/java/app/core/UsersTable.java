/*
 * Builds the create statement for the users table, whose column names match those FriendsMapper
 * reads and writes for users; the two timestamp columns are declared numeric with a default of 0.
 */
package app.core;

public class UsersTable extends BaseTable {
    public static String createTable() {
        return new TableBuilder("users")
                .addColumn("_id", "text")
                .addColumn("firstName", "text")
                .addColumn("lastName", "text")
                .addColumn("avatarUrl", "text")
                .addColumn("countryCode", "text")
                .addColumn("cityName", "text")
                .addColumn("profileUrl", "text")
                .addColumnWithDefault("updatedAt", "numeric", "0")
                .addColumnWithDefault("createdAt", "numeric", "0")
                .build();
    }
}
