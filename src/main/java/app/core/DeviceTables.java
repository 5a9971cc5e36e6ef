/*
 * Defines the SQLite table for sport devices and maps each device between three shapes: the
 * server's UserSportDevice, a database Cursor row and ContentValues for writes. DeviceTable builds
 * the create statement plus a unique index on udid and a plain index on userId, so a udid can
 * occupy only one row. DeviceRow carries one device, compares dotted version strings segment by
 * segment, and picks a firmware update from a list of compatible firmwares. It records the chosen
 * firmware's md5, url, version and mandatory flag, then saves itself through SportDeviceStore.
 * Firmware checks compare against firmwareVersion, and a null firmwareVersion compares as older
 * than any candidate.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.user.model.UserFacade;
import com.dradatro.android.webservice.data.deviceinformation.CompatibleFirmwares;
import com.dradatro.android.webservice.data.deviceinformation.DeviceInformation;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Schema and row mapping for the DradatroDevice table, which holds one row per device udid.
 */
public class DeviceTables {

	public static class DeviceTable {

		/**
		 * Column names in the order createTable declares them; fromCursor and toContentValues
		 * spell the same names as literals, so renaming a column means changing all three places.
		 */
		public static final String[] columns = {
				"_id",
				"userId",
				"udid",
				"token",
				"name",
				"family",
				"type",
				"vendor",
				"updatedAt",
				"deletedAt",
				"isActive",
				"isMaster",
				"isOnline",
				"firmwareVersion",
				"softwareVersion",
				"hardwareVersion",
				"updateMd5",
				"updateUrl",
				"updateFirmwareVersion",
				"updateMandatory"
		};

		/**
		 * Builds the create statement through TableBuilder; userId, token, updatedAt and deletedAt
		 * default to -1, the same value getUserId, getToken and getDeletedAt return for an unset
		 * field, so -1 reads as no value on both sides.
		 */
		public static String createTable() {
			TableBuilder builder = new TableBuilder("DradatroDevice");
			builder.addColumnWithFlags("_id", "INTEGER", true, true);
			builder.addColumnWithDefault("userId", "INTEGER", "-1");
			builder
				.addColumn("udid", "TEXT")
				.addColumnWithDefault("token", "INTEGER", "-1")
				.addColumn("name", "TEXT")
				.addColumn("family", "TEXT")
				.addColumn("type", "INTEGER")
				.addColumn("vendor", "TEXT")
				.addColumnWithDefault("updatedAt", "INTEGER", "-1")
				.addColumnWithDefault("deletedAt", "INTEGER", "-1")
				.addColumn("isActive", "INTEGER")
				.addColumn("isMaster", "INTEGER")
				.addColumn("isOnline", "INTEGER");

			// Version and pending-update columns; the update columns are filled by applyFirmware
			// and set back to NULL by clearUpdateInfo.
			builder
				.addColumn("firmwareVersion", "TEXT")
				.addColumn("softwareVersion", "TEXT")
				.addColumn("hardwareVersion", "TEXT")
				.addColumn("updateMd5", "TEXT")
				.addColumn("updateUrl", "TEXT")
				.addColumn("updateFirmwareVersion", "TEXT")
				.addColumn("updateMandatory", "INTEGER");

			return builder.build();
		}

		/**
		 * Returns the statements to run after createTable: the unique index on udid rejects a
		 * second row with the same udid, and the non-unique index on userId serves per-user
		 * lookups. Locale.US keeps String.format independent of the device locale.
		 */
		public static List<String> createIndexes() {
			List<String> result = new LinkedList<>();
			result
				.add(String.format(
					Locale.US,
					"CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
					"DradatroDevice_1",
					"DradatroDevice",
					"udid"));

			result
				.add(String.format(
					Locale.US,
					"CREATE  INDEX IF NOT EXISTS %s ON %s (%s);",
					"DradatroDevice_2",
					"DradatroDevice",
					"userId"));
			return result;
		}

	}

	@SuppressWarnings({"unused", "WeakerAccess"})
    public static class DeviceRow implements Serializable {

		// Fields are boxed so that null means not set: toContentValues writes only non-null
		// fields, which lets a partial row update some columns without overwriting the rest. The
		// private ones are read through getters that turn null into -1 or false.
		private Long userId;
		public Long rowId;
		public String udid;
		private Long token;
		public String name;
		public DeviceConstants.DeviceModel family;
		public DeviceConstants.DeviceCategory deviceType;
		public String vendor;
		public Long updatedAt;
		private Long deletedAt;
		private Boolean active;
		private Boolean master;
		private Boolean online;

