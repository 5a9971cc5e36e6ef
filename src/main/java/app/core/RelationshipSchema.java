/*
 * Stores sample relationships in the Relationship table and converts between those rows, the
 * network Relationships structure, and maps of RelationshipEntity keyed by relationship type.
 * Entities read from a cursor get their DataRow items from SampleDatabase lazily, by their row id.
 * Outward, toRelationships turns each entity into a Relationship. Inward, fromRelationships parses
 * each relationship's type and converts its Data into DataRows.
 */
package app.core;

import o.SampleDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RelationshipSchema
{
	public static class RelationshipTable
	{
		public static final String[] columns = new String[] { "_id", "sampleId", "relationshipType", "sampleType" };

		/**
		 * Each column is prefixed with the table name, for example Relationship__id. This lets a
		 * joined query select these columns without clashing with same-named columns of another
		 * table.
		 */
		public static final String[] aliasedColumns = new String[] { "Relationship._id AS Relationship__id", "Relationship.sampleId AS Relationship_sampleId",
				"Relationship.relationshipType AS Relationship_relationshipType", "Relationship.sampleType AS Relationship_sampleType" };

		public static String createTable()
		{
			TableBuilder builder = new TableBuilder("Relationship");
			builder.addColumnFull("_id", "INTEGER", true, true, null).addColumn("sampleId", "TEXT").addColumn("relationshipType", "TEXT")
					.addColumn("sampleType", "TEXT");
			return builder.build();
		}

		/**
		 * Indexes on sampleType and relationshipType; IF NOT EXISTS lets the statements run again
		 * safely.
		 */
		public static List<String> createIndexes()
		{
			List<String> statements = new LinkedList<String>();
			statements.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "Relationship_1", "Relationship", "sampleType"));
			statements.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "Relationship_2", "Relationship", "relationshipType"));
			return statements;
		}
	}

	public static class RelationshipColumns
	{
		public final int idIndex;

		public final int sampleIdIndex;

		public final int relationshipTypeIndex;

		public final int sampleTypeIndex;

		public RelationshipColumns(int idIndex, int sampleIdIndex, int relationshipTypeIndex, int sampleTypeIndex)
		{
			this.idIndex = idIndex;
			this.sampleIdIndex = sampleIdIndex;
			this.relationshipTypeIndex = relationshipTypeIndex;
			this.sampleTypeIndex = sampleTypeIndex;
		}

		/**
		 * Positions are resolved by the plain column names, and a name the cursor lacks gives -1.
		 */
		public static RelationshipColumns fromCursor(Cursor c)
		{
			int idIndex = c.getColumnIndex("_id");
			int sampleIdIndex = c.getColumnIndex("sampleId");
			int relationshipTypeIndex = c.getColumnIndex("relationshipType");
			int sampleTypeIndex = c.getColumnIndex("sampleType");
			return new RelationshipColumns(idIndex, sampleIdIndex, relationshipTypeIndex, sampleTypeIndex);
		}
	}

	public static class RelationshipEntity
	{
		public Long id;

		public String sampleId;

		public RelationshipType relationshipType;

		public SampleType sampleType;

		/**
		 * Null until loadItems fills it, or set directly when the entity is built from a network
		 * relationship.
		 */
		public List<DataTables.DataRow> items;

		public static RelationshipEntity fromCursor(Cursor c)
		{
			RelationshipColumns columns = RelationshipColumns.fromCursor(c);
			return fromCursor(c, columns);
		}

		public static RelationshipEntity fromCursor(Cursor c, RelationshipColumns columns)
		{
			RelationshipEntity entity = new RelationshipEntity();
			entity.id = c.getLong(columns.idIndex);
			entity.sampleId = c.getString(columns.sampleIdIndex);
			entity.relationshipType = RelationshipType.parse(c.getString(columns.relationshipTypeIndex));
			entity.sampleType = SampleType.parse(c.getString(columns.sampleTypeIndex));
			return entity;
		}

		/**
		 * A null or empty map gives placeholders for every relationship type. Otherwise,
		 * setRelationship swaps those placeholders for a fresh map that holds only the given
		 * entities, keyed by each Relationship's getType(). Null entries are skipped, and of two
		 * entities with the same type string the later one wins.
		 */
		public static Relationships toRelationships(Map<RelationshipType, RelationshipEntity> relationshipEntities, Context context)
		{
			Relationships relationships = emptyRelationships();

			if (relationshipEntities == null || relationshipEntities.isEmpty())
				return relationships;

			Map<String, Relationship> relData = new HashMap<String, Relationship>();
			relationships.setRelationship(relData);
			Relationship r = null;
			for (RelationshipEntity re : relationshipEntities.values())
			{
				if (re == null)
					continue;

				r = re.toRelationship(context);
				relData.put(r.getType(), r);
			}
			return relationships;
		}

		/**
		 * A null input gives an empty map. A non-null input must return a non-null map from
		 * getRelationship().
		 */
		public static Map<RelationshipType, RelationshipEntity> fromRelationships(Relationships r, SampleType sType)
		{
			HashMap<RelationshipType, RelationshipEntity> result = new HashMap<RelationshipType, RelationshipEntity>();

			if (r == null)
				return result;

			for (Relationship rel : r.getRelationship().values())
				putRelationship(result, sType, rel);

			return result;
		}

		/**
		 * Skips a missing sample type, relationship or data list, and any relationship whose type
		 * does not parse. A later relationship of the same type replaces an earlier one. id and
		 * sampleId stay null, while items is filled directly, so loadItems never queries the
		 * database for these entities.
		 */
		private static void putRelationship(Map<RelationshipType, RelationshipEntity> result, SampleType sType, Relationship r)
		{
			if (sType == null || r == null || r.getData() == null)
				return;

			RelationshipType rType = RelationshipType.parse(r);
			if (rType == null)
				return;

			RelationshipEntity entity = new RelationshipEntity();
			entity.relationshipType = rType;
			entity.sampleType = sType;
			entity.items = new LinkedList<DataTables.DataRow>();
			for (Data d : r.getData())
				entity.items.add(DataTables.DataRow.fromData(d));

			result.put(rType, entity);
		}

		/**
		 * One shared Relationship(null) instance is put under every type's JSON key.
		 */
		private static Relationships emptyRelationships()
		{
			Relationships result = new Relationships();
			Map<String, Relationship> relData = new HashMap<String, Relationship>();
			result.setRelationship(relData);

			Relationship emptyRelationship = new Relationship(null);
			Iterator<RelationshipType> i = EnumSet.allOf(RelationshipType.class).iterator();
			RelationshipType next;
			while (i.hasNext())
			{
				next = i.next();
				relData.put(next.getJsonKey(), emptyRelationship);
			}

			return result;
		}

		/**
		 * relationshipType and sampleType must be non-null, since both are turned into strings.
		 */
		public ContentValues toContentValues()
		{
			ContentValues values = new ContentValues();
			if (id != null)
				values.put("_id", id);

			values.put("sampleId", sampleId);
			values.put("relationshipType", relationshipType.asString());
			values.put("sampleType", sampleType.asString());
			return values;
		}

		/**
		 * Loaded once and then cached, so later database changes are not picked up. An entity
		 * without a row id gets an empty list without touching the database.
		 */
		public List<DataTables.DataRow> loadItems(Context context)
		{
			if (this.items == null)
			{
				if (this.id == null)
					this.items = new LinkedList<DataTables.DataRow>();
				else
					this.items = SampleDatabase.getInstance(context).getDataRows(this.id.longValue());

			}

			return this.items;
		}

		/**
		 * Loads items first. With no items, the relationship is returned as
		 * relationshipType.toRelationship() built it, without a data list being set.
		 */
		public Relationship toRelationship(Context context)
		{
			this.loadItems(context);
			Relationship relationship = this.relationshipType.toRelationship();
			if (this.items == null || this.items.isEmpty())
			{
				return relationship;
			}

			List<Data> data = new LinkedList<Data>();
			relationship.setData(data);
			for (DataTables.DataRow i : this.items)
				data.add(i.toData());

			return relationship;
		}
	}
}
