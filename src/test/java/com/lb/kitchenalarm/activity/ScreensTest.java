/*
 * Robolectric tests that drive the history list, the reminder settings, the about screen and the
 * in-app web page through their views, and check both what is shown and what ends up in
 * PreferenceUtil. Each test calls serve() first, sometimes with key=value settings that shape the
 * server's answers. It then seeds preferences such as lang before starting the activity, because
 * the screens read them as they are created. Behaviour that depends on a server reply is awaited
 * with waitFor or by idling the main looper, not asserted at once.
 */
package com.lb.kitchenalarm.activity;

import static com.lb.kitchenalarm.TestSupport.click;
import static com.lb.kitchenalarm.TestSupport.serve;
import static com.lb.kitchenalarm.TestSupport.start;
import static com.lb.kitchenalarm.TestSupport.view;
import static com.lb.kitchenalarm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.ShadowWebIconDatabase;
import com.lb.kitchenalarm.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** History, reminder settings, about and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Reads the text of one TextView inside a list row; the cast fails if the id names another
     * kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Seeds the language and a three-entry history, starts HistoryActivity and lays its
     * RecyclerView out by hand so that child rows exist for the assertions; lang 0 gives Chinese
     * dates and names, lang 1 English.
     */
    private static RecyclerView listOf(int lang) {
        PreferenceUtil.put("lang", lang);
        // Entries begin with _V_ and hold date, food type number, custom name and time, split by
        // !x!. Entries two and three share 2020-5-1. An empty name lets the type number pick the
        // built-in name, as the 鸡蛋 and 鱼 assertions show.
        PreferenceUtil.put("history", "_V_2020-5-2!x!5!x!!x!06:20_V_2020-5-1!x!1!x!Soup!x!12:00_V_2020-5-1!x!6!x!!x!08:00");
        HistoryActivity history = start(HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_history);
        // Nothing lays the list out under Robolectric on its own; measuring and laying out in a
        // 1000 by 2000 box makes the adapter bind rows, so getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void historyGroupsByDateInChineseOrEnglish() {
        serve();
        RecyclerView list = listOf(0);
        // Three entries give exactly three items, so the date grouping lives inside rows and adds
        // no separate header items.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("2020年5月2日", text(list.getChildAt(0), R.id.tv_item_date));
        assertEquals("鸡蛋", text(list.getChildAt(0), R.id.tv_item_name));
        assertEquals("Soup", text(list.getChildAt(1), R.id.tv_item_name));
        assertEquals("12:00", text(list.getChildAt(1), R.id.tv_item_time));
        // The third entry has the same date as the second, so the part of its row checked here
        // stays hidden and each date shows once.
        assertEquals("one header per date", View.GONE, list.getChildAt(2).findViewById(R.id.rly_content).getVisibility());
        assertEquals("鱼", text(list.getChildAt(2), R.id.tv_item_name));
        // With lang 1 the same stored 2020-5-1 becomes May 1, 2020; row 1 is read because row 0
        // holds 2020-5-2.
        assertEquals("May 1, 2020", text(listOf(1).getChildAt(1), R.id.tv_item_date));
    }

    @Test
    public void historyClearsAfterConfirmationAndShowsTheEmptyState() {
        serve();
        PreferenceUtil.put("history", "_V_2020-5-1!x!5!x!!x!06:20");
        HistoryActivity history = start(HistoryActivity.class);
        // Cancelling the confirmation popup must leave the single stored entry in place.
        click(history, R.id.tv_qk);
        click(history, R.id.tv_pop_qx);
        assertEquals(1, history.histories.size());
        click(history, R.id.tv_qk);
        click(history, R.id.tv_pop_del);
        // Confirming stores an empty history string, and the screen switches to its empty state
        // with the clear button hidden.
        assertEquals("", PreferenceUtil.getString("history", ""));
        assertEquals(View.VISIBLE, history.findViewById(R.id.rly_no_history).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.tv_qk).getVisibility());
        // A fresh activity that reads the emptied preference also starts in the empty state.
        assertEquals(View.VISIBLE, start(HistoryActivity.class).findViewById(R.id.rly_no_history).getVisibility());
    }

    @Test
    public void reminderSettingsStoreVolumeTorchAndCalendar() {
        serve();
        NoticeSettingActivity settings = start(NoticeSettingActivity.class);
        // Volume defaults to 100 and is shown as a percentage.
        assertEquals("100%", ((TextView) settings.findViewById(R.id.tv_progress)).getText().toString());
        // Moving the bar stores nothing yet. The value is written only when onStopTrackingTouch
        // fires, which the test calls through the shadow because no real touch happens.
        settings.sb_voice.setProgress(40);
        assertEquals(100, PreferenceUtil.getInt("volume", 100));
        shadowOf(settings.sb_voice).getOnSeekBarChangeListener().onStopTrackingTouch(settings.sb_voice);
        assertEquals(40, PreferenceUtil.getInt("volume", 100));

        // Switching the torch on first shows an explanation, and tapping tvKnow leads to the
        // camera permission request.
        settings.switch_sgd.setChecked(true);
        click(settings, R.id.tvKnow);
        String[] camera = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, camera[0]);
        // Request code 0 is the camera request; a denial turns the switch back off and stores
        // flash as false.
        settings.onRequestPermissionsResult(0, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(settings.switch_sgd.isChecked());
        assertFalse(PreferenceUtil.getBoolean("flash", true));
        settings.switch_sgd.setChecked(true);
        // On the second attempt the explanation does not appear again.
        assertNull("the explanation shows once; then a hint", view(settings, R.id.tvKnow));
        // Once the permission is held, the switch is turned off first so that the next
        // setChecked(true) is a real change; the listener then stores flash true without asking
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        settings.switch_sgd.setChecked(false);
        settings.switch_sgd.setChecked(true);
        assertTrue(PreferenceUtil.getBoolean("flash", false));

        // The reminder switch asks for write and then read calendar permission under request code
        // 1; granting both stores notice true.
        settings.switch_tz.setChecked(true);
        click(settings, R.id.tvKnow);
        String[] calendar = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_CALENDAR, calendar[0]);
        assertEquals(Manifest.permission.READ_CALENDAR, calendar[1]);
        settings.onRequestPermissionsResult(1, calendar, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(PreferenceUtil.getBoolean("notice", false));
        // With the permission already held, switching on keeps notice true and switching off
        // stores false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(calendar);
        settings.switch_tz.setChecked(true);
        assertTrue(PreferenceUtil.getBoolean("notice", false));
        settings.switch_tz.setChecked(false);
        assertFalse(PreferenceUtil.getBoolean("notice", true));
    }

    @Test
    public void aboutShowsTheAppAndOffersAnUpdateOncePerTenDays() throws InterruptedException {
        // With update_version 38 the about screen offers an update, while 37 in the next test gets
        // the up-to-date toast.
        serve("update_version=38", "new_more_app=on");
        PreferenceUtil.put("lang", 1);
        AboutActivity about = start(AboutActivity.class);
        assertEquals("Version 1.10303.18", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Kitchen Timer", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        // The dialog appears only after the server answers, so the test polls for it.
        waitFor("the update dialog", () -> view(about, R.id.btn_update_cancel) != null);
        assertEquals("Discover new version", ((TextView) view(about, R.id.tv_update_tip)).getText().toString());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The day the dialog was shown is stored as yyyy-MM-dd under showUpdate2, and this date
        // holds back a second dialog.
        assertEquals(today, PreferenceUtil.getString("showUpdate2", ""));
        click(about, R.id.btn_update_cancel);
        click(about, R.id.tv_about_update);
        // The manual update entry opens a market: link.
        assertEquals("market", shadowOf(about).getNextStartedActivity().getData().getScheme());

        AboutActivity again = start(AboutActivity.class);
        // The check goes to the server and back: give it time to answer.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("no second dialog within ten days", view(again, R.id.btn_update));
        // Backdating the stored day to well over ten days ago lets the dialog show again.
        PreferenceUtil.put("showUpdate2", "2020-01-01");
        AboutActivity later = start(AboutActivity.class);
        waitFor("the update dialog", () -> view(later, R.id.btn_update) != null);
    }

    @Test
    public void aboutWithoutUpdateSaysSoAndOpensTermsAndPrivacy() {
        serve("update_version=37");
        PreferenceUtil.put("lang", 1);
        AboutActivity about = start(AboutActivity.class);
        click(about, R.id.tv_about_update);
        // When there is no newer version, the manual check only shows a toast.
        assertEquals(about.getString(R.string.toast_is_new), ShadowToast.getTextOfLatestToast());
        click(about, R.id.tv_terms_of_use);
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals("terms_of_use", terms.getStringExtra("type"));
        // With lang 1 the terms link points at the English page.
        assertTrue(terms.getStringExtra("url").endsWith("service-protocol-en.html"));
        // The red mark is still visible before the privacy page is opened and is hidden after the
        // next onResume. That call is made by hand because the started activity never really runs.
        assertEquals(View.VISIBLE, about.iv_red.getVisibility());
        click(about, R.id.tv_privacy);
        assertEquals("privacy", shadowOf(about).getNextStartedActivity().getStringExtra("type"));
        about.onResume();
        assertEquals(View.INVISIBLE, about.iv_red.getVisibility());
        // Scoring starts some activity, and only its presence is checked.
        click(about, R.id.tv_about_score);
        assertNotNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShadowWebIconDatabase.class)
    public void webPageTitlesByTypeLoadsTheUrlAndShowsPlainTextAsAnError() {
        serve();
        PreferenceUtil.put("lang", 1);
        // The type extra selects the title; the url extra is what the page loads.
        Intent terms = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("type", "terms_of_use").putExtra("url", "https://example.com/terms");
        MyWebViewActivity page = start(MyWebViewActivity.class, terms);
        assertEquals("Terms of Use", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        // The WebView is added in code as the first child of ll_web, so it is found by position
        // rather than by id.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(R.id.ll_web)).getChildAt(0);
        assertEquals("https://example.com/terms", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.rl_network_error).getVisibility());

        Intent text = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("type", "privacy").putExtra("url", "just some text");
        MyWebViewActivity plain = start(MyWebViewActivity.class, text);
        assertEquals("Privacy Policy", ((TextView) plain.findViewById(R.id.tv_web_title)).getText().toString());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.rl_network_error).getVisibility());
        assertEquals("just some text", ((TextView) plain.findViewById(R.id.tv_scan_result)).getText().toString());
    }
}
