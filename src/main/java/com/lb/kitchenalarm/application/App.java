/*
 * Application class that sets up app-wide state at startup and offers static helpers for the
 * purchase pop-ups and for sound playback. onCreate stores the instance, loads the shared
 * typeface, reads the package version for BFYConfig and starts JPush, after first playing the
 * click sound silently. play, playTry and playOnce share the player field, so each call stops and
 * releases whatever that field held before. alarmPlayer is a separate field, so an alarm can sound
 * alongside clicks. The "volume" preference is read as a percentage and divided by 100 for each
 * player.
 */
package com.lb.kitchenalarm.application;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.adapter.ProAdapter;
import com.lb.kitchenalarm.util.PreferenceUtil;
import com.lb.kitchenalarm.view.LoopViewPager;
import com.zalretec.lib.BFYConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

import per.goweii.anylayer.Alignment;
import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class App extends LitePalApplication {
    private MediaPlayer player;
    private MediaPlayer alarmPlayer;

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static App instance;
    /**
     * Loaded once in onCreate and shared through static access; it is null before then.
     */
    public static Typeface typeface;

    /**
     * Default for the "volume" preference, read as a percentage, so 100 plays at full volume.
     */
    public static final int defaultVoice = 100;

    public static final boolean isProduction = true;
    public static final boolean weChatPay = true;
    public static final String orderName = "pro_kitchen";

    /**
     * Held statically, so the value lasts for the whole process rather than for one screen; it
     * stays 0 until the setter is called.
     */
    private static long lastCheckCodeTime = 0;

    public static long getLastCheckCodeTime() {
        return lastCheckCodeTime;
    }

    public static void setLastCheckCodeTime(long lastCheckCodeTime) {
        App.lastCheckCodeTime = lastCheckCodeTime;
    }

    /**
     * Chinese and English page images for the purchase pop-up. getPro picks one array by the
     * "lang" preference, and a position selects the matching page in either array.
     */
    static int[] imageIds_ch = {
            R.mipmap.pro_times,R.mipmap.pro_ads,R.mipmap.pro_more
    };
    static int[] imageIds_en = {
            R.mipmap.pro_times_en,R.mipmap.pro_ads_en,R.mipmap.pro_more_en
    };
    public static String prize = "12";

    public synchronized static App getInstance() {
        return instance;
    }

    @Override
    public Resources getResources() {
        //禁止改变字体
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1;
        res.updateConfiguration(null, null);
        return res;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Plays the click sound at zero volume through playTry, and the player releases itself
        // when the clip ends.
        playTry(R.raw.click);
        instance = this;
        // createFromAsset throws if the font file is missing from assets, which stops startup.
        typeface = Typeface.createFromAsset(instance.getAssets(), "fonts/BEBAS___.ttf");
        PackageInfo packInfo = null;
        try {
            packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The versionName from the package info goes to BFYConfig together with the app name and
        // the package name.
        String version = packInfo.versionName;
        BFYConfig.initialize(getString(R.string.app_name), getPackageName(), "YOUR_APP_ID", "YOUR_APP_SECRET", version);

        // 极光推送初始化
        JPushInterface.setDebugMode(true);     // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);             // 初始化 JPush
    }

    /**
     * Builds the bottom purchase pop-up but does not show it; the caller shows the returned layer.
     * It sets the price text, shows the original price after a ¥ sign and adds a looping pager of
     * feature images that starts with the one at position. position must be a valid index into the
     * image arrays (0 to 2), because imageIds[position] is read directly.
     */
    public static AnyLayer getPro(String price, String originalPrice, int position, Context mContext, View.OnClickListener listener) {
        View proView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_getpro, null);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        LoopViewPager vp_getpro = proView.findViewById(R.id.vp_getpro);
        final TextView tv_price = proView.findViewById(R.id.tv_pro_price);
        TextView tv_ordinal = proView.findViewById(R.id.tv_original_price);
        tv_price.setText(mContext.getString(R.string.pro_xsg) + price);
        tv_ordinal.setText("¥" + originalPrice);
        ViewGroup.LayoutParams lp = vp_getpro.getLayoutParams();
        // Keeps the pager at a 375-wide by 481-tall ratio; a 750-pixel-wide screen gives a
        // 962-pixel-tall pager.
        lp.height = width * 481 / 375;
        vp_getpro.setLayoutParams(lp);
        LinearLayout ll_getpro_get = proView.findViewById(R.id.ll_getpro_get);
        final LinearLayout ll_alpha = proView.findViewById(R.id.ll_alpha);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_alpha.getLayoutParams();
        // Places the indicator row 180/375 of the screen width above the bottom, which is 360
        // pixels on a 750-pixel-wide screen.
        params.bottomMargin = width * 180 / 375;
        ll_alpha.setLayoutParams(params);

        List<ImageView> list = new ArrayList<>();

        int[] imageIds;
        if (PreferenceUtil.getInt("lang", 0) == 1) {
            imageIds = imageIds_en;
        } else {
            imageIds = imageIds_ch;
        }
        // list and order are filled with the chosen image first and then the rest; the adapter
        // shows order.
        int[] order = new int[imageIds.length];
        // Worked example: with position 1 and three images, order becomes pro_ads, pro_times,
        // pro_more, so the chosen image is page 0 and the others keep their relative order.
        order[0] = imageIds[position];
        ImageView firstImage = new ImageView(mContext);
        firstImage.setBackgroundResource(imageIds[position]);
        list.add(firstImage);
        for (int i = 0; i < imageIds.length; i++) {
            if (i != position){
                // list.size() is the next free slot in order, because both grow together.
                order[list.size()] = imageIds[i];
                ImageView imageView = new ImageView(mContext);
                imageView.setBackgroundResource(imageIds[i]);
                list.add(imageView);
            }
        }
        ProAdapter proAdapter = new ProAdapter(order, mContext);
        vp_getpro.setAdapter(proAdapter);
        vp_getpro.setLooperPic(true);
        vp_getpro.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < ll_alpha.getChildCount(); i++) {
                    if (position == i) {
                        ll_alpha.getChildAt(i).setAlpha(1);
                    } else {
                        ll_alpha.getChildAt(i).setAlpha(0.2f);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        AnyLayer anyLayer = AnyLayer.with(mContext)
                .cancelableOnTouchOutside(true)
                .contentView(proView)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.ALIGN_BOTTOM, true)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(0x66000000)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // The close button plays the click sound and dismisses the layer only
                        // while it is showing. The buy and back ids fall through to the caller's
                        // listener.
                        if (view.getId() == R.id.pro_close) {
                            if (anyLayer != null && anyLayer.isShow()) {
                                ((App)mContext.getApplicationContext()).playOnce(R.raw.click);
                                anyLayer.dismiss();
                            }
                            return;
                        }
                        listener.onClick(view);
                    }
                }, R.id.ll_getpro_get, R.id.pro_close,R.id.iv_pop_proback)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View view) {
                        return AnimHelper.createAlphaInAnim(view);
                    }

                    @Override
                    public Animator outAnim(View view) {
                        return AnimHelper.createAlphaOutAnim(view);
                    }
                })
                ;
        return anyLayer;
    }

    /**
     * Builds and shows at once a centered pop-up that only its close button dismisses, since
     * touches outside it are ignored.
     */
    public static AnyLayer getProShow(Context mContext) {
        View proView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_topro, null);
        AnyLayer anyLayer = AnyLayer.with(mContext)
                .cancelableOnTouchOutside(false)
                .contentView(proView)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                .backgroundColorInt(0x66000000)
                .onClick(R.id.iv_pro_close, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        ((App)mContext.getApplicationContext()).playOnce(R.raw.click);
                        anyLayer.dismiss();
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                });
        anyLayer.show();
        return anyLayer;
    }

    /**
     * Stops and frees the current shared player first, then starts the clip. The volume is applied
     * just after start, so a stored 50 sets both channels to 0.5. The given listener takes the
     * place of release-on-completion, so this player stays held until the next releasePlayer call.
     */
    public void play(int id, MediaPlayer.OnCompletionListener onCompletionListener) {
        releasePlayer();
        player = MediaPlayer.create(this, id);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
        int volume = PreferenceUtil.getInt("volume", defaultVoice);
        player.setVolume((float) volume / 100, (float) volume / 100);
        player.setOnCompletionListener(onCompletionListener);
    }

    /**
     * Follows the same start path as play but at zero volume, and releases the shared player when
     * the clip ends.
     */
    public void playTry(int id) {
        releasePlayer();
        player = MediaPlayer.create(this, id);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
        player.setVolume(0f, 0f);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer();
            }
        });
    }

    /**
     * Uses the separate alarmPlayer, so a click sound from playOnce does not stop the alarm. This
     * method does not release an earlier alarmPlayer; call releaseAlarmPlayer before starting
     * another.
     */
    public void playAlarm(int id, MediaPlayer.OnCompletionListener onCompletionListener) {
        alarmPlayer = MediaPlayer.create(this, id);
        alarmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            alarmPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        alarmPlayer.start();
        int volume = PreferenceUtil.getInt("volume", defaultVoice);
        alarmPlayer.setVolume((float) volume / 100, (float) volume / 100);
        alarmPlayer.setOnCompletionListener(onCompletionListener);
    }

    /**
     * Does nothing when no alarm has been started or the alarm has been released.
     */
    public void pauseAlarm() {
        if (alarmPlayer != null) {
            alarmPlayer.pause();
        }
    }

    /**
     * Resumes only an alarm that is paused or has ended; a playing alarm is left alone, and
     * nothing happens after releaseAlarmPlayer.
     */
    public void reStartAlarm() {
        if (alarmPlayer != null && !alarmPlayer.isPlaying()) {
            alarmPlayer.start();
        }
    }

    /**
     * Like playTry, but plays at the stored volume; the player is released when the clip ends.
     */
    public void playOnce(int id) {
        releasePlayer();
        player = MediaPlayer.create(this, id);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
        int volume = PreferenceUtil.getInt("volume", defaultVoice);
        player.setVolume((float) volume / 100, (float) volume / 100);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer();
            }
        });
    }

    /**
     * Can be called any number of times; once the field is null it does nothing. Because the field
     * is shared, this also cuts off a sound started by play, playTry or playOnce.
     */
    public void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    public void releaseAlarmPlayer() {
        if (alarmPlayer != null) {
            if (alarmPlayer.isPlaying()) {
                alarmPlayer.stop();
            }
            alarmPlayer.release();
            alarmPlayer = null;
        }
    }

    @Override
    public int checkPermission(@NonNull String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }
}
