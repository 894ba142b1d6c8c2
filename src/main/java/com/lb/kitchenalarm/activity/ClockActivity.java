/*
 * Runs one kitchen countdown screen. It reads the chosen dish and an "hh:mm:ss" or "mm:ss" time
 * from preferences, shows a 3-2-1 overlay, and then starts a background thread. Once a second that
 * thread recomputes the remaining hours, minutes and seconds and posts countdownTask to the UI
 * thread to redraw them. In the last ten seconds countdownTask starts a looping alarm sound, a
 * blinking text color and, when allowed, a blinking camera torch, all driven by delayed runnables
 * on the shared handler. A natural end or a confirmed stop shows a popup, prepends a history
 * record to preferences, and releaseAll stops the thread, queued runnables, players and camera.
 */
package com.lb.kitchenalarm.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.application.App;
import com.lb.kitchenalarm.base.BaseActivity;
import com.lb.kitchenalarm.util.AnimUtil;
import com.lb.kitchenalarm.util.AnyLayerUtil;
import com.lb.kitchenalarm.util.CalendarReminderUtils;
import com.lb.kitchenalarm.util.CommonUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;
import com.lb.kitchenalarm.view.BETextView;
import com.zalretec.lib.BFYMethod;

import java.io.IOException;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class ClockActivity extends BaseActivity {

    @BindView(R.id.iv_clock_pic)
    ImageView iv_clock_pic;
    @BindView(R.id.bet_decount)
    BETextView bet_decount;
    @BindView(R.id.surfaceview)
    SurfaceView surfaceview;
    @BindView(R.id.rly_ksjs)
    RelativeLayout rly_ksjs;
    @BindView(R.id.iv_colock_pointer)
    ImageView iv_colock_pointer;
    Camera camera;
    Camera.Parameters parameters;
    /**
     * Selects the picture: 0 is egg, 1 is fish and 100 is a custom food chosen by nowFoodType. -1
     * hides the picture and shows a dial with a rotating pointer, and it also skips the pulse
     * animation and the history record.
     */
    int type = 0;// 0代表鸡蛋
    /**
     * -1 means the time has no hour part, so the display and the history omit it; setData also
     * turns a stored hour of 0 into -1.
     */
    int hour = -1;
    int minutes = 0;
    int second = 0;
    /**
     * Absolute wall-clock end of the countdown in ms, set once in decountTime and read by the
     * countdown thread.
     */
    long endTime = 0;
    /**
     * Set when the real countdown starts, after the 3-2-1 overlay; saveHistory measures elapsed
     * time from it.
     */
    long startTime = 0;
    String time = "";
    /**
     * Set on the first tick inside the final ten seconds, so the alarm, blinking and torch start
     * only once; while true, the alarm completion listener replays the sound.
     */
    boolean isAlarm = false;
    /**
     * Read when the activity instance is created; decountTime and countdownTask clear these flags
     * and their stored preferences if the needed permission is missing.
     */
    boolean notice = PreferenceUtil.getBoolean("notice", false);
    boolean flash = PreferenceUtil.getBoolean("flash", false);
    Thread decountThread;
    /**
     * Runs every delayed step of this screen on the main thread; handleMessage takes no action for
     * MSG_END.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_END:
                    break;
            }
        }
    };
    public static final int MSG_END = 1;

    /**
     * Indexed by the stored "cook" value, so that value must fall inside the array for the current
     * type.
     */
    int[] eggIds = {R.mipmap.egg_1, R.mipmap.egg_2, R.mipmap.egg_3};
    int[] fishIds = {R.mipmap.fish_1, R.mipmap.fish_2};

    @Override
    protected int getLayout() {
        return R.layout.activity_clock;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Counts one use per opened countdown for users without "pro".
        if (!PreferenceUtil.getBoolean("pro", false)) {
            PreferenceUtil.put("freeTimes", PreferenceUtil.getInt("freeTimes", 0) + 1);
        }
        getSwipeBackLayout().setEnableGesture(false);
        // setData must run first so the time fields and text are in place before the overlay's
        // last step starts the countdown.
        setData();
        showDeCount();
        ScaleAnimation scaleAnimation;
        if (type != -1) {
            scaleAnimation = new ScaleAnimation(1.1f, 0.8f, 1.1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(900);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            iv_clock_pic.startAnimation(scaleAnimation);
        }
    }

    private void setData() {
        type = PreferenceUtil.getInt("type", 0);
        time = PreferenceUtil.getString("time", "");
        // "01:05:07" splits into three parts and fills hour, minutes and second; "05:07" has two
        // parts and leaves hour at -1.
        String[] split = time.split(":");
        if (split.length == 3) {
            hour = Integer.parseInt(split[0]);
            // A zero hour becomes -1, so "00:05:07" is shown as "05:07".
            hour = hour <= 0 ? -1 : hour;
            minutes = Integer.parseInt(split[1]);
            second = Integer.parseInt(split[2]);
        } else {
            minutes = Integer.parseInt(split[0]);
            second = Integer.parseInt(split[1]);
        }
        int selectCook = PreferenceUtil.getInt("cook", 0);
        if (type == 0) {
            iv_clock_pic.setImageResource(eggIds[selectCook]);
        } else if (type == 1) {
            iv_clock_pic.setImageResource(fishIds[selectCook]);
        } else if (type == 100) {
            int nowFoodType = PreferenceUtil.getInt("nowFoodType", 0);
            iv_clock_pic.setImageResource(AnyLayerUtil.cookIds[nowFoodType]);
        } else if (type == -1) {
            iv_clock_pic.setVisibility(View.GONE);
            rly_ksjs.setVisibility(View.VISIBLE);
            // Starts the one-minute pointer rotation after 3000 ms, just after the 2700 ms 3-2-1
            // overlay ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_colock_pointer.startAnimation(AnimUtil.rotate2(359,60*1000));
                }
            },3000);
        }
        // Pads each field to two digits and drops the hour when it is -1; hour 1, minutes 5 and
        // second 7 give "01:05:07".
        bet_decount.setText(new StringBuilder().append(hour == -1 ? "" : hour >= 10 ? hour + ":" : "0" + hour + ":").append(minutes >= 10 ? minutes : "0" + minutes).append(":").append(second >= 10 ? second : "0" + second).toString());
    }

    private void showDeCount() {
        AnyLayer anyLayer = AnyLayerUtil.showDecount(this);
        BETextView tv_decount = anyLayer.getView(R.id.tv_decount);
        tv_decount.setText("3");
        ((App) getApplication()).playOnce(R.raw.decount);
        // Each step waits 900 ms, so the overlay reads 3, 2, 1 and closes after 2700 ms.
        deCount(anyLayer, 3, tv_decount, 900);
        anyLayer.show();
    }

    /**
     * Each posted step either shows i - 1 and schedules the next step, or at i = 1 closes the
     * overlay, starts the real countdown and releases the intro sound player.
     */
    public void deCount(AnyLayer anyLayer, int i, BETextView tv_decount, int duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (i > 1) {
                    tv_decount.setText("" + (i - 1));
                    deCount(anyLayer, i - 1, tv_decount, duration);
                } else {
                    anyLayer.dismiss();
                    decountTime();
                    ((App) getApplication()).releasePlayer();
                }
            }
        }, duration);

    }

    public void decountTime() {
        // Converts the hour field to ms and counts nothing when it is -1.
        int delayMillis = hour != -1 && hour > 0 ? hour * 60 * 60 * 1000 : 0;
        startTime = System.currentTimeMillis();
        // For 1 h 5 min 7 s the end lies 3,600,000 + 307,000 = 3,907,000 ms after startTime.
        endTime = startTime + (60 * minutes + second) * 1000 + delayMillis;
        if (notice) {
            // Without calendar permission the reminder setting is turned off, both for this run
            // and in preferences.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
                    == PackageManager.PERMISSION_GRANTED) {
                CalendarReminderUtils.addCalendarEvent(this, getResources().getString(R.string.app_name), getResources().getString(R.string.notify_is_finish), endTime, 0);
            } else {
                notice = false;
                PreferenceUtil.put("notice", false);
            }
        }
        // Loops until the end time passes or releaseAll sets release. Each pass writes the
        // remaining time into the shared fields and posts countdownTask to redraw them.
        decountThread = new Thread() {
            public void run() {
                long now = System.currentTimeMillis();
                while (now < endTime && !release) {
                    if (hour != -1) {
                        // Hours update only when the display has an hour part, so a missing hour
                        // stays -1.
                        hour = (int) ((endTime - now) / (1000 * 60 * 60));
                    }
                    // With 3,907,000 ms left: hour is 1, minutes is 307,000 / 60,000 = 5 and
                    // second is 3,907 % 60 = 7.
                    minutes = (int) ((endTime - now) % (1000 * 60 * 60) / (1000 * 60));
                    second = (int) ((endTime - now) / 1000 % (60));
                    runOnUiThread(countdownTask);
                    try {
                        // An interrupt from releaseAll cuts this sleep short; the exception is
                        // only printed, and the loop then exits because release is already true.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    now = System.currentTimeMillis();
                }
                // A released run ends silently. Only a natural end clears isAlarm, which lets the
                // alarm listener release its player, and shows the finish popup.
                if (!release) {
                    isAlarm = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noticeFinish();
                        }
                    });
                }
            }
        };
        decountThread.start();

    }

    int frameIndex = 0;
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Cycles through 1 to 6 and then 0.
            frameIndex++;
            frameIndex = frameIndex > 6 ? 0 : frameIndex;
            // The view is null once the binding has been cleared, so posts that arrive late skip
            // the redraw.
            if (bet_decount != null) {
                bet_decount.setText(new StringBuilder().append(hour == -1 ? "" : hour >= 10 ? hour + ":" : "0" + hour + ":").append(minutes >= 10 ? minutes : "0" + minutes).append(":").append(second >= 10 ? second : "0" + second).toString());
                // Matches once 1 to 10 s remain; hour <= 0 covers both a zero hour and the no-hour
                // value -1.
                if (hour <= 0 && minutes == 0 && second <= 10 && second > 0 && !isAlarm) {
                    if (flash) {
                        if (ActivityCompat.checkSelfPermission(ClockActivity.this, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                            // 20 steps of 500 ms blink the torch for about ten seconds, matching
                            // the 40 text steps of 250 ms below.
                            loop(20, 500);
                        } else {
                            flash = false;
                            PreferenceUtil.put("flash", false);
                        }
                    }
                    loopText(40, 250);
                    isAlarm = true;
                    ((App) getApplication()).playAlarm(R.raw.alarm, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Replays the alarm each time it ends, until the countdown thread
                            // clears isAlarm at the natural end.
                            if (isAlarm) {
                                mediaPlayer.start();
                            } else {
                                ((App) getApplication()).releasePlayer();
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Counts times down to 1, one step every duration ms. Even values give orange and odd values
     * the light main color, so times = 40 starts orange and the last step, times = 1, leaves the
     * normal color.
     */
    private void loopText(int times, int duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bet_decount != null) {
                    if ((times - 1) % 2 == 1) {
                        bet_decount.setTextColor(0xfffc732e);
                    } else {
                        bet_decount.setTextColor(getResources().getColor(R.color.main_light));
                    }
                    Log.i("zzz",(times-1)+","+bet_decount.getTextColors());
                    if (times > 1) {
                        loopText(times - 1, duration);
                    }
                }
            }
        }, duration);
    }

    AnyLayer popLayer;

    @OnClick(R.id.tv_clock_endding)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clock_endding:
                ((App) getApplication()).pauseAlarm();
                ((App) getApplication()).playOnce(R.raw.endding);
                noticeEndding();
                break;
        }

    }

    /**
     * Replaces any open popup with a stop confirmation. "No" plays a click, restarts the paused
     * alarm and keeps counting. The other button removes the calendar reminder, stops everything,
     * records the partial time and finishes.
     */
    private void noticeEndding() {
        ((App) getApplication()).playOnce(R.raw.endding);
        if (popLayer != null && popLayer.isShow()) {
            popLayer.dismiss();
        }
        popLayer = AnyLayerUtil.getPop(this, R.layout.popwindow_notice_toend, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                if (view.getId() == R.id.tv_notice_no) {
                    ((App) getApplication()).playOnce(R.raw.click);
                    ((App) getApplication()).reStartAlarm();
                    anyLayer.dismiss();
                } else {
                    ((App) getApplication()).playOnce(R.raw.endding);
                    if (notice) {
                        CalendarReminderUtils.deleteCalendarEvent(ClockActivity.this,getResources().getString(R.string.app_name));
                    }
                    // Asks the screens under this one to close as well; onResume here finishes on
                    // the same flag.
                    PreferenceUtil.put("backToMain", true);
                    // Stops the thread first, so it cannot overwrite hour, minutes and second
                    // while saveHistory recomputes them.
                    releaseAll();
                    saveHistory(false);
                    finish();
                }
            }
        }, R.id.tv_notice_yes, R.id.tv_notice_no);
    }

    /**
     * Called on the UI thread when the countdown ends on its own, and records the full planned
     * time before the popup appears.
     */
    private void noticeFinish() {
        ((App) getApplication()).playOnce(R.raw.finish);
        ((App) getApplication()).releaseAlarmPlayer();
        if (popLayer != null && popLayer.isShow()) {
            popLayer.dismiss();
        }
        saveHistory(true);
        popLayer = AnyLayerUtil.getPop(this, R.layout.popwindow_already, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                anyLayer.dismiss();
                if (view.getId() == R.id.iv_already_close) {
                    ((App) getApplication()).playOnce(R.raw.click);
                    PreferenceUtil.put("backToMain", true);
                    releaseAll();
                    finish();
                } else if (view.getId() == R.id.tv_already_no) {
                    // Shares text with a market link and sets backToMain without finishing; when
                    // the user returns, onResume sees the flag and finishes the screen.
                    BFYMethod.shareTextWithMarketUrl(ClockActivity.this, AppUtils.getAppName(), 0);
                    PreferenceUtil.put("backToMain", true);
                } else {
                    ((App) getApplication()).playOnce(R.raw.click);
                    PreferenceUtil.put("backToMain", true);
                    releaseAll();
                    finish();
                }
            }
        }, R.id.tv_already_yes, R.id.tv_already_no, R.id.iv_already_close);
    }

    /**
     * The dial type -1 records nothing. A stopped run replaces time with the elapsed time, while a
     * finished run keeps the planned time string.
     */
    private void saveHistory(boolean isFinish) {
        if (type != -1) {
            if (!isFinish) {
                long elapsed = System.currentTimeMillis() - startTime;
                hour = hour != -1 ? (int) (elapsed / (1000 * 60 * 60)) : hour;
                minutes = (int) (elapsed % (1000 * 60 * 60) / (1000 * 60));
                second = (int) (elapsed / 1000 % (60));
                // Drops a zero hour and pads the other fields; 125,000 ms elapsed with no hour
                // gives "02:05".
                time = new StringBuilder().append(hour <= 0 ? "" : hour < 10 ? "0" + hour + ":" : "" + hour + ":").append(minutes < 10 ? "0" + minutes + ":" : minutes + ":").append(second < 10 ? "0" + second : second).toString();
            }
            // Egg is stored as 5, fish as 6, and a custom food as its nowFoodType index.
            int cookTypes = type == 0 ? 5 : type == 1 ? 6 : type == 100 ? PreferenceUtil.getInt("nowFoodType", 0) : -1;
            String cookNames = type == 0 ? getResources().getString(R.string.string_egg) : type == 1 ? getResources().getString(R.string.string_fish) : type == 100 ? PreferenceUtil.getString("nowFoodName", "") : "";
            // Prepends the new record, so history reads newest first; each record starts with
            // "_V_" and its fields are joined by "!x!".
            PreferenceUtil.put("history", "_V_" + CommonUtil.getTodays() + "!x!" + cookTypes + "!x!" + cookNames + "!x!" + time + PreferenceUtil.getString("history", ""));
        }

    }

    @Override
    public void onBackPressed() {
        // Back only opens the stop confirmation, and only when no popup is showing, so it never
        // closes the activity directly.
        if (popLayer == null || !popLayer.isShow()) {
            noticeEndding();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAll();
    }


    /**
     * Can run more than once, for example from a popup action and then from onDestroy; the thread
     * and camera are nulled after release, so later calls skip them.
     */
    public void releaseAll() {
        if (decountThread != null) {
            if (!decountThread.isInterrupted()) {
                // release is set before interrupting, so the thread sees it as soon as its sleep
                // is cut short.
                release = true;
                decountThread.interrupt();
                decountThread = null;
            }
        }
        // Drops the steps still queued (the 3-2-1 intro, the pointer start, the blinks), so none
        // of them starts the countdown or touches an unbound view once the run has ended.
        handler.removeCallbacksAndMessages(null);
        // Keeps pending torch steps from reopening or toggling the camera.
        loop = false;
        ((App) getApplication()).releasePlayer();
        ((App) getApplication()).releaseAlarmPlayer();
        if (camera != null) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.release();
            camera = null;
        }
    }

    boolean loop = true;
    boolean release = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen once a popup action has asked to go back to the main screen, such as
        // after sharing.
        if (PreferenceUtil.getBoolean("backToMain", false)) {
            finish();
        }
    }

    /**
     * Each step turns the torch on for even times and off for odd times, and reposts itself until
     * times reaches 1, where the torch stays off and the preview stops. The camera opens on the
     * first step with a preview on surfaceview and stays open until releaseAll.
     */
    public void loop(int times, int duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loop) {
                        if (camera == null) {
                            camera = Camera.open();
                            parameters = camera.getParameters();
                            camera.setPreviewDisplay(surfaceview.getHolder());
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(parameters);
                            camera.startPreview();
                        }
                        if ((times - 1) % 2 == 1) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        }
                        camera.setParameters(parameters);
                        if (times > 1) {
                            loop(times - 1, duration);
                        } else {
                            camera.stopPreview();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, duration);

    }

    /**
     * Fades the view's alpha from 0.1 to 1 over duration ms.
     */
    public void setTo1(final View view, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.1f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setAlpha(cVal);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * The reverse fade, from 1 down to 0.1 over duration ms.
     */
    public void setTo0(final View view, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setAlpha(cVal);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

}
