/*
 * Writes and removes countdown reminders in the system calendar provider. addCalendarEvent first
 * finds the app's calendar by its account name or inserts one as a sync adapter. It then inserts
 * an event and a reminder tied to that event, and stops quietly wherever an insert gives back no
 * row. deleteCalendarEvent only looks the calendar up and never makes one. Each provider call
 * needs the calendar read or write permission.
 */
package com.lb.kitchenalarm.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Reminders in the device's calendar, kept in a calendar of the app's own local account, which is
 * made where none exists.
 */
public class CalendarReminderUtils {
    /**
     * The account name identifies the calendar in lookups and owns it, so changing it makes a
     * second calendar on the next add.
     */
    private static final String ACCOUNT_NAME = "kitchen_alarm";
    private static final String CALENDAR_NAME = "KitchenAlarm";
    /** Minutes of the event, from the end of the countdown. */
    private static final long EVENT_MINUTES = 1;

    /** The id of the app's calendar, or -1 where the calendar cannot be made. */
    private static long checkAndAddCalendarAccount(Context context) {
        // The lookup comes first, so a calendar is made only when none is found.
        long id = findCalendar(context);
        return id >= 0 ? id : addCalendarAccount(context);
    }

    private static long findCalendar(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.ACCOUNT_NAME + " = ?",
                new String[]{ACCOUNT_NAME}, null)) {
            // A null cursor or no match gives -1; with several matches the first row wins.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    private static long addCalendarAccount(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Only a sync adapter may make a calendar.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri calendar = context.getContentResolver().insert(uri, values);
        // A null row uri means the provider refused the insert, reported as -1.
        return calendar == null ? -1 : ContentUris.parseId(calendar);
    }

    /**
     * Adds an event at time (milliseconds) with an alert previousDate minutes before it. Nothing
     * is added where the calendar cannot be had.
     */
    public static void addCalendarEvent(Context context, String title, String description, long time, int previousDate) {
        long calendarId = checkAndAddCalendarAccount(context);
        if (calendarId < 0) {
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, time);
        // With EVENT_MINUTES at 1, the end is 60000 ms after the start.
        event.put(CalendarContract.Events.DTEND, time + EVENT_MINUTES * 60 * 1000);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        // Without the event's id no reminder can be tied to it.
        if (eventUri == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // The alert fires previousDate minutes before DTSTART; 0 alerts at the start itself.
        reminder.put(CalendarContract.Reminders.MINUTES, previousDate);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    /** Removes the events with this title from the app's calendar. */
    public static void deleteCalendarEvent(Context context, String title) {
        // Uses findCalendar, not checkAndAddCalendarAccount, so deleting never makes a calendar.
        long calendarId = findCalendar(context);
        if (calendarId < 0) {
            return;
        }
        // Every event with this exact title in the app's calendar goes, so reminders that share a
        // title are removed together.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ?",
                new String[]{String.valueOf(calendarId), title});
    }
}
