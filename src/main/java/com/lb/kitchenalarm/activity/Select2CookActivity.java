/*
 * Lets the user pick a food item and a size before moving on to the timer tip screen. The food
 * type comes from the launching intent and decides which images, names, weights and times are
 * used. The pager page sets cook and the radio group sets size, and both index the same time table
 * as [size][cook]. The next button stores type, cook and the displayed time as preferences for
 * S2CNextActivity, and a stored backToMain flag closes this screen when it resumes.
 */
package com.lb.kitchenalarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.application.App;
import com.lb.kitchenalarm.base.BaseActivity;
import com.lb.kitchenalarm.util.CommonUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;
import com.lb.kitchenalarm.view.BETextView;

import java.util.ArrayList;
import java.util.List;

public class Select2CookActivity extends BaseActivity {

    public static final int TYPE_EGG = 0;
    public static final int TYPE_FISH = 1;

    @BindView(R.id.tv_select_name)
    TextView tv_select_name;

    @BindView(R.id.tv_name_detail)
    TextView tv_name_detail;

    @BindView(R.id.vp_select)
    ViewPager vp_select;

    @BindView(R.id.tv_select_time)
    BETextView tv_select_time;

    @BindView(R.id.rly_bottom)
    RelativeLayout rly_bottom;

    @BindView(R.id.rg_select_size)
    RadioGroup rg_select_size;

    /**
     * Filled in initView, once resources can be read.
     */
    String[] fishName;
    String[] eggName;

    /**
     * Holds one image per item, for the current type only; the pager adapter and the highlight
     * loop both index into this list.
     */
    List<ImageView> views = new ArrayList<>();

    int[] eggIds = {
            R.mipmap.egg_1,
            R.mipmap.egg_2,
            R.mipmap.egg_3
    };

    int[] fishIds = {
            R.mipmap.fish_1,
            R.mipmap.fish_2
    };

    /**
     * size indexes the weight row and cook the item column; both start at the first entry.
     */
    int size = 0;
    int cook = 0;
    int type = 0;

    /**
     * Rows follow fishWeight and columns follow fishName, so the table is 3 by 2; for example,
     * size 2 with cook 1 gives "15:00".
     */
    String[][] fishTimes = new String[][]{
            {"08:00", "12:00"},
            {"10:00", "14:00"},
            {"11:00", "15:00"},
    };

    String[] fishWeight = new String[]{
            "0.5kg",
            "1kg",
            "1.5kg"
    };


    /**
     * Rows follow eggWeight and columns follow eggName; for example, size 1 with cook 2 gives
     * "11:05".
     */
    String[][] eggTimes = new String[][]{
            {"04:00", "06:20", "10:50"},
            {"04:15", "06:35", "11:05"},
            {"04:25", "06:45", "11:15"}
    };

    String[] eggWeight = new String[]{
            "40-49g",
            "50-59g",
            "60-69g"
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_select2cook;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fishName = new String[]{
                getResources().getString(R.string.fish_1),
                getResources().getString(R.string.fish_2)
        };

        eggName = new String[]{
                getResources().getString(R.string.egg_1),
                getResources().getString(R.string.egg_2),
                getResources().getString(R.string.egg_3)
        };
        addVpView();
        setRadio();
        // addVpView runs first because setVpData sets type from the intent, and these lookups need
        // it.
        tv_name_detail.setText(type == TYPE_EGG ? eggWeight[size] : fishWeight[size]);
        tv_select_name.setText(type == TYPE_EGG ? eggName[cook] : fishName[cook]);
        tv_select_time.setText(type == TYPE_EGG ? eggTimes[size][cook] : fishTimes[size][cook]);
    }

    private void setRadio() {
        rg_select_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                Log.i("zzz", "" + checkedId);
                ((App) getApplication()).playOnce(R.raw.click);

                // Any id other than the three buttons leaves size unchanged.
                switch (checkedId) {
                    case R.id.rb_select_1:
                        size = 0;
                        break;
                    case R.id.rb_select_2:
                        size = 1;
                        break;
                    case R.id.rb_select_3:
                        size = 2;
                        break;
                }
                tv_name_detail.setText(type == TYPE_EGG ? eggWeight[size] : fishWeight[size]);
                tv_select_time.setText(type == TYPE_EGG ? eggTimes[size][cook] : fishTimes[size][cook]);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On screens taller than 667 dp, half of the extra height becomes the bottom block's top
        // margin. For example, at density 2, a height of 2000 px against 1334 px gives a 333 px
        // margin.
        int height = getResources().getDisplayMetrics().heightPixels;
        if (height > CommonUtil.dpToPx(getResources(), 667)) {
            int top = height - CommonUtil.dpToPx(getResources(), 667);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rly_bottom.getLayoutParams();
            params.topMargin = top / 2;
            rly_bottom.setLayoutParams(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // S2CNextActivity sets this flag after a successful purchase; this screen does not clear
        // it.
        if (PreferenceUtil.getBoolean("backToMain", false)) {
            finish();
        }
    }

    private void addVpView() {
        setVpData();

        // The first page starts out selected without a page-change callback, so its image is
        // highlighted here.
        if (views.size() > 0) {
            views.get(0).setAlpha(1.0f);
        }

        // With at most three images, a limit of 2 keeps every page attached once it has been
        // created.
        vp_select.setOffscreenPageLimit(2);
        vp_select.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The modulo keeps the index inside the list; since getCount equals the list size,
                // each position maps to itself.
                View view = views.get(position % views.size());
                vp_select.addView(view, vp_select.getWidth(), vp_select.getHeight());
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position % views.size()));

            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        vp_select.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                ((App) getApplication()).playOnce(R.raw.click);

                // The page position doubles as the item index into the name and time arrays.
                cook = position;
                tv_select_name.setText(type == TYPE_EGG ? eggName[cook] : fishName[cook]);
                tv_select_time.setText(type == TYPE_EGG ? eggTimes[size][cook] : fishTimes[size][cook]);

                for (int i = 0; i < views.size(); i++) {
                    if (i == position) {
                        views.get(i).setAlpha(1.0f);
                    } else {
                        views.get(i).setAlpha(0.4f);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @OnClick({R.id.tv_select_next, R.id.iv_select_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_back:
                ((App) getApplication()).playOnce(R.raw.click);
                finish();
                break;
            case R.id.tv_select_next:
                ((App) getApplication()).playOnce(R.raw.click);

                // S2CNextActivity reads type to pick its tip text, and this screen stays open
                // underneath it.
                PreferenceUtil.put("type", type);
                PreferenceUtil.put("cook", cook);
                PreferenceUtil.put("time", tv_select_time.getText().toString());
                startActivity(new Intent(this, S2CNextActivity.class));
                break;
        }
    }

    public void setVpData() {
        Intent intent = getIntent();
        // A missing extra defaults to eggs; any value other than TYPE_EGG or TYPE_FISH leaves
        // views empty.
        type = intent.getIntExtra("type", TYPE_EGG);

        if (type == TYPE_EGG) {
            for (int pic : eggIds) {
                ImageView image = new ImageView(this);
                image.setImageResource(pic);
                image.setAlpha(0.4f);
                views.add(image);
            }
        } else if (type == TYPE_FISH) {
            for (int pic : fishIds) {
                ImageView image = new ImageView(this);
                image.setImageResource(pic);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setAlpha(0.4f);
                views.add(image);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