		public String softwareVersion;
		public String firmwareVersion;
		public String hardwareVersion;

		public String updateMd5;
		public String updateUrl;
		public String updateFirmwareVersion;
		private Boolean updateMandatory;


		// Builds a row from the server's device: udid goes through formatMac, the category is
		// derived from the family, and online is forced true. rowId, token, deletedAt, active and
		// master stay null, so saving this row writes no _id and leaves those columns of an
		// existing record untouched.
		public static DeviceRow fromDevice(UserSportDevice device, long userId){
			DeviceRow result = new DeviceRow();
			result.userId = userId;
			result.udid = formatMac(device.getUdid());
			result.name = device.getName();
			result.family = DeviceConstants.DeviceModel.fromLabel(device.getFamily());
			result.deviceType = DeviceConstants.DeviceCategory.toCategory(result.family);
			result.vendor = device.getVendor();
			result.updatedAt = device.getUpdatedAt();
			result.online = true;
			//initialize with it with the device info
			String[] versionParts = device.getVersion().split(",");
			// The version string is read in the form toVersionString writes, e.g. "HW: 1.0, SW:
			// 2.3, FW: 4.5" splits into three parts and yields hardwareVersion "1.0",
			// softwareVersion "2.3" and firmwareVersion "4.5"; a missing prefix leaves that field
			// null.
			if(versionParts != null){
				String version = findVersion(versionParts, "HW:");
				if(version != null){
					result.hardwareVersion = version;
				}
				version = findVersion(versionParts, "SW:");
				if(version != null){
					result.softwareVersion = version;
				}
				version = findVersion(versionParts, "FW:");
				if(version != null){
					result.firmwareVersion = version;
				}
			}
			return result;
		}

		// Reads every column by name, so the cursor must include all columns in
		// DeviceTable.columns. Flags become true only for a stored 1, matching the 1 or 0 that
		// toContentValues writes.
		public static DeviceRow fromCursor(Cursor c) {
			DeviceRow result = new DeviceRow();
			result.rowId = c.getLong(c.getColumnIndex("_id"));
			result.userId = c.getLong(c.getColumnIndex("userId"));
			result.udid = c.getString(c.getColumnIndex("udid"));
			result.token = c.getLong(c.getColumnIndex("token"));
			result.name = c.getString(c.getColumnIndex("name"));
			result.family = DeviceConstants.DeviceModel.fromLabel(c.getString(c.getColumnIndex("family")));
			// The category is read back from its stored code here, whereas fromDevice derives it
			// from the family.
			result.deviceType = DeviceConstants.DeviceCategory.fromCode(c.getInt(c.getColumnIndex("type")));
			result.vendor = c.getString(c.getColumnIndex("vendor"));
			result.updatedAt = c.getLong(c.getColumnIndex("updatedAt"));
			result.deletedAt = c.getLong(c.getColumnIndex("deletedAt"));
			result.active = c.getInt(c.getColumnIndex("isActive")) == 1;
			result.master =  c.getLong(c.getColumnIndex("isMaster")) == 1;
			result.online = c.getInt(c.getColumnIndex("isOnline")) == 1;

			result.firmwareVersion = c.getString(c.getColumnIndex("firmwareVersion"));
			result.softwareVersion = c.getString(c.getColumnIndex("softwareVersion"));
			result.hardwareVersion = c.getString(c.getColumnIndex("hardwareVersion"));

			result.updateMd5 = c.getString(c.getColumnIndex("updateMd5"));
			result.updateUrl = c.getString(c.getColumnIndex("updateUrl"));
			result.updateFirmwareVersion = c.getString(c.getColumnIndex("updateFirmwareVersion"));
			result.updateMandatory = c.getInt(c.getColumnIndex("updateMandatory")) == 1;

			return result;
		}

