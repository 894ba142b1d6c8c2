/*
 * Exercises the home screen: the food pager and its start buttons, the custom-food popup, the
 * quick timer and its free-use limit, the settings screens and language switch, and the flags read
 * on resume. Each test begins from serve's cleared preferences with lang set to 1. Results are
 * read from the intent the screen started (via started, which consumes it), from PreferenceUtil
 * and from the latest toast. TestSupport.view searches the whole window, topmost layer first, so
 * views inside popups are reachable by id.
 */
package com.lb.kitchenalarm;

import static com.lb.kitchenalarm.TestSupport.click;
import static com.lb.kitchenalarm.TestSupport.serve;
import static com.lb.kitchenalarm.TestSupport.start;
import static com.lb.kitchenalarm.TestSupport.started;
import static com.lb.kitchenalarm.TestSupport.texts;
import static com.lb.kitchenalarm.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.lb.kitchenalarm.activity.AboutActivity;
import com.lb.kitchenalarm.activity.ClockActivity;
import com.lb.kitchenalarm.activity.HistoryActivity;
import com.lb.kitchenalarm.activity.NoticeSettingActivity;
import com.lb.kitchenalarm.activity.S2CNextActivity;
import com.lb.kitchenalarm.activity.Select2CookActivity;
import com.lb.kitchenalarm.bean.DiyFood;
import com.lb.kitchenalarm.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        serve();
        // Language 1 gives English labels; the language test sees "Start" before switching to 0.
        PreferenceUtil.put("lang", 1);
    }

    /**
     * The pager holds egg, fish, any custom foods, then the add page; page indexes in these tests
     * follow that order.
     */
    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.vp_main);
    }

    @Test
    public void pagesTurnAndStartEggOrFish() {
        // One stored custom-food record, shown as its own page between fish and add, which makes
        // four pages.
        PreferenceUtil.put("diy", "0!x!2!x!Soup!x!5:00!z!");
        MainActivity main = start(MainActivity.class);
        assertEquals("egg, fish, one custom food, add", 4, pager(main).getAdapter().getCount());
        click(main, R.id.iv_start);
        // peek reads the class without consuming the intent, so the next line still gets it to
        // read the type extra.
        assertEquals(Select2CookActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(Select2CookActivity.TYPE_EGG, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        // iv_next moves to page 1, the fish page, whose start button is tv_start.
        click(main, R.id.iv_next);
        click(main, R.id.tv_start);
        assertEquals(Select2CookActivity.TYPE_FISH, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        // Two steps back from page 1 give 0, then stay at 0: the pager does not wrap to the last
        // page.
        click(main, R.id.iv_pre);
        click(main, R.id.iv_pre);
        assertEquals(0, pager(main).getCurrentItem());
        click(main, R.id.iv_close_s);
        assertEquals(View.GONE, main.findViewById(R.id.rly_tips_tiao).getVisibility());
    }

    @Test
    public void addEditAndDeleteCustomFoods() {
        MainActivity main = start(MainActivity.class);
        // With no custom foods there are three pages, so index 2 is the add page.
        pager(main).setCurrentItem(2);
        click(main, R.id.iv_start);
        // Saving with only a time still fails: the name is checked first and gives the name toast.
        assertEquals("the add page starts at the first category", 0, ((ViewPager) view(main, R.id.vp_diy)).getCurrentItem());
        ((EditText) view(main, R.id.et_diy_time)).setText("12:30");
        click(main, R.id.tv_diy_yes);
        assertEquals(main.getString(R.string.toast_diy_name), ShadowToast.getTextOfLatestToast());
        ((EditText) view(main, R.id.et_diy_name)).setText("Rice");
        ((EditText) view(main, R.id.et_diy_time)).setText("12");
        click(main, R.id.tv_diy_yes);
        assertEquals(main.getString(R.string.toast_diy_time), ShadowToast.getTextOfLatestToast());
        assertNotNull("a bad time keeps the popup", view(main, R.id.vp_diy));
        ((EditText) view(main, R.id.et_diy_time)).setText("12:30");
        ((ViewPager) view(main, R.id.vp_diy)).setCurrentItem(3);
        click(main, R.id.tv_diy_yes);
        assertEquals(S2CNextActivity.class.getName(), started(main));
        assertEquals(100, PreferenceUtil.getInt("type", 0));
        assertEquals(3, PreferenceUtil.getInt("nowFoodType", 0));
        assertEquals("Rice", PreferenceUtil.getString("nowFoodName", ""));
        assertEquals("12:30", PreferenceUtil.getString("time", ""));

        // A new activity loads the saved food, giving four pages, with Rice at index 2.
        MainActivity again = start(MainActivity.class);
        assertEquals(4, pager(again).getAdapter().getCount());
        pager(again).setCurrentItem(2);
        click(again, R.id.iv_start);
        assertEquals("an edit opens at the food's category", 3, ((ViewPager) view(again, R.id.vp_diy)).getCurrentItem());
        assertEquals("Rice", ((EditText) view(again, R.id.et_diy_name)).getText().toString());
        ((EditText) view(again, R.id.et_diy_name)).setText("Risotto");
        // Saving an existing food replaces it, so the list still holds one entry.
        click(again, R.id.tv_diy_yes);
        assertEquals(1, DiyFood.getMyDiy().size());
        assertEquals("Risotto", DiyFood.getMyDiy().get(0).getFood_name());

        // Resume rebuilds the pages from storage, so the renamed food shows as name, two spaces,
        // time.
        again.onResume();
        assertTrue(texts(again).contains("Risotto  12:30"));
        View page = null;
        // Only the custom-food page takes long clicks; if none did, page stays null and the test
        // fails at the next line.
        for (int i = 0; i < pager(again).getChildCount(); i++) {
            if (pager(again).getChildAt(i).isLongClickable()) {
                page = pager(again).getChildAt(i);
            }
        }
        page.performLongClick();
        click(again, R.id.tv_pop_del);
        assertTrue(DiyFood.getMyDiy().isEmpty());
        // Deleting the only custom food brings the pager back to three pages.
        assertEquals(3, pager(again).getAdapter().getCount());
    }

    @Test
    public void quickTimerOpensCountdownOfTypeMinusOne() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_ksjs);
        // With both fields empty, starting gives the zero-time toast and starts nothing.
        click(main, R.id.tv_quick_yes);
        assertEquals(main.getString(R.string.toast_quick_zero), ShadowToast.getTextOfLatestToast());
        ((EditText) view(main, R.id.et_quick_min)).setText("1");
        ((EditText) view(main, R.id.et_quick_sec)).setText("30");
        click(main, R.id.tv_quick_yes);
        assertEquals(ClockActivity.class.getName(), started(main));
        assertEquals(-1, PreferenceUtil.getInt("type", 0));
        assertEquals("1:30", PreferenceUtil.getString("time", ""));
    }

    @Test
    public void quickTimerKeepsTheFreeUseLimit() {
        // At 2 free uses the limit is reached: the shortcut opens no popup and starts nothing,
        // only the limit toast.
        PreferenceUtil.put("freeTimes", 2);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_alarm_small);
        assertNull(view(main, R.id.tv_quick_yes));
        assertNull(started(main));
        assertEquals(main.getString(R.string.times_end_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsLeadToEachScreenAndLanguageComesBack() {
        MainActivity main = start(MainActivity.class);
        // Settings is reopened before each item, and each item must open its matching screen in
        // the same order.
        int[][] items = {{R.id.tv_set_history}, {R.id.tv_set_notice}, {R.id.tv_set_about}};
        String[] screens = {HistoryActivity.class.getName(), NoticeSettingActivity.class.getName(), AboutActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            click(main, R.id.iv_tosetting);
            click(main, items[i][0]);
            assertEquals(screens[i], started(main));
        }
        // Kept as a controller so the activity can be recreated after the language change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(texts(controller.get()).contains("Start"));
        click(controller.get(), R.id.iv_tosetting);
        click(controller.get(), R.id.tv_set_lang);
        click(controller.get(), R.id.tv_lang_zh);
        // Chinese is stored as language 0.
        assertEquals(0, PreferenceUtil.getInt("lang", -1));
        // Recreation rebuilds the views in the new language, and idle lets that finish. On failure
        // the message prints every visible text.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(controller.get()).toString(), texts(controller.get()).contains("开始"));
    }

    @Test
    public void resumeClearsBackToMainShowsNewProAndKeepsRedDotUntilPrivacyRead() {
        PreferenceUtil.put("backToMain", true);
        PreferenceUtil.put("newPro", true);
        MainActivity main = start(MainActivity.class);
        // Both flags are consumed by the first resume, so they show only once.
        assertFalse(PreferenceUtil.getBoolean("backToMain", true));
        assertFalse(PreferenceUtil.getBoolean("newPro", true));
        assertNotNull("the Pro notice shows", view(main, R.id.iv_pro_close));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red).getVisibility());
        // The red dot stays until PrivacyPolicy holds "on"; the next resume then hides it.
        SPUtils.getInstance().put("PrivacyPolicy", "on");
        main.onResume();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_red).getVisibility());
        // No custom-food popup opens on resume.
        assertNull(view(main, R.id.vp_diy));
    }
}
