/*
 * Shows a tip screen before the timer starts and gates entry to ClockActivity behind a free-use
 * count, a stored pro flag and a pay popup. initView picks the tip text from the stored type,
 * fetches prices through BFYMethod and slides the picture and text in. The next button either
 * opens ClockActivity or, when free uses are spent and AppConstant.isAdShow is set, shows the
 * times-end popup, whose yes button opens the pro layer. Each payment path ends in the same check:
 * a "payed" result stores pro, swaps anyLayer for the pro-shown layer and calls setViewAfter,
 * while an unpaid purchase sets toPay so onResume checks again.
 */
package com.lb.kitchenalarm.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.application.App;
import com.lb.kitchenalarm.base.BaseActivity;
import com.lb.kitchenalarm.util.AnyLayerUtil;
import com.lb.kitchenalarm.util.AppConstant;
import com.lb.kitchenalarm.util.CommonUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;
import com.zalretec.lib.BFYMethod;
import com.zalretec.lib.GoogleResultListener;
import com.zalretec.lib.PayResultListener;
import com.zalretec.lib.ResponseListener;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class S2CNextActivity extends BaseActivity {

    @BindView(R.id.tv_s2c_tips)
    TextView tv_s2c_tips;

    @BindView(R.id.iv_s2c_pic)
    ImageView iv_s2c_pic;

    /**
     * Holds the event-name segment, "main" or "main2", and is set only when the times-end popup's
     * yes button is pressed; until then event names carry an empty segment, such as "pro__payed".
     */
    String now = "";
    boolean toPay = false;
    /**
     * Read once when the activity object is created; while this screen is open, only the payment
     * callbacks change it, always to true.
     */
    boolean isPro = PreferenceUtil.getBoolean("pro", false);
    /**
     * Copied from the "type" preference in initView; 100 selects the other tip text and the
     * "main2" event segment.
     */
    int type = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_s2c_next;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Select2CookActivity writes this preference before starting this screen, so it reflects
        // the last chosen food type; 0 leaves the layout's own tip text in place.
        type = PreferenceUtil.getInt("type", 0);
        if (type != 0) {
            if (type == 1) {
                tv_s2c_tips.setText(getResources().getString(R.string.tips_fish));
            } else if (type == 100) {
                tv_s2c_tips.setText(getResources().getString(R.string.tips_other));
            }
        }
        // Only onMoneyResult acts. A non-empty money string replaces the shared App.prize, and a
        // non-empty original replaces originalPrice, so empty replies keep the previous values,
        // such as the "66.00" default.
        BFYMethod.getParamWithResultCode(new ResponseListener() {
            @Override
            public void onParamResultCode(String respCode, String status) {

            }

            @Override
            public void onReportResultCode(int respCode) {

            }

            @Override
            public void onMoneyResult(String money, String original) {
                if (!"".equals(money)) {
                    App.prize = money;
                }
                if (!"".equals(original)) {
                    originalPrice = original;
                }
            }

            @Override
            public void onUpdateParamResult(String version, String url) {

            }
        });
        setSilde(iv_s2c_pic, CommonUtil.dpToPx(getResources(), 270), 0);
        // The text starts its slide 100 ms after the picture, so the two arrive one after the
        // other from the same 270 dp offset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSilde(tv_s2c_tips, CommonUtil.dpToPx(getResources(), 270), 0);
            }
        }, 100);
    }

    /**
     * Slides target horizontally from distance pixels to the right of its laid-out position back
     * to zero over 700 ms.
     */
    public void setSilde(View target, int distance, int delay) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translationX", distance, 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "translationY", 0, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(700);
        set.play(animatorX).with(animatorY);
        set.start();
    }

    @OnClick({R.id.tv_s2c_next, R.id.iv_s2c_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_s2c_back:
                ((App) getApplication()).playOnce(R.raw.click);
                finish();
                break;
            case R.id.tv_s2c_next:
                ((App) getApplication()).playOnce(R.raw.click);

                // Pro users and anyone with fewer than two recorded free uses go straight to the
                // clock. For example, freeTimes 1 passes, while freeTimes 2 falls through to the
                // ad check.
                if (isPro || PreferenceUtil.getInt("freeTimes", 0) < 2) {
                    startActivity(new Intent(this, ClockActivity.class));
                    finish();
                } else {
                    // With ads off, exhausted free uses still reach the clock; the popup appears
                    // only when isAdShow is true.
                    if (AppConstant.isAdShow) {
                        showPopTimesEnd();
                    } else {
                        startActivity(new Intent(this, ClockActivity.class));
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Holds whichever layer is current: first the pro purchase layer, and after a payment the
     * pro-shown layer. Every payment callback can then dismiss the one on screen before replacing
     * it.
     */
    AnyLayer anyLayer;

    private void showPopTimesEnd() {

        // Both iv_close and times_end_yes are registered as click targets. Either one closes this
        // popup through the layer.dismiss call at the end, and only yes goes on to open the pro
        // layer.
        AnyLayerUtil.getPop(this, R.layout.popwindow_timesend, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer layer, View view) {

                switch (view.getId()) {
                    case R.id.times_end_yes:
                        // For example, type 100 gives now "main2" and logs "pro_main2_get".
                        now = "main";
                        if (type == 100) {
                            now = "main2";
                        }
                        TXMD("pro_" + now + "_get");
                        // The pro layer is built from the prices gathered in initView. Its clicks
                        // route iv_pop_proback to a permission check plus a payment query, and
                        // ll_getpro_get to checkToPay, which may start a purchase.
                        anyLayer = App.getPro(App.prize, originalPrice, 0, S2CNextActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((App) getApplication()).playOnce(R.raw.click);
                                switch (view.getId()) {
                                    case R.id.iv_pop_proback:
                                        if (checkToPay(false)) {
                                            BFYMethod.getPayResultOfAlipay(S2CNextActivity.this, new PayResultListener() {
                                                @Override
                                                public void onPayResult(String errMsg) {
                                                    // The result is handled inside runOnUiThread, so
                                                    // layer changes and finish happen on the main thread
                                                    // whichever thread delivers it.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if ("payed".equals(errMsg)) {
                                                                PreferenceUtil.put("pro", true);
                                                                if (anyLayer != null && anyLayer.isShow()) {
                                                                    anyLayer.dismiss();
                                                                }
                                                                anyLayer = App.getProShow(S2CNextActivity.this);
                                                                isPro = true;
                                                                setViewAfter();
                                                            } else {
                                                                Toast.makeText(S2CNextActivity.this, getResources().getString(R.string.toast_unpayed_pro), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                        break;
                                    case R.id.ll_getpro_get:
                                        TXMD("pro_" + now + "_topay");
                                        checkToPay();
                                        break;
                                }
                            }
                        });
                        anyLayer.show();
                        break;
                }

                layer.dismiss();
            }
        }, R.id.iv_close, R.id.times_end_yes);

    }

    /**
     * Returns true only when READ_PHONE_STATE is already granted and payForPro has been started.
     * Otherwise it asks for the permission with request code 2, and onRequestPermissionsResult
     * starts payForPro once the permission is granted.
     */
    public boolean checkToPay() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
        } else {
            payForPro();
            return true;
        }

        return false;
    }

    /**
     * Same permission check, but it starts no purchase: true means the caller may query the
     * payment result now. False means the request went out with code 3, and that code's result
     * handler runs the query instead.
     */
    public boolean checkToPay(boolean isPhone) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // payForPro sets the toPay preference when it hands off to the payment chooser, so
        // returning to this screen triggers the follow-up checks.
        toPay = PreferenceUtil.getBoolean("toPay", false);
        if (toPay) {
            // The flag is cleared before any check runs, so the follow-up happens once per handoff
            // even if onResume fires again.
            toPay = false;
            PreferenceUtil.put("toPay", false);
            // The first query runs 1000 ms after resuming; if it is not "payed", a second query
            // follows another 1000 ms later, and only that second miss shows the failed-purchase
            // toast. BFYMethod.dialogCancel runs after a first-try success and after either
            // outcome of the second try.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BFYMethod.getPayResultOfAlipay(S2CNextActivity.this, new PayResultListener() {
                        @Override
                        public void onPayResult(String errMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ("payed".equals(errMsg)) {
                                        PreferenceUtil.put("pro", true);
                                        if (anyLayer != null && anyLayer.isShow()) {
                                            anyLayer.dismiss();
                                        }
                                        anyLayer = App.getProShow(S2CNextActivity.this);
                                        isPro = true;
                                        setViewAfter();
                                        TXMD("pro_" + now + "_payed");
                                        BFYMethod.dialogCancel();
                                    } else {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                BFYMethod.getPayResultOfAlipay(S2CNextActivity.this, new PayResultListener() {
                                                    @Override
                                                    public void onPayResult(String errMsg) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if ("payed".equals(errMsg)) {
                                                                    PreferenceUtil.put("pro", true);
                                                                    if (anyLayer != null && anyLayer.isShow()) {
                                                                        anyLayer.dismiss();
                                                                    }
                                                                    anyLayer = App.getProShow(S2CNextActivity.this);
                                                                    isPro = true;
                                                                    setViewAfter();
                                                                    TXMD("pro_" + now + "_payed");
                                                                } else {
                                                                    Toast.makeText(S2CNextActivity.this, getResources().getString(R.string.failed_purchase), Toast.LENGTH_SHORT).show();
                                                                }
                                                                BFYMethod.dialogCancel();
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                    });
                }
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BFYMethod.timerCancel();
    }

    /**
     * Queries the payment state first, so an already completed purchase grants pro without a new
     * payment. Otherwise it records toPay and isReq and opens the payment chooser with the bound
     * web view and App.prize.
     */
    public void payForPro() {
        BFYMethod.getPayResultOfAlipay(this, new PayResultListener() {
            @Override
            public void onPayResult(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("payed".equals(errMsg)) {
                            PreferenceUtil.put("pro", true);
                            if (anyLayer != null && anyLayer.isShow()) {
                                anyLayer.dismiss();
                            }
                            anyLayer = App.getProShow(S2CNextActivity.this);
                            isPro = true;
                            setViewAfter();
                        } else {
                            TXMD("pro_" + now + "_topay");
                            PreferenceUtil.put("toPay", true);
                            PreferenceUtil.put("isReq", true);
                            // Limits the chooser to one opening per second. currentTime starts at
                            // 0, so the first call always passes, while a second unpaid result 400
                            // ms later returns before chooseWithPayment.
                            if (System.currentTimeMillis() - currentTime < 1000) {
                                return;
                            }
                            currentTime = System.currentTimeMillis();
                            BFYMethod.chooseWithPayment(S2CNextActivity.this, true,
                                    true, false, wv, "pro_kitchen",
                                    "pro_kitchen", App.prize,
                                    true, new GoogleResultListener() {
                                        @Override
                                        public void onGooglePayResult(boolean success) {

                                        }

                                        @Override
                                        public void onClickGooglePay() {

                                        }
                                    }, "3", "0");
                        }
                    }
                });
            }
        });
    }

    /**
     * The backToMain preference makes Select2CookActivity finish itself in onResume, so a
     * successful purchase closes both screens.
     */
    private void setViewAfter() {
        PreferenceUtil.put("backToMain", true);
        PreferenceUtil.put("newPro", true);
        finish();
    }

    private long currentTime = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers an empty permissions array when a request is interrupted, and that
        // skips both handlers.
        if (permissions.length > 0) {
            switch (requestCode) {
                // Code 2 comes from checkToPay(); the purchase starts only if the permission is
                // now granted.
                case 2:
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    payForPro();
                    break;
                // Code 3 comes from checkToPay(boolean) and runs the payment query that the caller
                // skipped while the permission dialog was open.
                case 3:
                    BFYMethod.getPayResultOfAlipay(this, new PayResultListener() {
                        @Override
                        public void onPayResult(String errMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ("payed".equals(errMsg)) {
                                        PreferenceUtil.put("pro", true);
                                        if (anyLayer != null && anyLayer.isShow()) {
                                            anyLayer.dismiss();
                                        }
                                        anyLayer = App.getProShow(S2CNextActivity.this);
                                        isPro = true;
                                        setViewAfter();
                                    } else {
                                        Toast.makeText(S2CNextActivity.this, getResources().getString(R.string.toast_unpayed_pro), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Default price shown in the pro layer until onMoneyResult supplies a non-empty original
     * price.
     */
    private String originalPrice = "66.00";

    /**
     * Passed into BFYMethod.chooseWithPayment; the view-binding class assigns it.
     */
    @BindView(R.id.wb)
    WebView wv;

    // Event tracking hook; does nothing.
    public void TXMD(String event) {
    }
}
