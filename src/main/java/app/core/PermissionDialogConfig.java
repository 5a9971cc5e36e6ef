/*
 * Extends the base permission helper with four more dialogs. Contacts, phone state and coarse
 * location each get title and message string resources plus the permission they request, while
 * storage access uses a SimpleDialogSpec with literal text. One instance is created on the first
 * getInstance2 call and reused afterwards.
 */
package app.core;

import android.Manifest;

import java.util.HashMap;

import com.dradatro.android.me.lite.R;

public class PermissionDialogConfig extends PermissionHelper {
	private static PermissionDialogConfig instance2;

	public static PermissionDialogConfig getInstance2() {
		if (instance2 == null) {
			instance2 = new PermissionDialogConfig();
		}

		return instance2;
	}


	@Override protected void registerPermissions(HashMap<Integer, PermissionGroup> permissionGroups) {
		// Base registrations go in first, so any base entry under codes 100 to 103 is replaced by
		// the entries put below.
		super.registerPermissions(permissionGroups);

		PermissionGroup readContacts = new PermissionGroup(
			R.string.wearable_notifications_dialog_permission_read_contacts_title,
			R.string.wearable_notifications_dialog_permission_read_contacts_message,
				new String[]{"android.permission.READ_CONTACTS"}
		);

		PermissionGroup phoneState = new PermissionGroup(
			R.string.wearable_notifications_dialog_permission_read_phone_state_title,
			R.string.wearable_notifications_dialog_permission_read_phone_state_message,
				new String[]{"android.permission.READ_PHONE_STATE"}
		);

		PermissionGroup accessLocation = new PermissionGroup(
				R.string.wearable_dialog_permission_access_location_title,
				R.string.wearable_dialog_permission_access_location_message,
				new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}
		);

		SimpleDialogSpec accessStorage = new SimpleDialogSpec(
			"Allow storage access?",
			"We need it to send the database",
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		);


		// Additional permission dialogs, keyed by request code.
		permissionGroups.put(100, readContacts);
		permissionGroups.put(101, phoneState);
		permissionGroups.put(102, accessLocation);
		permissionGroups.put(103, accessStorage);
	}

}
