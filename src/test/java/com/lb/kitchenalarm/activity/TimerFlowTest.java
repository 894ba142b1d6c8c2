/*
 * Robolectric tests that walk the cooking flow: choosing a food, style and size, the tips screen,
 * and ClockActivity's countdown with its intro, alarm, torch, calendar reminder and history
 * record. setUp starts the server, sets English and installs a CalendarProvider whose rows
 * events() counts. idle advances the main looper's clock, while waitFor polls for results that
 * need more than the looper. Preferences such as type, cook and time are written before
 * ClockActivity starts because it reads them on creation.
 */
package com.lb.kitchenalarm.activity;

import static com.lb.kitchenalarm.TestSupport.click;
import static com.lb.kitchenalarm.TestSupport.serve;
import static com.lb.kitchenalarm.TestSupport.start;
import static com.lb.kitchenalarm.TestSupport.started;
import static com.lb.kitchenalarm.TestSupport.view;
import static com.lb.kitchenalarm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.lb.kitchenalarm.CalendarProvider;
import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.util.CommonUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerFlowTest {
    /**
     * Calendar content provider installed in setUp; reminder events written by ClockActivity land
     * here.
     */
    private CalendarProvider calendar;

    @Before
    public void setUp() {
        serve();
        PreferenceUtil.put("lang", 1);
        calendar = CalendarProvider.install();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /**
     * Counts every row at Events.CONTENT_URI; try-with-resources closes the cursor.
     */
    private int events() {
        try (android.database.Cursor cursor = calendar.query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Moves the main looper's clock forward by millis and runs everything due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void eggBySwipeAndSizeThenTipsThenCountdown() {
        Intent egg = new Intent(RuntimeEnvironment.getApplication(), Select2CookActivity.class)
                .putExtra("type", Select2CookActivity.TYPE_EGG);
        Select2CookActivity select = start(Select2CookActivity.class, egg);
        // The first style and size give 04:00, and the second size adds fifteen seconds, giving
        // 04:15.
        assertEquals("04:00", text(select, R.id.tv_select_time));
        click(select, R.id.rb_select_2);
        assertEquals("04:15", text(select, R.id.tv_select_time));
        // Paging to item 2 selects the third style, which with the second size gives 11:05 and the
        // 50-59g label.
        select.vp_select.setCurrentItem(2);
        assertEquals("Hard-boiled", text(select, R.id.tv_select_name));
        assertEquals("11:05", text(select, R.id.tv_select_time));
        assertEquals("50-59g", text(select, R.id.tv_name_detail));
        // Next stores the style index as cook and the shown time as time, the values ClockActivity
        // reads later.
        click(select, R.id.tv_select_next);
        assertEquals(S2CNextActivity.class.getName(), started(select));
        assertEquals(2, PreferenceUtil.getInt("cook", 0));
        assertEquals("11:05", PreferenceUtil.getString("time", ""));

        S2CNextActivity tips = start(S2CNextActivity.class);
        assertEquals(tips.getString(R.string.tips_egg), text(tips, R.id.tv_s2c_tips));
        click(tips, R.id.tv_s2c_next);
        assertEquals(ClockActivity.class.getName(), started(tips));
    }

    @Test
    public void fishTimesAndTips() {
        Intent fish = new Intent(RuntimeEnvironment.getApplication(), Select2CookActivity.class)
                .putExtra("type", Select2CookActivity.TYPE_FISH);
        Select2CookActivity select = start(Select2CookActivity.class, fish);
        // The third size with style 1 gives 15:00 and the 1.5kg label.
        click(select, R.id.rb_select_3);
        select.vp_select.setCurrentItem(1);
        assertEquals("15:00", text(select, R.id.tv_select_time));
        assertEquals("1.5kg", text(select, R.id.tv_name_detail));
        click(select, R.id.tv_select_next);
        S2CNextActivity tips = start(S2CNextActivity.class);
        assertEquals(tips.getString(R.string.tips_fish), text(tips, R.id.tv_s2c_tips));
    }

    @Test
    public void countdownAlarmsWithTorchAndCalendarThenFinishesAndRecords() {
        // Granting camera and calendar permission up front lets the torch and the reminder run
        // without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        PreferenceUtil.put("flash", true);
        PreferenceUtil.put("notice", true);
        // type 0, cook 1 and a two-second time; the history entry later records this as type 5
        // named Egg.
        PreferenceUtil.put("type", 0);
        PreferenceUtil.put("cook", 1);
        PreferenceUtil.put("time", "00:02");
        ClockActivity clock = start(ClockActivity.class);
        // Starting a countdown without pro counts one free use, taking freeTimes from 0 to 1.
        assertEquals(1, PreferenceUtil.getInt("freeTimes", 0));
        assertEquals("00:02", text(clock, R.id.bet_decount));
        assertNotNull("the 3-2-1 intro", view(clock, R.id.tv_decount));
        // 2700 ms covers the 3-2-1 intro, after which the countdown starts and the end-time
        // calendar event is written.
        idle(2700);
        assertEquals("the intro closed", null, view(clock, R.id.tv_decount));
        assertEquals("a calendar reminder at the end", 1, events());
        // The alarm flag is set only after the two seconds run out, so the test polls for it.
        waitFor("the alarm", () -> clock.isAlarm);
        idle(500);
        // Two readings half a second apart must differ, which shows the flash mode alternating
        // during the alarm.
        String flash = clock.parameters.getFlashMode();
        idle(500);
        assertNotEquals("the torch blinks", flash, clock.parameters.getFlashMode());
        waitFor("the finish popup", () -> view(clock, R.id.iv_already_close) != null);
        // The new entry goes at the front of the history string, dated today.
        assertTrue(PreferenceUtil.getString("history", "").startsWith(
                "_V_" + CommonUtil.getTodays() + "!x!5!x!Egg!x!00:02"));
        click(clock, R.id.iv_already_close);
        assertTrue(clock.isFinishing());
        assertTrue(PreferenceUtil.getBoolean("backToMain", false));
    }

    @Test
    public void endingEarlyAsksThenRecordsTheTimeSpentAndDropsTheReminder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR);
        PreferenceUtil.put("notice", true);
        // type 100 with nowFoodType and nowFoodName records a custom food: the entry carries type
        // 2 and the name Greens.
        PreferenceUtil.put("type", 100);
        PreferenceUtil.put("nowFoodType", 2);
        PreferenceUtil.put("nowFoodName", "Greens");
        PreferenceUtil.put("time", "10:00");
        ClockActivity clock = start(ClockActivity.class);
        idle(2700);
        assertEquals(1, events());
        click(clock, R.id.tv_clock_endding);
        // Declining keeps the countdown going. A back press asks the same question again, and yes
        // ends the countdown, deletes the calendar event and records the time spent, which is
        // under ten seconds here, hence 00:0.
        click(clock, R.id.tv_notice_no);
        assertFalse(clock.isFinishing());
        clock.onBackPressed();
        click(clock, R.id.tv_notice_yes);
        assertTrue(clock.isFinishing());
        assertEquals(0, events());
        assertTrue(PreferenceUtil.getString("history", "").startsWith("_V_" + CommonUtil.getTodays() + "!x!2!x!Greens!x!00:0"));
    }

    @Test
    public void withoutCalendarPermissionTheReminderSwitchesOff() {
        // notice is on but no calendar permission is granted, so after the intro the preference is
        // turned off and no event is written.
        PreferenceUtil.put("notice", true);
        // type -1 shows the rly_ksjs dial instead of a food picture.
        PreferenceUtil.put("type", -1);
        PreferenceUtil.put("time", "1:30");
        ClockActivity clock = start(ClockActivity.class);
        idle(2700);
        assertFalse(PreferenceUtil.getBoolean("notice", true));
        assertEquals(0, events());
        assertEquals("a quick timer shows the dial, not a picture", android.view.View.VISIBLE,
                clock.findViewById(R.id.rly_ksjs).getVisibility());
        // The countdown is still running when the test ends, so releaseAll is called.
        clock.releaseAll();
    }

    @Test
    public void leavingDuringTheIntroStartsNothingLater() {
        PreferenceUtil.put("type", -1);
        PreferenceUtil.put("time", "0:02");
        // The activity is created and destroyed straight away, well inside the intro's time.
        ClockActivity clock = Robolectric.buildActivity(ClockActivity.class).setup().pause().stop().destroy().get();
        idle(3000);
        // After idling past the intro, the destroyed screen must not have started a countdown, so
        // decountThread stays null.
        assertNull("no countdown once the screen is gone", clock.decountThread);
    }

    @Test
    public void proCountdownLeavesFreeUsesAlone() {
        // With pro set, the stored freeTimes count of 2 is left unchanged.
        PreferenceUtil.put("pro", true);
        PreferenceUtil.put("freeTimes", 2);
        PreferenceUtil.put("time", "05:00");
        ClockActivity clock = start(ClockActivity.class);
        assertEquals(2, PreferenceUtil.getInt("freeTimes", 0));
        assertNotNull(clock);
        clock.releaseAll();
    }
}