		// Writes only non-null fields, so the result serves both inserts and partial updates, and
		// booleans go in as 1 or 0. Calling this also fills deviceType from family when it was
		// null, which changes the row itself.
		public ContentValues toContentValues() {
			ContentValues cv = new ContentValues();
			if (rowId != null) { cv.put("_id", rowId); }
			if (userId != null) { cv.put("userId", userId); }
			if (udid != null) { cv.put("udid", udid); }
			if (name != null) { cv.put("name", name); }
			if (family != null) { cv.put("family", family.getLabel()); }
			if(deviceType == null){
				deviceType = DeviceConstants.DeviceCategory.toCategory(family);
			}
			if (deviceType != null) { cv.put("type", deviceType.getCode()); }
			if (vendor != null) { cv.put("vendor", vendor); }
			if (updatedAt != null) { cv.put("updatedAt", updatedAt); }

			if (firmwareVersion != null) { cv.put("firmwareVersion", firmwareVersion); }
			if (softwareVersion != null) { cv.put("softwareVersion", softwareVersion); }
			if (hardwareVersion != null) { cv.put("hardwareVersion", hardwareVersion); }

			if (updateMd5 != null) { cv.put("updateMd5", updateMd5); }
			if (updateUrl != null) { cv.put("updateUrl", updateUrl); }
			if (updateFirmwareVersion != null) { cv.put("updateFirmwareVersion", updateFirmwareVersion); }
			if (updateMandatory != null) { cv.put("updateMandatory", updateMandatory ? 1 : 0); }

			if(token != null){cv.put("token", token);}
			if(deletedAt != null){cv.put("deletedAt", deletedAt);}
			if(active != null){cv.put("isActive", active ? 1 : 0);}
			if(master != null){cv.put("isMaster", master ? 1 : 0);}
			if(online != null){cv.put("isOnline", online ? 1 : 0);}

			return cv;
		}

		@Override
		public String toString() {
			return "Row [id=" + rowId + ", userId=" + userId
					+ ", udid=" + udid + ", token=" + token + ", name="
					+ name + ", family=" + family + ", type=" + deviceType
					+ ", vendor=" + vendor + ", updatedAt=" + updatedAt
					+ ", deletedAt=" + deletedAt + ", isActive=" + active
					+ ", isMaster=" + master + ", isOnline="
					+ online + ", firmwareVersion=" + firmwareVersion
					+ ", softwareVersion=" + softwareVersion
					+ ", hardwareVersion=" + hardwareVersion + ", updateMd5="
					+ updateMd5 + ", updateUrl=" + updateUrl
					+ ", updateFirmwareVersion=" + updateFirmwareVersion
					+ ", updateMandatory=" + updateMandatory + "]";
		}


		// Inserts a colon after every two characters of the first twelve, e.g. "A1B2C3D4E5F6"
		// becomes "A1:B2:C3:D4:E5:F6"; characters past the twelfth are dropped. A null value, or
		// one shorter than twelve characters, makes substring throw and is returned unchanged. The
		// input is expected without separators, since an already colon-separated value is still
		// cut at the same fixed positions.
		public static String formatMac(String mac){
			try{
				return mac.substring(0, 2) + ":" + mac.substring(2,4) + ":" + mac.substring(4,6) + ":" + mac.substring(6,8) + ":" + mac.substring(8,10) + ":" + mac.substring(10,12);
			}catch(Exception e){

			}
			return mac;
		}

		// Takes the first part containing compareValue and strips every space and the prefix, e.g.
		// " FW: 4.5" with "FW:" gives "4.5"; returns null when no part matches.
		private final static String findVersion(String[] input, String compareValue) {
			String version = null;
			for (String string : input) {
				if (string.contains(compareValue)) {
					version = string;
					break;
				}
			}
			return (version == null) ? null : version.replace(" ", "").replace(compareValue, "");
		}

		// Starts from the full row, then puts explicit nulls for the four update columns, because
		// an omitted key would leave the stored value in place. The update targets rows with this
		// udid, so udid must be set; the in-memory update fields keep their values.
		public void clearUpdateInfo(Context context) {
			ContentValues cv = toContentValues();
			cv.put("updateMd5", (String)null);
			cv.put("updateUrl", (String)null);
			cv.put("updateFirmwareVersion", (String)null);
			cv.put("updateMandatory", (Integer)null);

			context.getContentResolver().update(UserFacade.CONTENT_URI_SPORT_DEVICE, cv, "udid=?", new String[]{
				this.udid
			});
		}

		// True only when md5, url and target version are all non-empty and the current firmware
		// compares lower than the target, e.g. "1.2" against "1.10" gives -1 and so true. A null
		// firmwareVersion makes compareVersions return -1, which also counts as an update.
		public boolean hasUpdate() {
			if(updateMd5 == null || updateMd5.equals("")){
				return false;
			}
			if(updateUrl == null || updateUrl.equals("")){
				return false;
			}
			if(updateFirmwareVersion == null || updateFirmwareVersion.equals("")){
				return false;
			}
			int compareValue =  compareVersions(firmwareVersion, updateFirmwareVersion);
			return compareValue != 0 && compareValue != 1;
		}

