/*
 * Defines the SQLite table for application records and maps one record between three forms: a
 * database row (ContentValues and Cursor), an in-memory entity, and a network Resource of the
 * application sample type. ApplicationSchema supplies the CREATE TABLE statement and a unique
 * index on appId. ApplicationEntity carries the values and converts them between the forms.
 * Persistence goes through the SampleDatabase singleton: save stores the entity and keeps the row
 * id it returns, and load fetches an entity by appKey.
 */
package app.core;

import o.SampleDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.applicationsample.ApplicationAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ApplicationTables {
    public static class ApplicationSchema {
        /**
         * Same names as declared in createTable. fromCursor looks each column up by name, so
         * renaming one means changing it here, in createTable and in both conversion methods.
         */
        public static final String[] columns = new String[]{"_id", "appId", "appKey", "appVersion", "appFeatureSet", "appBranch", "platform"};

        public static String createTable() {
            return new TableBuilder("application")
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumn("appId", "TEXT")
                    .addColumn("appKey", "TEXT")
                    .addColumn("appVersion", "TEXT")
                    .addColumn("appFeatureSet", "TEXT")
                    .addColumn("appBranch", "TEXT")
                    .addColumn("platform", "TEXT")
                    .build();
        }

        public static List<String> createIndexes() {
            List<String> indexes = new LinkedList<>();
            // Unique on appId, so a second row with the same appId conflicts with the first. How
            // that conflict is settled depends on the insert done in SampleDatabase.
            indexes.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "application_1", "application", "appId"));
            return indexes;
        }
    }

    public static class ApplicationEntity {
        /**
         * Null until the entity is saved or read from a cursor. While it is null, toContentValues
         * leaves _id out, so the insert does not set it.
         */
        public Long rowId;
        public String appId;
        public String appKey;
        public String appVersion;
        public String appBranch;
        public String appFeatureSet;
        public String platform;

        public ContentValues toContentValues() {
            ContentValues contentValues = new ContentValues();
            if (this.rowId != null) {
                contentValues.put("_id", this.rowId);
            }

            contentValues.put("appId", this.appId);
            contentValues.put("appKey", this.appKey);
            contentValues.put("appVersion", this.appVersion);
            contentValues.put("appFeatureSet", this.appFeatureSet);
            contentValues.put("appBranch", this.appBranch);
            contentValues.put("platform", this.platform);

            return contentValues;
        }

        public static ApplicationEntity fromCursor(Cursor cursor) {
            ApplicationEntity entity = new ApplicationEntity();
            // Columns are found by name, so the cursor must include every column in
            // ApplicationSchema.columns. Otherwise getColumnIndex returns -1 and the read fails.
            entity.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            entity.appId = cursor.getString(cursor.getColumnIndex("appId"));
            entity.appKey = cursor.getString(cursor.getColumnIndex("appKey"));
            entity.appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
            entity.appBranch = cursor.getString(cursor.getColumnIndex("appBranch"));
            entity.appFeatureSet = cursor.getString(cursor.getColumnIndex("appFeatureSet"));
            entity.platform = cursor.getString(cursor.getColumnIndex("platform"));
            return entity;
        }

        /**
         * Builds the outgoing form. The resource id is appId, the type is the application sample
         * type, and the attributes carry every other field except rowId.
         */
        public Resource<Attributes> toResource() {
            Resource<Attributes> resource = new Resource<>();
            resource.setType(SampleType.APPLICATION.asString());

            ApplicationAttributes attributes = new ApplicationAttributes();
            resource.setAttributes(attributes);

            attributes.setAppFeatureSet(this.appFeatureSet);
            attributes.setAppKey(this.appKey);
            attributes.setAppBranch(this.appBranch);
            attributes.setPlatform(this.platform);

            // Only the part before "@" is sent as the version
            String appVersionWithoutBuildNumber = this.appVersion;
            // Example: a stored appVersion of 2.3.1@140 is sent as 2.3.1, while a value with no
            // "@" is sent as it is. appVersion must be set before this call, since contains is
            // called on it directly.
            if (this.appVersion.contains("@")) {
                appVersionWithoutBuildNumber = this.appVersion.substring(0, this.appVersion.indexOf("@"));
            }
            resource.setId(this.appId);
            attributes.setAppVersion(appVersionWithoutBuildNumber);

            return resource;
        }

        /**
         * The type check comes first, so the cast to ApplicationAttributes below runs only for
         * application resources. The entity keeps appVersion exactly as received and has no rowId,
         * so saving it inserts a new row under the appId index.
         */
        public static ApplicationEntity fromResource(Resource<?> resource) {
            SampleType type = SampleType.parse(resource);
            if (type != SampleType.APPLICATION) {
                return null;
            }

            ApplicationEntity entity = new ApplicationEntity();
            entity.appId = resource.getId();

            ApplicationAttributes attributes = (ApplicationAttributes) resource.getAttributes();
            entity.appKey = attributes.getAppKey();
            entity.appVersion = attributes.getAppVersion();
            entity.appBranch = attributes.getAppBranch();
            entity.appFeatureSet = attributes.getAppFeatureSet();
            entity.platform = attributes.getPlatform();

            return entity;
        }

        public long save(Context context) {
            // rowId takes the insert result, so a later toContentValues on this entity includes
            // _id.
            this.rowId = SampleDatabase.getInstance(context).insertApplication(this);
            return this.rowId;
        }

        /**
         * Looks up by appKey, not by appId; the result comes straight from SampleDatabase.
         */
        public static ApplicationEntity load(Context context, String appKey) {
            return SampleDatabase.getInstance(context).getApplicationSample(appKey);
        }
    }
}
