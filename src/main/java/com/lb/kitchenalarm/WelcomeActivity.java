/*
 * Runs the splash screen: for each app version it shows a notice dialog and a permission prompt
 * until the notice is accepted, then reports through BFYMethod, spins the logo and either opens
 * MainActivity for "pro" users or asks the server whether to show a splash ad. The ad decision
 * takes two chained requests, a server timestamp and then a signed config request. After that, the
 * ad SDK's callbacks drive navigation through onADDismissed, onNoAD and the canJump flag, which is
 * shared with onPause and onResume. Most paths end in startToMain; a main-thread handler delays
 * that exit after a failed ad and is cleared on destroy.
 */
package com.lb.kitchenalarm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lb.kitchenalarm.base.BaseActivity;
import com.lb.kitchenalarm.rectification.RectificationUtil;
import com.lb.kitchenalarm.util.AnimUtil;
import com.lb.kitchenalarm.util.AppConstant;
import com.lb.kitchenalarm.util.CommonUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zalretec.lib.BFYConfig;
import com.zalretec.lib.BFYMethod;
import com.zalretec.lib.BaseEntity;
import com.zalretec.lib.ConfigInfo;
import com.zalretec.lib.ResponseDate;
import com.zalretec.lib.ResponseListener;
import com.zalretec.lib.http.APIFunction;
import com.zalretec.lib.http.RxService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as its own SplashADListener, so the ad SDK calls back into the on-AD methods of this class.
 */
public class WelcomeActivity extends BaseActivity implements SplashADListener {

    @BindView(R.id.iv_zp_welcome)
    ImageView iv_zp_welcome;


    @BindView(R.id.splash_container)
    ViewGroup container;

    /**
     * Format for the skip control's text, filled with the whole seconds left by onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * Set by onResume and next and cleared by onPause; a dismissal that arrives while paused only
     * arms it, and the following onResume then performs the jump.
     */
    public boolean canJump = false;
    private SplashAD splashAD;

    @Override
    public void onADClicked() {

    }

    @BindView(R.id.skip_view)
    TextView skipView;

    /**
     * Minimum time in milliseconds the splash stays up after an ad fails to load, measured from
     * fetchSplashADTime.
     */
    private int minSplashTimeWhenNoAD = 5000;
    /**
     * Wall-clock time when the last ad fetch began; zero until fetchSplashAD runs.
     */
    private long fetchSplashADTime = 0;
    /**
     * Bound to the main looper so the delayed exit posted by onNoAD runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Resets the global ad flag, which the review branch of showAdResponse may clear again, and
     * turns off the swipe-back gesture so a swipe cannot close the splash. It then starts the
     * dialog chain.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        AppConstant.isAdShow = true;
        getSwipeBackLayout().setEnableGesture(false);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping opens MainActivity at once instead of waiting for the ad to end.
                startToMain();
            }
        });
        showTipDialog();
    }

    /**
     * When the stored version name matches the current one, this skips both the notice and the
     * permission prompt. For example, after accepting on 1.2 and updating to 1.3, the notice shows
     * again.
     */
    private void showTipDialog() {
        // The tip dialog is shown once per app version
        if(SPUtils.getInstance().getString("tipVersion", "").equals(AppUtils.getAppVersionName())){
            initBfySplashSdk();
            return;
        }
        RectificationUtil.showTipDialog(this, new RectificationUtil.DialogClickCallback() {
            @Override
            public void onSure() {
                // Stored before the permission check, so a later launch of this version goes
                // straight to the splash even if the permission prompt is declined.
                SPUtils.getInstance().put("tipVersion", AppUtils.getAppVersionName());
                showPermissionDialog();
            }

            @Override
            public void onCancel() {
                // Declining leads to a second confirmation instead of closing at once.
                showTipDialogAgain();
            }
        });
    }