		/**
		 *
		 * @param currentVersion current Version
		 * @param newVersion     new Version
		 * @return 1 if currentVersion is above newVersion, 0 if both are the same, -1 otherwise
		 */
		public static int compareVersions(String currentVersion, String newVersion){
			// Splits both strings on dots and pads the shorter one with "0" segments, so "1.2"
			// equals "1.2.0"; the first unequal segment decides, e.g. "2.0" against "1.9.9" gives
			// 1. Any exception, such as from a null argument, yields -1, the same answer as older.
			try{
				String[] vals1 = currentVersion.trim().split("\\.");
				String[] vals2 = newVersion.trim().split("\\.");

				int length = Math.max(vals1.length, vals2.length);

				for (int i = 0; i < length; i++) {
					char[] v1 = {'0'};
					char[] v2 = {'0'};

					if(i < vals1.length){
						v1 = vals1[i].toCharArray();
					}

					if(i < vals2.length){
						v2 = vals2[i].toCharArray();
					}

					int compareSegments = compareSegments(v1, v2);
					if(compareSegments != 0){
						return compareSegments;
					}
				}
				return 0;
			}catch(Exception e){

			}
			return -1;
		}

		// Compares segments numerically: leading zeros are ignored, a segment with more digits is
		// greater, and segments of equal length are compared digit by digit from the left.
		private static int compareSegments(char[] currentSegment, char[] newSegment){
			int currentStart = 0;
			// Stops one character short of the end so that an all-zero segment keeps a single '0',
			// e.g. "000" compares as "0" and not as an empty segment.
			while(currentStart < currentSegment.length - 1 && currentSegment[currentStart] == '0'){
				currentStart++;
			}
			int newStart = 0;
			while(newStart < newSegment.length - 1 && newSegment[newStart] == '0'){
				newStart++;
			}
			// With leading zeros gone, a longer segment is larger, e.g. "007" against "10"
			// compares length 1 with length 2 and returns -1.
			int currentLength = currentSegment.length - currentStart;
			int newLength = newSegment.length - newStart;
			if(currentLength != newLength){
				return currentLength > newLength ? 1 : -1;
			}
			for (int i = 0; i < currentLength; i++) {
				int currentDigit = currentSegment[currentStart + i] - '0';
				int newDigit = newSegment[newStart + i] - '0';

				if(currentDigit > newDigit){
					return 1;
				}else if(currentDigit < newDigit){
					return -1;
				}
			}
			return 0;
		}

		// True only when currentVersion is strictly above newVersion, so it tells whether the
		// first argument is the newer one.
		public static boolean isNewerVersion(String currentVersion, String newVersion){
			return compareVersions(currentVersion, newVersion) == 1;
		}

		// True when currentVersion equals or exceeds mustBeAtLeast; because a failed comparison
		// returns -1, a null version is never at least anything.
		public static boolean isVersionAtLeast(String currentVersion, String mustBeAtLeast){
			int compareValue = compareVersions(currentVersion, mustBeAtLeast);
			return compareValue == 0 || compareValue == 1;
		}

		public boolean isFirmwareAtLeast(String mustBeAtLeast){
			return isVersionAtLeast(this.firmwareVersion, mustBeAtLeast);
		}

		// Picks a firmware from the list and, when it is above the current firmware, records it as
		// the pending update and saves the row. With two or more entries, selectFirmware sorts
		// compatibleFwList in place, so the caller's list order changes.
		public final void updateFirmware(Context context, List<CompatibleFirmwares> compatibleFwList) {
			applyFirmware(context, selectFirmware(compatibleFwList));
		}

		// Returns without saving when there is no candidate or the current firmware is already at
		// or above it; any updateMandatory set by selectFirmware then stays only in memory.
		private final void applyFirmware(Context context, CompatibleFirmwares firmware){
			if(firmware == null){
				return;
			}
			if(this.isFirmwareAtLeast(firmware.getFwVersion())){
				return;
			}

			this.updateMd5 = firmware.getMd5();
			this.updateUrl = firmware.getUrl();
			this.updateFirmwareVersion = firmware.getFwVersion();

			this.save(context);
		}

