/*
 * Serves ContentResolver calls for CalendarContract's authority from an in-memory SQLite database.
 * Each call takes the URI's first path segment as the table name, so calendars, events and
 * reminders URIs land in tables of those names. install registers a fresh provider, and onCreate
 * builds the three empty tables.
 */
package com.lb.kitchenalarm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

/** The device's calendar for the tests: calendars, events and reminders in an in-memory database. */
public class CalendarProvider extends ContentProvider {
    /**
     * The database is in memory (create with null), so its data lives only as long as this
     * provider instance.
     */
    private SQLiteDatabase db;

    /** Registers a new, empty calendar under the calendar's authority. */
    public static CalendarProvider install() {
        return Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"calendars", "events", "reminders"}) {
            // Each table gets the union of the columns used by all three kinds. That way any
            // ContentValues for any of them inserts without an unknown-column error, and the
            // untyped columns accept any value. With AUTOINCREMENT, ids start at 1.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name, account_name,"
                    + " account_type, calendar_displayName, visible, calendar_access_level, ownerAccount, sync_events,"
                    + " calendar_timezone, calendar_id INTEGER, title, description, dtstart, dtend, hasAlarm, eventTimezone,"
                    + " event_id INTEGER, minutes, method)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only segment 0 is read: events/5 queries the whole events table, and only the selection
        // narrows the rows.
        return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The first event inserted yields .../events/1. If the insert fails, db.insert returns -1
        // and the URI ends in -1.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(uri.getPathSegments().get(0), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(uri.getPathSegments().get(0), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are reported for any URI.
        return null;
    }
}