    /**
     * Confirming here loops back to the first notice; declining finishes this activity without
     * opening MainActivity.
     */
    private void showTipDialogAgain() {
        RectificationUtil.showTipDialogAgain(this, new RectificationUtil.DialogClickCallback() {
            @Override
            public void onSure() {
                showTipDialog();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * Checks phone-state and both storage permissions. Only if any of the three is missing does it
     * explain and request them; otherwise it moves on at once.
     */
    private void showPermissionDialog() {
        int perResultCallPhone = ActivityCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_PHONE_STATE);
        int perResultOut = ActivityCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int perResultIn = ActivityCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (perResultCallPhone != PackageManager.PERMISSION_GRANTED || perResultOut != PackageManager.PERMISSION_GRANTED
                || perResultIn != PackageManager.PERMISSION_GRANTED) {
            RectificationUtil.showPermission(WelcomeActivity.this, 0, new RectificationUtil.DialogClickCallback() {
                @Override
                public void onSure() {
                    // Asks for all three together with request code 1; the answer arrives in
                    // onRequestPermissionsResult, which continues to animToMain.
                    ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }

                @Override
                public void onCancel() {
                    // Refusing the explanation continues to the splash without requesting
                    // anything.
                    initBfySplashSdk();
                }
            });
        } else {
            initBfySplashSdk();
        }
    }

    /**
     * Only forwards to animToMain.
     */
    private void initBfySplashSdk() {
        animToMain();
    }

    /**
     * Records the start time for the minimum-display math in onNoAD. It then creates the splash ad
     * with skipContainer as its skip control and loads it into container, with this activity
     * receiving the callbacks.
     */
    private void fetchSplashAD(Activity activity, ViewGroup container, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so these keys cannot leave the splash early; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both requests are subscribed on the io scheduler with no observeOn, so their callbacks
     * arrive on a background thread; that is why the ad fetch is posted with runOnUiThread. The
     * first request fetches a server timestamp, and an error goes to MainActivity.
     */
    private void showAdResponse() {
        RxService.createApi(APIFunction.class)
                .getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDate responseDate) {
                        // When the code is not 0 there is no ad config to fetch, so the splash
                        // moves on to MainActivity, as onError does.
                        if (responseDate.getCode() == 0) {
                            String appId = BFYConfig.zalreTecAppid;
                            String appSecret = BFYConfig.zalreTecSecretKey;
                            // Signs the three fields in a fixed order. For example, a timestamp of
                            // 1700000000 hashes the string
                            // appId=<id>&appSecret=<secret>&timeStamp=1700000000.
                            String sign = CommonUtil.md5("appId=" + appId + "&appSecret=" + appSecret + "&timeStamp=" + responseDate.getData());
                            // LinkedHashMap keeps the parameters in insertion order: sign, appId,
                            // timeStamp.
                            Map<String, String> params = new LinkedHashMap<>();
                            params.put("sign", sign);
                            params.put("appId", appId);
                            params.put("timeStamp", responseDate.getData() + "");
                            RxService.createApi(APIFunction.class)
                                    .getConfig(params)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Observer<BaseEntity<ConfigInfo>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(BaseEntity<ConfigInfo> configInfoBaseEntity) {
                                            // A config without update_version leads straight to
                                            // MainActivity.
                                            if (configInfoBaseEntity.getData().getUpdate_version() != null) {
                                                String new_more_app = configInfoBaseEntity.getData().getNew_more_app().toLowerCase().trim();
                                                int version = Integer.parseInt(configInfoBaseEntity.getData().getUpdate_version());
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The mode "on" always shows the ad, "review" shows
                                                        // it only when the installed version code is below
                                                        // update_version, and any other value skips it. For
                                                        // example, installed 10 with update_version 11 shows
                                                        // the ad, while 11 with 11 clears isAdShow and opens
                                                        // MainActivity.
                                                        if (new_more_app.equals("on")) {
                                                            fetchSplashAD(WelcomeActivity.this, container, skipView,
                                                                    getGdtId(),
                                                                    getGdtPosId(), WelcomeActivity.this, 0);
                                                        } else if (new_more_app.equals("review")) {
                                                            if (CommonUtil.getVersionCode(WelcomeActivity.this) < version) {
                                                                fetchSplashAD(WelcomeActivity.this, container, skipView,
                                                                        getGdtId(), getGdtPosId(),
                                                                        WelcomeActivity.this, 0);
                                                            } else {
                                                                AppConstant.isAdShow = false;
                                                                startToMain();
                                                            }
                                                        } else {
                                                            startToMain();
                                                        }
                                                    }
                                                });
                                            } else {
                                                startToMain();
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed config request also ends the splash.
                                            startToMain();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            startToMain();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        startToMain();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Picks the ad app id by the app's display name; a name outside the four cases falls back to
     * the first case's id.
     */
    private String getGdtId() {
        String gdtId;
        switch (AppUtils.getAppName()) {
            case "厨房计时器":
                gdtId = "YOUR_GDT_APP_ID_A";
                break;
            case "烹饪计时器":
                gdtId = "YOUR_GDT_APP_ID_B";
                break;
            case "厨房定时器":
                gdtId = "YOUR_GDT_APP_ID_C";
                break;
            case "智能烹饪闹钟":
                gdtId = "YOUR_GDT_APP_ID_D";
                break;
            default:
                gdtId = "YOUR_GDT_APP_ID_A";
        }
        return gdtId;
    }

    /**
     * Uses the same name cases and the same fallback as getGdtId, so the app id and position id
     * always come from the same case.
     */
    private String getGdtPosId() {
        String posId;
        switch (AppUtils.getAppName()) {
            case "厨房计时器":
                posId = "YOUR_GDT_POS_ID_A";
                break;
            case "烹饪计时器":
                posId = "YOUR_GDT_POS_ID_B";
                break;
            case "厨房定时器":
                posId = "YOUR_GDT_POS_ID_C";
                break;
            case "智能烹饪闹钟":
                posId = "YOUR_GDT_POS_ID_D";
                break;
            default:
                posId = "YOUR_GDT_POS_ID_A";
        }
        return posId;
    }

    /**
     * Routed through next, so a dismissal during a pause waits for onResume.
     */
    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onNoAD(AdError adError) {

        /** 如果加载广告失败，则直接跳转 */
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//为防止加载广告失败后立刻跳离开启页的情况，记录从拉广告到广告加载失败所消耗的时间，保证开启页至少存在一定时间
        // For example, a failure 1200 ms after the fetch posts the exit with a 3800 ms delay, and
        // a failure after 6000 ms posts it with no delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startToMain();
            }
        }, shouldDelayMills);
    }

    /**
     * Shows the skip control once the ad is on screen.
     */
    @Override
    public void onADPresent() {
        skipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADExposure() {

    }

    /**
     * Rounds to the nearest second: 4600 ms left shows 5, and 4400 ms shows 4.
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        if (null != skipView) {
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_welcome;
    }

    /**
     * Runs after the request made in showPermissionDialog and continues to animToMain whether or
     * not the permissions were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("flash", true);
            } else if (permissions[i].equals(Manifest.permission.READ_CALENDAR) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("notice", true);
            }
        }
        animToMain();
    }

    /**
     * Clearing canJump means an ad dismissal while paused does not navigate right away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    /**
     * On the first resume canJump is still false, so nothing jumps and it becomes true. If
     * onADDismissed ran during a pause, next has set canJump, so this resume calls next again,
     * which now opens MainActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;

    }

    /**
     * Drops any pending delayed exit from onNoAD so it cannot start MainActivity after this
     * activity is gone.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Navigates only when canJump is already set; otherwise it just sets it, so the next call from
     * onResume or a dismissal performs the jump.
     */
    private void next() {
        if (canJump) {
            startToMain();
        } else {
            canJump = true;
        }
    }

    /**
     * Reports through BFYMethod with no-op callbacks, then spins the logo. Without the "pro" flag
     * it also starts the ad decision, and the animation's end does nothing, so leaving depends on
     * the ad callbacks. With the flag, the end of the animation opens MainActivity.
     */
    private void animToMain() {
        BFYMethod.reportWithResultCode(WelcomeActivity.this, new ResponseListener() {
            @Override
            public void onReportResultCode(int respCode) {

            }

            @Override
            public void onParamResultCode(String respCode, String status) {

            }

            @Override
            public void onMoneyResult(String money, String originalPrice) {

            }

            @Override
            public void onUpdateParamResult(String version, String forceUpdate) {

            }
        });
        if (!PreferenceUtil.getBoolean("pro", false)) {
            showAdResponse();
            iv_zp_welcome.startAnimation(AnimUtil.rotate(WelcomeActivity.this, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }, 360, 2000));
        } else {
            iv_zp_welcome.startAnimation(AnimUtil.rotate(WelcomeActivity.this, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startToMain();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }, 360, 2000));
        }
    }

    /**
     * Opens MainActivity and finishes the splash, so Back from MainActivity does not return to it.
     */
    private void startToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

}
