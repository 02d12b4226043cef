package com.velroto.voicecallerlite2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the phone's contacts database, which these machines lack: answers a query for
 * ContactsContract Phone rows with the lines of a data file, one row a line as
 * "name|number|type|photo uri" (an empty photo uri is none). Registered under
 * ContactsContract.AUTHORITY.
 */
public class ContactsProvider extends ContentProvider {

    /** The data file, from the project's root. */
    public static String file = "stubs/contacts.txt";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection, arguments and sort order are ignored here, unlike the Android
        // contacts provider, which applies them.
        MatrixCursor cursor = new MatrixCursor(new String[] { Phone.PHOTO_URI, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE });
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String[] fields = line.split("\\|", -1);
                cursor.addRow(new Object[] { fields[3].isEmpty() ? null : fields[3], fields[0], fields[1], Integer.valueOf(fields[2]) });
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
