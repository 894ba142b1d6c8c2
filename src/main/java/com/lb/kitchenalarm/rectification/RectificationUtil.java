/*
 * Shows modal dialogs through AnyLayer: a first-run consent notice with clickable agreement and
 * privacy links, a follow-up notice after refusal, and a permission explanation. None of them can
 * be closed by touching outside or by pressing back, so a button press is the only way out. Each
 * one fades in and out. The user's choice goes to the caller through DialogClickCallback. Link
 * clicks open MyWebViewActivity with a type and a URL.
 */
package com.lb.kitchenalarm.rectification;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.activity.MyWebViewActivity;
import com.lb.kitchenalarm.util.PreferenceUtil;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class RectificationUtil {

    /**
     * tvKnow calls onSure and tvRefuse calls onCancel, and both dismiss the dialog.
     */
    public static void showTipDialog(Context mContext, DialogClickCallback callback) {
        AnyLayer.with(mContext)
                .contentView(R.layout.dialog_warm_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(mContext, R.color.update_bg80))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    // Alpha fade used for both showing and hiding the content.
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.tvKnow, (layer, target) -> callback.onSure())
                .onClickToDismiss(R.id.tvRefuse, (layer, target) -> callback.onCancel())
                .bindData(layer -> {
                    // The text is assembled piece by piece so that only the two bracketed titles
                    // carry click spans. Position 1 opens the user agreement and position 2 the
                    // privacy policy.
                    SpannableStringBuilder style = new SpannableStringBuilder();
                    //设置文字
                    style.append("为保证正常使用，需要获取部分权限 并同意相关");
                    //设置部分文字点击事件
                    style.append(setClickableSpan(mContext, "《用户协议》", 1));
                    style.append("和");
                    style.append(setClickableSpan(mContext, "《隐私政策》", 2));
                    style.append("。请您仔细阅读并充分理解相关条款，方便您了解自己的权利。");
                    TextView textView = layer.getView(R.id.tvContent);
                    // Without LinkMovementMethod the ClickableSpans would never receive taps. The
                    // transparent highlight hides the pressed-link background.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(Color.TRANSPARENT);
                    textView.setText(style);
                    TextView tvKnow = layer.getView(R.id.tvKnow);
                    TextView tvRefuse = layer.getView(R.id.tvRefuse);
                    addScaleTouch(tvRefuse);
                    addScaleTouch(tvKnow);
                }).show();
    }

    /**
     * Reuses the consent layout. Unlike the first dialog, tvRefuse here calls onCancel without
     * dismissing, so the dialog stays on screen and the caller decides what happens next.
     */
    public static void showTipDialogAgain(Context mContext, DialogClickCallback callback) {
        AnyLayer.with(mContext)
                .contentView(R.layout.dialog_warm_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(mContext, R.color.update_bg80))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.tvKnow, (layer, target) -> callback.onSure())
                // 拒绝按钮不关闭弹窗
                .onClick(R.id.tvRefuse, (layer, target) -> callback.onCancel())
                .bindData(layer -> {
                    TextView textView = layer.getView(R.id.tvContent);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(Color.TRANSPARENT);
                    textView.setText("我们非常重视对您个人信息的保护，承诺严格按照《用户协议》和《隐私政策》保护及处理您的信息。如果您不同意该政策，很遗憾，我们将无法为您提供服务。");
                    TextView tvKnow = layer.getView(R.id.tvKnow);
                    TextView tvRefuse = layer.getView(R.id.tvRefuse);
                    // Relabels the shared layout's buttons for this second prompt.
                    tvKnow.setText("再次查看");
                    tvRefuse.setText("退出软件");
                    addScaleTouch(tvRefuse);
                    addScaleTouch(tvKnow);
                }).show();
    }

    /**
     * One instance exists per link span, so each link has its own click throttle.
     */
    private static class SpannableClickable extends ClickableSpan {
        /**
         * Time of the last accepted click, in milliseconds; it starts at 0.
         */
        private long lastTime;
        Context mContext;
        int textColor = 0;
        int position = 0;

        SpannableClickable(Context mContext, int textColor, int position) {
            this.mContext = mContext;
            this.textColor = textColor;
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            // 防止快速重复点击
            if (System.currentTimeMillis() - lastTime < 1000) {
                return;
            }
            lastTime = System.currentTimeMillis();
            Intent intent = new Intent(mContext, MyWebViewActivity.class);
            // Position 1 chooses the agreement URL by the "lang" preference. The default 0, which
            // also covers an unset value, picks the first URL. Any other position opens the
            // privacy page, which has a single URL.
            if (position == 1) {
                intent.putExtra("type", "terms_of_use");
                if (PreferenceUtil.getInt("lang", 0) == 0) {
                    intent.putExtra("url", "https://h5.policies.example/privacy/service-protocol.html");
                } else {
                    intent.putExtra("url", "https://h5.policies.example/privacy/service-protocol-en.html");
                }
            } else {
                intent.putExtra("type", "privacy");
                intent.putExtra("url", "https://h5.policies-cn.example/privacy/index-cn.html?appId=YOUR_APP_ID");
            }
            mContext.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in the main_deep2 color, underlined, with no shadow.
            ds.setColor(textColor);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }

    /**
     * The span covers the whole string. EXCLUSIVE_EXCLUSIVE keeps text appended next to it from
     * joining the clickable range.
     */
    private static SpannableString setClickableSpan(Context mContext, String content, int position) {
        SpannableString spanStr = new SpannableString(content);
        SpannableClickable spannableClickable = new SpannableClickable(mContext, ContextCompat.getColor(mContext, R.color.main_deep2), position);
        spanStr.setSpan(spannableClickable, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Press feedback: the view shrinks to 90% on ACTION_DOWN and returns to full size on
     * ACTION_UP, over 50 ms each time.
     */
    private static void addScaleTouch(View v) {
        v.setOnTouchListener((v1, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                    break;
                case MotionEvent.ACTION_UP:
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                    break;
            }
            // Returning false lets the event continue on to the normal click handling, so the
            // dialog's button listeners still fire.
            return false;
        });
    }

    /**
     * Type 0 shows the storage and phone-state explanation on every call. Types 1 (camera) and 2
     * (calendar) show their dialog only the first time. For example, the first type-1 call sets
     * "permission1" and shows the dialog, while later type-1 calls only show a toast and return
     * without invoking the callback.
     */
    public static void showPermission(Context mContext, int type, DialogClickCallback callback) {
        if (type == 1) {
            if (SPUtils.getInstance().getBoolean("permission1", false)) {
                ToastUtils.showLong("请到系统设置开启相机权限");
                return;
            } else {
                // The flag is stored before the dialog appears, so even a cancelled dialog counts
                // as already shown.
                SPUtils.getInstance().put("permission1", true);
            }
        } else if (type == 2) {
            if (SPUtils.getInstance().getBoolean("permission2", false)) {
                ToastUtils.showLong("请到系统设置开启日历权限");
                return;
            } else {
                SPUtils.getInstance().put("permission2", true);
            }
        }
        AnyLayer.with(mContext)
                .contentView(R.layout.dialog_permission)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(mContext, R.color.update_bg80))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.tvKnow, (layer, target) -> callback.onSure())
                .onClickToDismiss(R.id.tvRefuse, (layer, target) -> callback.onCancel())
                .bindData(layer -> {
                    TextView textView = layer.getView(R.id.tvContent);
                    // The explanation text follows the same type values. Any other type leaves the
                    // layout's own text unchanged.
                    if (type == 0) {
                        textView.setText("存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。" +
                                "\n\n读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用。");
                    } else if (type == 1) {
                        textView.setText("相机权限：用于开启闪光灯功能；\n");
                    } else if (type == 2) {
                        textView.setText("日历权限：用于读取您的日历和写入您的日历以提醒您定时时间\n");
                    }
                    TextView tvKnow = layer.getView(R.id.tvKnow);
                    TextView tvRefuse = layer.getView(R.id.tvRefuse);
                    addScaleTouch(tvRefuse);
                    addScaleTouch(tvKnow);
                }).show();
    }

    /**
     * Callback for the dialog buttons: onSure for tvKnow and onCancel for tvRefuse.
     */
    public interface DialogClickCallback {
        void onSure();

        void onCancel();
    }
}
