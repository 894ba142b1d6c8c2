/*
 * Drives the home screen: a pager whose pages are rebuilt from the stored custom foods on every
 * resume, arrow and start buttons, a quick timer popup and a settings popup. Choices reach the
 * next screens through preferences (type, time, food name), except the egg or fish type, which
 * goes as an intent extra. The pages and diyFoods must stay in step, because startPage maps page 2
 * onward onto diyFoods and treats any later page as the add page.
 */
package com.lb.kitchenalarm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.lb.kitchenalarm.activity.AboutActivity;
import com.lb.kitchenalarm.activity.ClockActivity;
import com.lb.kitchenalarm.activity.HistoryActivity;
import com.lb.kitchenalarm.activity.NoticeSettingActivity;
import com.lb.kitchenalarm.activity.S2CNextActivity;
import com.lb.kitchenalarm.activity.Select2CookActivity;
import com.lb.kitchenalarm.application.App;
import com.lb.kitchenalarm.base.BaseActivity;
import com.lb.kitchenalarm.bean.DiyFood;
import com.lb.kitchenalarm.util.AnyLayerUtil;
import com.lb.kitchenalarm.util.AppConstant;
import com.lb.kitchenalarm.util.PreferenceUtil;
import com.zalretec.lib.BFYMethod;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

