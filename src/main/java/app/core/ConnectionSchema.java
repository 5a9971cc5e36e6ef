package app.core;

import java.util.List;
import kotlin.collections.CollectionsKt;


/**
 * schema class containing all UserConnection SQLite schema definitions
 */
public final class ConnectionSchema {

	/**
	 * Holds a single schema instance; the static methods delegate to it.
	 */
	public static final class ConnectionTable {

		/**
		 * schema related to the UserConnection SQLite table
		 */
		public static final class ConnectionSql {

			private ConnectionSql() {
			}

			/**
			 * returns the "create table" SQL statement.
			 */
			public final String createTableSql() {
				// disconnectedAt and createdAt default to -1 when an insert omits them.
				TableBuilder tableBuilder = new TableBuilder("UserConnection");
				tableBuilder.addColumnWithFlags("_id", "INTEGER", true, true);
				tableBuilder
					.addColumn("uuid", "TEXT")
					.addColumn("userId", "TEXT")
					.addColumn("externalAccountId", "TEXT")
					.addColumn("provider", "TEXT")
					.addColumnWithDefault("disconnectedAt", "INTEGER", "-1")
					.addColumnWithDefault("createdAt", "INTEGER", "-1")
					.addColumn("scopes", "TEXT")
				;
				return tableBuilder.build();
			}

			/**
			 * returns a List of all "create index" SQL statements
			 */
			public final List<String> createIndexSql() {
				// The index on userId serves lookups of one user's connections.
				return CollectionsKt.listOf("CREATE INDEX IF NOT EXISTS UserConnection_1 ON UserConnection (userId)");
			}
		}

		public static final ConnectionSchema.ConnectionTable.ConnectionSql schema = new ConnectionSchema.ConnectionTable.ConnectionSql();

		/**
		 * Keep these names and their order the same as the columns in createTableSql.
		 */
		private static final String[] columns = {
			"_id",
			"uuid",
			"userId",
			"externalAccountId",
			"provider",
			"disconnectedAt",
			"createdAt",
			"scopes",
		};

		/** see {@link ConnectionSql#createTableSql} */
		public static final String createTable() {
			return schema.createTableSql();
		}

		/** see {@link ConnectionSql#createIndexSql} */
		public static final List<String> createIndexes() {
			return schema.createIndexSql();
		}

	}

}