		// A null or empty list gives null, and a single entry is returned without sorting and
		// without touching updateMandatory. Otherwise the mandatory flag becomes true if any entry
		// newer than the current firmware is mandatory, e.g. current 1.0 with 1.1, 1.2 (mandatory)
		// and 2.0 sets it true.
		private final CompatibleFirmwares selectFirmware(List<CompatibleFirmwares> compatibleFirmwares){
			if(compatibleFirmwares == null || compatibleFirmwares.isEmpty()){
				return null;
			}
			if(compatibleFirmwares.size() == 1){
				return compatibleFirmwares.get(0);
			}
			// sort ascending by firmware version
			Collections.sort(compatibleFirmwares, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return compareFirmwares((CompatibleFirmwares)o1, (CompatibleFirmwares)o2);
				}

				// Identical strings give 0; otherwise the first firmware ranks higher when its
				// version is at least the second's.
				public int compareFirmwares(CompatibleFirmwares firmware1, CompatibleFirmwares firmware2){
					if(firmware1.getFwVersion().equals(firmware2.getFwVersion())){
						return 0;
					}
					if(isVersionAtLeast(firmware1.getFwVersion(), firmware2.getFwVersion())){
						return 1;
					}
					return -1;
				}
			});

			//if there is an update which is mandatory then the whole update is mandatory
			String currentVersion = firmwareVersion;
			boolean mandatory = false;
			for(CompatibleFirmwares availableFirmware : compatibleFirmwares){
				// Entries at or below the current firmware are skipped, so a mandatory release the
				// device already has does not make the update mandatory.
				int comparedValue = compareVersions(currentVersion, availableFirmware.getFwVersion());
				if(comparedValue == 0 || comparedValue == 1){
					continue;
				}
				Boolean mandatoryBoolean = availableFirmware.getMandatory();
				//compared value is neither 0 nor 1, therefore current < available
				if(mandatoryBoolean != null && mandatoryBoolean.booleanValue()){
					mandatory = true;
					break;
				}
			}
			this.updateMandatory = mandatory;
			//return latest firmware
			return Lists.getLast(compatibleFirmwares);
		}

		// Copies only identity and version fields; the update and status fields are not carried
		// over.
		public DeviceInformation toDeviceInformation(){
			DeviceInformation toReturn = new DeviceInformation();
			toReturn.setVendor(vendor);
			toReturn.setDeviceName(name);
			toReturn.setUdid(udid);
			toReturn.setSwVersion(softwareVersion);
			toReturn.setHwVersion(hardwareVersion);
			toReturn.setFwVersion(firmwareVersion);
			return toReturn;
		}

		// Produces "HW: x, SW: y, FW: z", the form fromDevice parses back through findVersion; a
		// null field appears as the text "null" and would be read back as that string.
		public String toVersionString(){
			StringBuilder version = new StringBuilder();
			version.append("HW:");
			version.append(" ").append(hardwareVersion);
			version.append(",");
			version.append(" ");
			version.append("SW:");
			version.append(" ").append(softwareVersion);
			version.append(",");
			version.append(" ");
			version.append("FW:");
			version.append(" ").append(firmwareVersion);
			return version.toString();
		}

		// Unset userId, token and deletedAt read as -1, matching their column defaults, while
		// unset flags read as false.
		public long getUserId() {
			return userId == null ? -1L : userId;
		}

		public boolean isOnline() {
			return online == null ? false : online.booleanValue();
		}

		public boolean isMaster() {
			return master == null ? false : master.booleanValue();
		}

		public boolean isActive() {
			return active == null ? false : active.booleanValue();
		}

		public long getDeletedAt() {
			return deletedAt == null ? -1L : deletedAt;
		}

		public long getToken() {
			return token == null ? -1L : token;
		}

		public boolean isUpdateMandatory() {
			return updateMandatory == null ? false : updateMandatory.booleanValue();
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public void setUpdateMandatory(boolean mandatory) {
			this.updateMandatory = mandatory;
		}

		public void setToken(long token) {
			this.token = token;
		}

		public void setOnline(boolean online) {
			this.online = online;
		}

		public void setMaster(boolean master) {
			this.master = master;
		}

		public void setDeletedAt(long deletedAt) {
			this.deletedAt = deletedAt;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		// Stores this row through SportDeviceStore as a one-element batch.
		public void save(Context context){
			SportDeviceStore.getInstance(context).storeDevices(Collections.singletonList(this));
		}

		/**
		 * informs whether this device is a MOMENT
		 */
		public boolean isMoment() {
			return family == DeviceConstants.DeviceModel.MOMENT;
		}
		
		/**
		 * informs whether this device is an ORBIT
		 */
		public boolean isOrbit() {
			return family == DeviceConstants.DeviceModel.ORBIT;
		}

	}

}