/**
 * Home screen: pages for egg, fish, each custom food and an "add" page, the quick timer, and the
 * settings panel that leads to history, reminder settings, language and about.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.vp_main)
    ViewPager vp_main;
    @BindView(R.id.iv_pre)
    ImageView iv_pre;
    @BindView(R.id.iv_alarm_small)
    ImageView iv_alarm_small;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    /**
     * Tip bar that the iv_close_s button hides.
     */
    @BindView(R.id.rly_tips_tiao)
    RelativeLayout rly_tips_tiao;
    @BindView(R.id.tv_start)
    TextView tv_start;
    /**
     * Red mark, shown until the PrivacyPolicy value is "on".
     */
    @BindView(R.id.iv_red)
    ImageView iv_red;

    /** Custom foods shown on pages 2 .. size+1; the "add" page follows them. */
    List<DiyFood> diyFoods = new ArrayList<>();
    /**
     * Page views in pager order, rebuilt by refreshPages; the adapter reads this list directly, so
     * it may only change right before notifyDataSetChanged.
     */
    private final List<View> pages = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter keeps no views of its own; it hands out the entries of pages by position.
        vp_main.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object, so an identity check matches a page to
                // its item.
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are made anew on each refresh.
                return POSITION_NONE;
            }
        });
        // Sets the goods code that every later payment call needs.
        BFYMethod.getPayResultInHomePage(this, App.orderName, false, errMsg -> {
            // Only the exact answer "payed" turns pro on; any other answer leaves the stored flag
            // as it was, so pro is never turned off here.
            if ("payed".equals(errMsg)) {
                PreferenceUtil.put("pro", true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared each time the home screen shows.
        PreferenceUtil.put("backToMain", false);
        // newPro is a one-shot flag, cleared before App.getProShow so the pro notice shows once
        // for each time the flag is set.
        if (PreferenceUtil.getBoolean("newPro", false)) {
            PreferenceUtil.put("newPro", false);
            App.getProShow(this);
        }
        // The default "off" keeps the red mark visible.
        String pp = SPUtils.getInstance().getString("PrivacyPolicy", "off");
        iv_red.setVisibility(pp.equals("on") ? View.INVISIBLE : View.VISIBLE);
        // Rebuilt on every resume so that foods saved or deleted on other screens appear.
        refreshPages();
    }

    private void refreshPages() {
        // The page is read before the rebuild and clamped afterwards, so the user stays put; e.g.
        // page 4 after a deletion that leaves 3 pages (egg, fish, add) becomes page 2.
        int current = vp_main.getCurrentItem();
        diyFoods = DiyFood.getMyDiy();
        pages.clear();
        pages.add(makePage(R.mipmap.egg_1, getString(R.string.string_egg), null));
        pages.add(makePage(R.mipmap.fish_1, getString(R.string.string_fish), null));
        for (DiyFood food : diyFoods) {
            // The food's type indexes AnyLayerUtil.cookIds for its picture, and its time is added
            // to the title.
            View page = makePage(AnyLayerUtil.cookIds[food.getType()], food.getFood_name(), food.getTime());
            // Only custom food pages take a long press, which asks whether to delete that food.
            page.setOnLongClickListener(v -> {
                askDelete(food);
                return true;
            });
            pages.add(page);
        }
        // The add page is always last, at position diyFoods.size() + 2.
        pages.add(makePage(android.R.drawable.ic_input_add, getString(R.string.diy_add), null));
        vp_main.getAdapter().notifyDataSetChanged();
        // false skips the scroll animation.
        vp_main.setCurrentItem(Math.min(current, pages.size() - 1), false);
    }

    /**
     * Builds a centred column of the picture and a 20sp title; a null time gives the name alone,
     * else the name, two spaces and the time.
     */
    private View makePage(int picture, String name, String time) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(this);
        image.setImageResource(picture);
        page.addView(image);
        TextView title = new TextView(this);
        title.setText(time == null ? name : name + "  " + time);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(getResources().getColor(R.color.main_deep));
        page.addView(title);
        return page;
    }

    @OnClick({R.id.iv_pre, R.id.iv_alarm_small, R.id.iv_next, R.id.iv_start, R.id.tv_start, R.id.iv_tosetting, R.id.tv_ksjs, R.id.iv_close_s})
    public void onClick(View view) {
        ((App) getApplication()).playOnce(R.raw.click);
        int current = vp_main.getCurrentItem();
        switch (view.getId()) {
            case R.id.iv_pre:
                // The arrows stop at the first and last page; they do not wrap.
                vp_main.setCurrentItem(Math.max(current - 1, 0));
                break;
            case R.id.iv_next:
                vp_main.setCurrentItem(Math.min(current + 1, pages.size() - 1));
                break;
            case R.id.iv_start:
            case R.id.tv_start:
                startPage(current);
                break;
            case R.id.tv_ksjs:
            case R.id.iv_alarm_small:
                showQuickTimer();
                break;
            case R.id.iv_tosetting:
                showSetting();
                break;
            case R.id.iv_close_s:
                rly_tips_tiao.setVisibility(View.GONE);
                break;
        }
    }

    private void startPage(int position) {
        // Pages 0 and 1 open the egg or fish chooser; page 2 onward maps to diyFoods[position -
        // 2], e.g. page 3 is the second custom food; the page after the list is the add page and
        // opens an empty food.
        if (position == 0 || position == 1) {
            Intent intent = new Intent(this, Select2CookActivity.class);
            intent.putExtra("type", position == 0 ? Select2CookActivity.TYPE_EGG : Select2CookActivity.TYPE_FISH);
            startActivity(intent);
        } else if (position - 2 < diyFoods.size()) {
            showDiy(diyFoods.get(position - 2));
        } else {
            showDiy(new DiyFood());
        }
    }

    /** The custom food popup: a new food when food has no name yet, else that food to edit. */
    private void showDiy(DiyFood food) {
        // The popup opens on the food's type page; this listener gets every click in it, and only
        // the yes button saves.
        AnyLayer layer = AnyLayerUtil.popDiy(food.getType(), this, (anyLayer, view) -> {
            ((App) getApplication()).playOnce(R.raw.click);
            // Any other button closes the popup without saving.
            if (view.getId() != R.id.tv_diy_yes) {
                anyLayer.dismiss();
                return;
            }
            String name = ((EditText) anyLayer.getView(R.id.et_diy_name)).getText().toString().trim();
            String time = ((EditText) anyLayer.getView(R.id.et_diy_time)).getText().toString().trim();
            // An empty name keeps the popup open behind a toast.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, R.string.toast_diy_name, Toast.LENGTH_SHORT).show();
                return;
            }
            // m:s or h:m:s, the forms that ClockActivity reads.
            if (!time.matches("\\d{1,2}(:\\d{1,2}){1,2}")) {
                // Reached for times such as "90" or "1:2:3:4"; "5:30" and "1:05:00" pass.
                Toast.makeText(this, R.string.toast_diy_time, Toast.LENGTH_SHORT).show();
                return;
            }
            // A food without a name is new: it gets one above the largest index in use, e.g.
            // indices 0 and 3 give 4, or 0 with no foods; an edited food keeps its index.
            if (food.getFood_name() == null) {
                int next = 0;
                for (DiyFood other : diyFoods) {
                    next = Math.max(next, other.getIndex() + 1);
                }
                food.setIndex(next);
            }
            // The type is the picture page the user left the popup's pager on.
            food.setType(((ViewPager) anyLayer.getView(R.id.vp_diy)).getCurrentItem());
            food.setFood_name(name);
            food.setTime(time);
            // Saved before the preferences are written and the next screen opens.
            food.save();
            // Type 100 marks a custom food for the screens that follow; its picture type, name and
            // time are stored beside it.
            PreferenceUtil.put("type", 100);
            PreferenceUtil.put("nowFoodType", food.getType());
            PreferenceUtil.put("nowFoodName", name);
            PreferenceUtil.put("time", time);
            anyLayer.dismiss();
            startActivity(new Intent(this, S2CNextActivity.class));
        });
        // Only an existing food fills the fields; a new food leaves them empty.
        if (food.getFood_name() != null) {
            ((EditText) layer.getView(R.id.et_diy_name)).setText(food.getFood_name());
            ((EditText) layer.getView(R.id.et_diy_time)).setText(food.getTime());
        }
    }

    private void askDelete(DiyFood food) {
        // Both buttons close the popup; only the delete button removes the food and rebuilds the
        // pages.
        AnyLayerUtil.getPop(this, R.layout.popwindow_del, (anyLayer, view) -> {
            ((App) getApplication()).playOnce(R.raw.click);
            if (view.getId() == R.id.tv_pop_del) {
                food.delete();
                refreshPages();
            }
            anyLayer.dismiss();
        }, R.id.tv_pop_del, R.id.tv_pop_qx);
    }

    private void showQuickTimer() {
        // The free-use rule of S2CNextActivity.onClick.
        if (!PreferenceUtil.getBoolean("pro", false) && PreferenceUtil.getInt("freeTimes", 0) >= 2 && AppConstant.isAdShow) {
            // A pro user is never blocked here; a free user is blocked after two uses, and only
            // while AppConstant.isAdShow is on.
            Toast.makeText(this, R.string.times_end_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup rises from the bottom, anchored to the pager, and only its yes button is
        // wired.
        AnyLayerUtil.toBottom(this, vp_main, R.layout.popwindow_quick, (anyLayer, view) -> {
            int minutes = readNumber(anyLayer.getView(R.id.et_quick_min));
            int seconds = readNumber(anyLayer.getView(R.id.et_quick_sec));
            // Refused only when both are empty or zero; 0 minutes and 30 seconds passes.
            if (minutes == 0 && seconds == 0) {
                Toast.makeText(this, R.string.toast_quick_zero, Toast.LENGTH_SHORT).show();
                return;
            }
            // Type -1 marks a quick timer; the time is stored unpadded, so 5 and 0 give "5:0".
            PreferenceUtil.put("type", -1);
            PreferenceUtil.put("time", minutes + ":" + seconds);
            anyLayer.dismiss();
            startActivity(new Intent(this, ClockActivity.class));
        }, R.id.tv_quick_yes);
    }

    /**
     * Empty input counts as 0; other text goes to Integer.parseInt, which throws on anything but a
     * whole number.
     */
    private static int readNumber(EditText input) {
        String text = input.getText().toString().trim();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private void showSetting() {
        // The content root anchors both the settings popup and the language popup.
        View root = findViewById(android.R.id.content);
        AnyLayerUtil.toSetting(this, root, (anyLayer, view) -> {
            ((App) getApplication()).playOnce(R.raw.click);
            // Dismissed first, so the settings panel is gone whether an activity opens or the
            // language popup replaces it.
            anyLayer.dismiss();
            switch (view.getId()) {
                case R.id.tv_set_history:
                    startActivity(new Intent(this, HistoryActivity.class));
                    break;
                case R.id.tv_set_notice:
                    startActivity(new Intent(this, NoticeSettingActivity.class));
                    break;
                case R.id.tv_set_lang:
                    AnyLayerUtil.toSetLang(this, root, (langLayer, langView) -> {
                        // The Chinese button stores 0, and the other wired button, English, stores
                        // 1.
                        PreferenceUtil.put("lang", langView.getId() == R.id.tv_lang_zh ? 0 : 1);
                        langLayer.dismiss();
                        // attachBaseContext applies the stored language to the new instance.
                        recreate();
                    }, R.id.tv_lang_zh, R.id.tv_lang_en);
                    break;
                case R.id.tv_set_about:
                    startActivity(new Intent(this, AboutActivity.class));
                    break;
            }
        }, R.id.tv_set_history, R.id.tv_set_notice, R.id.tv_set_lang, R.id.tv_set_about);
    }
}
