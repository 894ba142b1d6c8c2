/*
 * Base screen for the app. Before the activity gets its context it applies the stored language. In
 * onCreate it locks portrait, styles the system bars, creates the optional presenter, inflates and
 * binds the layout, then hands control to the subclass's initView. On destroy it releases the
 * presenter link, the view bindings and the bar styling. Finishing the activity also hides the
 * soft keyboard.
 */
package com.lb.kitchenalarm.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.util.LanguageUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * PRESENTER is whatever createPresenter returns. mPresenter stays null unless a subclass overrides
 * createPresenter, so every use of it is null-checked here.
 */
public abstract class BaseActivity<PRESENTER extends BasePresenter> extends SwipeBackActivity {
    protected Activity activity;
    private Unbinder bind;
    protected PRESENTER mPresenter;

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置状态栏颜色
        initImmersionBar();
        activity = this;
        // 创建presenter
        if (mPresenter == null) {
            // The presenter is created before setContentView and initView, so subclasses can
            // already use it while setting up views.
            mPresenter = createPresenter();
        }

        setContentView(getLayout());
        // Binding must come after setContentView, because the annotated views are looked up in the
        // inflated layout.
        bind = ButterKnife.bind(this);
        // Records the simple class name of the most recently created activity under the
        // "className" preference key.
        PreferenceUtil.put("className", getClass().getSimpleName());
        // The subclass hook runs last, once the layout, bound views and presenter are all in
        // place.
        initView(savedInstanceState);
        // 滑动返回
        getSwipeBackLayout();
    }

    /**
     * 字体大小不受系统设置影响
     */
    @Override
    public Resources getResources() {
        // Sets fontScale to 1 and applies it to the display metrics before handing the Resources
        // back to the caller.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the language has to be applied here. The stored int maps
        // as follows: -1 (the default when nothing is stored) leaves newLanguage empty, 0 gives
        // "zh", and any other value, such as 1, gives "en".
        int lang = PreferenceUtil.getInt("lang", -1);
        String newLanguage = "";
        if (lang != -1) {
            if (lang == 0) {
                newLanguage = "zh";
            } else {
                newLanguage = "en";
            }
        }
        //根据sp中所存贮的语言进行语言设置
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, newLanguage));
    }


    /**
     * Called at the end of onCreate, after the layout is bound.
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 用于获取填充 布局视图的id
     */
    protected abstract int getLayout();


    /**
     * 创建 presenter
     */
    protected PRESENTER createPresenter() {
        // The default supplies no presenter.
        return null;
    }

    private void initFitsSystemWindows() {
        ViewGroup contentView = findViewById(android.R.id.content);
        View parentView = contentView.getChildAt(0);
        if (parentView != null) {
            parentView.setFitsSystemWindows(true);
        }
    }

    /**
     * 初始化沉浸式
     */
    private void initImmersionBar() {

        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        // Sets a white navigation bar and dark status-bar text; init() then applies the configured
        // settings.
        mImmersionBar.navigationBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter only loses its weak view reference here; the mPresenter field keeps the
        // presenter itself.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (bind != null) {
            bind.unbind();
        }
        // Drops the cached input manager, which hideSoftKeyBoard fetches again if it is needed.
        imm = null;
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    protected void switchAccount() {

    }

    protected void updatepushInfos(String fcode) {

    }

    /**
     * Cached lazily by hideSoftKeyBoard.
     */
    private InputMethodManager imm;

    @Override
    public void finish() {
        super.finish();
        // Because of this override, every call to finish also tries to close the keyboard.
        hideSoftKeyBoard();
    }

    /**
     * Uses the window token of the currently focused view. If nothing has focus, nothing is
     * hidden.
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (imm == null)
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (localView != null && imm != null) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
