package app.core;

/**
 * Empty base shared by table definitions such as UsersTable.
 */
@SuppressWarnings("WeakerAccess")
public class BaseTable {
}
