/*
 * Reads e-mail addresses from the device contacts on the calling thread and passes them to a
 * callback. It filters out empty addresses and contacts outside visible groups. It drops
 * duplicates case-insensitively, keeping the spelling seen first. Without the READ_CONTACTS
 * permission it returns without calling the callback at all.
 */
package app.core;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactsEmailLoader {

    private final Context context;
    private ContactsCallback callback;

    public interface ContactsCallback {
        void onEmailsLoaded(List<String> emails);
    }

    public ContactsEmailLoader(@NonNull Context context, @NonNull ContactsCallback callback) {
        // Only the application context is kept, so the loader does not hold on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void loadEmails() {
        // When permission is missing, onEmailsLoaded is never called, so callers get no result
        // rather than an empty list.
        if (!hasContactsPermission()) {
            return;
        }
        final List<String> emails = new ArrayList<>();
        final HashSet<String> checkedEmails = new HashSet<>();

        final ContentResolver contentResolver = context.getContentResolver();
        final String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.IN_VISIBLE_GROUP
        };
        // Excludes empty addresses and keeps only contacts that are in a visible group.
        final String selection = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE '' AND " +
                ContactsContract.CommonDataKinds.Phone.IN_VISIBLE_GROUP + " = '1'";

        final Cursor phoneEmails = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection, null, null);

        if (phoneEmails != null && phoneEmails.getCount() > 0) {
            while (phoneEmails.moveToNext()) {
                // add the email to the list when it has not been added yet (case-insensitive)
                final String email = phoneEmails.getString(0);
                if (checkedEmails.add(email.toLowerCase())) {
                    emails.add(email);
                }
            }
        }

        // The cursor is closed after iteration. If the query returned null or no rows, the
        // callback still runs with an empty list.
        if (phoneEmails != null) {
            phoneEmails.close();
        }
        callback.onEmailsLoaded(emails);
    }

    public boolean hasContactsPermission() {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

}
