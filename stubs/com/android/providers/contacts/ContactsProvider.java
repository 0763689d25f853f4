// Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
// lacks: contacts and their phone rows in an in-memory SQLite database, answering the URIs that
// ContactsService uses. has_phone_number follows from whether a contact has phone rows.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int DATA = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", DATA);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_thumb_uri TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, data1 TEXT)");
        db.execSQL("CREATE VIEW contacts_view AS SELECT *, EXISTS (SELECT 1 FROM data"
                + " WHERE data.contact_id = contacts._id) AS has_phone_number FROM contacts");
        return true;
    }

    private String table(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
                return "contacts";
            case DATA:
                return "data";
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        return db.query(table.equals("contacts") ? "contacts_view" : table, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting into the contacts URI works in this stub, unlike Android's provider, which
        // rejects direct inserts of aggregate contacts.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI in this stub; Android's provider returns the contacts and data
        // MIME types.
        return null;
    }
}
