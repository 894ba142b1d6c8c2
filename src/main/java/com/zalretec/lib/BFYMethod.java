/*
 * Static helpers for a host app: share and store-rating intents, web pages opened in
 * WebViewActivity, remote switches and prices read from a config endpoint, error and device
 * reports, wallet payments driven through a caller's WebView, Google billing through IabHelper,
 * Huawei HMS payment, and AnyLayer update prompts. Most server calls first fetch a server
 * timestamp with getServiceDate. They then send a request signed by an MD5 over alphabetically
 * keyed parameters that include the app secret, and the sent map leaves the secret out. Static
 * fields share one wait dialog, one countdown timer and the billing state. getPayResultInHomePage
 * must set the goods code before any wallet payment, and initIabHelper must run before
 * launchPurchaseFlow.
 */
package com.zalretec.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.zalretec.lib.http.APIFunction;
import com.zalretec.lib.http.RxService;
import com.zalretec.lib.util.IabHelper;
import com.zalretec.lib.util.IabResult;
import com.zalretec.lib.util.Inventory;
import com.zalretec.lib.util.Purchase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Every network chain in this class subscribes on the io scheduler and adds no observeOn. So
 * observer callbacks, and the listener calls made from them, run off the main thread. UI work
 * inside them is posted with runOnUiThread, and a listener that touches views must switch threads
 * itself.
 */
public class BFYMethod {
    static int num;
    /**
     * One wait dialog shared by payOfWechat and payOfAlipay. Each payment replaces the reference,
     * so the timer, the error paths and dialogCancel always dismiss whichever dialog was shown
     * last.
     */
    private static WaitDialog mWaitDialog;
    private static String timeStamp = "";
    /**
     * Holds only the most recently started 6-second timer. timerCancel stops that one, and any
     * earlier timer that was overwritten keeps running until it finishes.
     */
    static CountDownTimer countDownTimer;

    //分享
    public static void shareWithText(Context context) {
        // Builds a plain-text ACTION_SEND intent whose text names the app and links to its store
        // page, then wraps it in a chooser titled "Share".
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("text/plain");//设置分享内容的类型
        // The store link is built from BFYConfig.pkg_name, so the shared link points at whatever
        // package id is configured, not necessarily the running app's own package.
        share_intent.putExtra(Intent.EXTRA_TEXT, "I am using " + BFYConfig.app_name + " and it is almost Perfect . Come and try it. https://play.google.com/store/apps/details?id=" + BFYConfig.pkg_name);//添加分享内容
        //创建分享的Dialog

        share_intent = Intent.createChooser(share_intent, "Share");
        // The chooser intent carries no FLAG_ACTIVITY_NEW_TASK, so callers should pass an
        // Activity; starting it from an application context can fail on recent Android versions.
        context.startActivity(share_intent);
    }

    //    评分
    public static void scoreWithViewController(Context context) {
        // The whole body sits in one try, so a failure to resolve either store intent is caught
        // below and shown as a short toast instead of crashing the caller.
        try {
            String mark = Build.BRAND;
            Log.e("1906", "brand: " + mark);

            if ("samsung".equals(mark)) {
                Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + BFYConfig.pkg_name);
                Intent intent = new Intent();
                // Names an explicit component. If that store app is not installed, startActivity
                // throws ActivityNotFoundException, which the catch turns into the "market not
                // installed" toast rather than falling back to the generic intent.
                intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                Uri uri = Uri.parse("market://details?id=" + BFYConfig.pkg_name);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets this branch start from a non-Activity context, unlike the brand
                // branch above, which sets no flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            //本地没有Android Application market
            // 通知用户
            Toast.makeText(context, "Android Application market not installed", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    //    反馈
    public static void openFeedbackUrl(Context context, int language, int title_color) {
        String url;
        String deviceid;
        // VERSION_CODES.P is API 28, so API 29 and later read ANDROID_ID, and API 28 and earlier
        // call TelephonyManager.getDeviceId, which needs the phone-state permission. getParams,
        // startWechatPay, payOfAlipay, getPayResultParams and getGoogleParams repeat this same
        // choice, so the device id sent with feedback matches the one used in signed requests.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            deviceid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            //得到deviceId
            deviceid = tm.getDeviceId();
        }
        // Only language 0 picks the Chinese host and lang=cn; every other value, including 1 or
        // negatives, picks the international host with lang=en. openMoreApp applies the same rule.
        if (language == 0) {
            url = "https://platform.vendor-cn.example/h5-chat?appId=" + BFYConfig.zalreTecAppid + "&deviceId=" + deviceid + "&lang=cn";
        } else {
            url = "https://platform.vendor-intl.example/h5-chat?appId=" + BFYConfig.zalreTecAppid + "&deviceId=" + deviceid + "&lang=en";
        }
        // WebViewActivity reads these four extras. The type "0" here marks the feedback page and
        // openMoreApp sends "1", and language and title_color are passed through unchanged.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "0");
        intent.putExtra("language", language);
        intent.putExtra("title_color", title_color);
        context.startActivity(intent);
    }

    //    更多应用
    public static void openMoreApp(Context context, int language, int title_color) {
        String url;
        if (language == 0) {
            url = "https://m.vendor-cn.example/?language=cn&system=android&packages=" + BFYConfig.pkg_name;
        } else {
            url = "https://m.vendor-intl.example/?language=en&system=android&packages=" + BFYConfig.pkg_name;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "1");
        intent.putExtra("language", language);
        intent.putExtra("title_color", title_color);
        context.startActivity(intent);
    }

    //    更多应用开关（含上架审核）
    public static void getShowMoreAppParam(int versionCode, MoreAppResultListener moreAppResultListener) {
        // Two-step lookup: a server timestamp first, then the signed config request in
        // getShowMoreApp. If the timestamp call fails or returns a non-zero code, the listener is
        // never called, so callers should not wait on it indefinitely.
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseDate date) {
                        // date.getData() is turned into a string with + "", so whatever type it
                        // holds becomes the timeStamp text that is both signed and sent.
                        if (date.getCode() == 0) {
                            getShowMoreApp(versionCode, date.getData() + "", moreAppResultListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("1905", "date: ");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads new_more_app and update_version from the config and reduces them to one boolean for
     * the listener. The full mapping is spelled out where the value is compared.
     */
    private static void getShowMoreApp(int versionCode, String timeStamp, MoreAppResultListener moreAppResultListener) {
        String appId = BFYConfig.zalreTecAppid;
        String secretKey = BFYConfig.zalreTecSecretKey;
        // The signed text lists the keys appId, appSecret and timeStamp in alphabetical order. The
        // same three-key form is used by getConfig, getConfigOfMarket and both update dialogs.
        String md5Number = "appId=" + appId + "&appSecret=" + secretKey + "&timeStamp=" + timeStamp;
        String sign = md5(md5Number); //md5签名

        // The LinkedHashMap keeps insertion order, so the request parameters go out as sign,
        // appId, timeStamp. The secret is used only inside the hash and is never put in the map.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sign", sign);
        map.put("appId", appId);
        map.put("timeStamp", timeStamp);

        RxService.createApi(APIFunction.class).getConfig(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseEntity<ConfigInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<ConfigInfo> configInfoBaseEntity) {
                        // Mapping: a missing new_more_app gives false; after lowercasing and
                        // trimming, "on" gives true and "off" gives false; "review" depends on the
                        // version check below. Any other text, such as "maybe", leaves the
                        // listener uncalled.
                        if (configInfoBaseEntity.getData().getNew_more_app() != null) {
                            String result_type = configInfoBaseEntity.getData().getNew_more_app().toLowerCase().trim();
                            if (result_type.equals("on")) {
                                moreAppResultListener.onMoreAppResult(true);
                            } else if (result_type.equals("off")) {
                                moreAppResultListener.onMoreAppResult(false);
                            } else if (result_type.equals("review")) {
                                // In review mode the more-apps entry is hidden only for the build
                                // whose version code equals update_version. For example, with
                                // update_version "12", versionCode 12 gets false and versionCode
                                // 11 or 13 gets true; a missing update_version gives false.
                                if (configInfoBaseEntity.getData().getUpdate_version() != null) {
                                    // Integer.parseInt requires update_version to be plain decimal
                                    // digits, optionally signed; a value like "1.2" throws
                                    // NumberFormatException inside onNext.
                                    int updateVersion = Integer.parseInt(configInfoBaseEntity.getData().getUpdate_version());
                                    if (updateVersion == versionCode) {
                                        moreAppResultListener.onMoreAppResult(false);
                                    } else {
                                        moreAppResultListener.onMoreAppResult(true);
                                    }
                                } else {
                                    moreAppResultListener.onMoreAppResult(false);
                                }
                            }
                        } else {
                            moreAppResultListener.onMoreAppResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    获取详情参数，针对新版
    public static void getParamWithResultCode(ResponseListener responseListener) {
        // Same timestamp-then-config sequence as getShowMoreAppParam, but it reports the raw
        // show_more_app value, the update fields and the prices through ResponseListener. A
        // non-zero timestamp code produces no callback at all.
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseDate date) {
                        if (date.getCode() == 0) {
                            getConfig(date.getData() + "", responseListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure only the show-more and money callbacks fire, with
                        // "0"/"" and ""/"". onUpdateParamResult is not called, so update handling
                        // must not depend on it arriving.
                        Log.e("1905", "date: ");
                        responseListener.onParamResultCode("0", "");
                        responseListener.onMoneyResult("", "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Signs and sends the config request, then fans the single response out to up to three
     * listener callbacks, in this order: param result, update values, money values.
     */
    private static void getConfig(String timeStamp, ResponseListener responseListener) {
        String appId = BFYConfig.zalreTecAppid;
        String secretKey = BFYConfig.zalreTecSecretKey;
        String md5Number = "appId=" + appId + "&appSecret=" + secretKey + "&timeStamp=" + timeStamp;
        String sign = md5(md5Number); //md5签名

        Map<String, String> map = new LinkedHashMap<>();
        map.put("sign", sign);
        map.put("appId", appId);
        map.put("timeStamp", timeStamp);

        RxService.createApi(APIFunction.class).getConfig(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseEntity<ConfigInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<ConfigInfo> configInfoBaseEntity) {
                        // show_more_app equal to "0", or absent, is reported as code "0" with an
                        // empty value. Any other value, for example "2", is reported as code "1"
                        // with that raw value passed through.
                        if (configInfoBaseEntity.getData().getShow_more_app() != null) {
                            if (configInfoBaseEntity.getData().getShow_more_app().equals("0")) {
                                responseListener.onParamResultCode("0", "");
                            } else {
                                responseListener.onParamResultCode("1", configInfoBaseEntity.getData().getShow_more_app());
                            }
                        } else {
                            responseListener.onParamResultCode("0", "");
                        }
                        // onUpdateParamResult fires only when update_version is present. A present
                        // new_forceUpdate is lowercased and trimmed; when it is absent, the
                        // literal "19" is passed in its place.
                        if (configInfoBaseEntity.getData().getUpdate_version() != null) {
                            if (configInfoBaseEntity.getData().getNew_forceUpdate() != null) {
                                responseListener.onUpdateParamResult(configInfoBaseEntity.getData().getUpdate_version(), configInfoBaseEntity.getData().getNew_forceUpdate().toLowerCase().trim());
                            } else {
                                responseListener.onUpdateParamResult(configInfoBaseEntity.getData().getUpdate_version(), "19");
                            }
                        }
                        // Both prices are always reported together. A missing money or
                        // original_price becomes the empty string, for example money "6" with no
                        // original price gives ("6", "").
                        if (configInfoBaseEntity.getData().getMoney() != null) {
                            if (configInfoBaseEntity.getData().getOriginal_price() != null) {
                                responseListener.onMoneyResult(configInfoBaseEntity.getData().getMoney(), configInfoBaseEntity.getData().getOriginal_price());
                            } else {
                                responseListener.onMoneyResult(configInfoBaseEntity.getData().getMoney(), "");
                            }
                        } else {
                            if (configInfoBaseEntity.getData().getOriginal_price() != null) {
                                responseListener.onMoneyResult("", configInfoBaseEntity.getData().getOriginal_price());
                            } else {
                                responseListener.onMoneyResult("", "");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch answers as a config without those values does.
                        responseListener.onParamResultCode("0", "");
                        responseListener.onMoneyResult("", "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    评分分享
    public static void shareTextWithMarketUrl(FragmentActivity fragmentActivity, String app_name, int language) {
        // Fetches a server timestamp and then the config, so the share text can carry the
        // marketUrl taken from the config rather than a locally built link.
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseDate date) {
                        if (date.getCode() == 0) {
                            getConfigOfMarket(fragmentActivity, app_name, date.getData() + "", language);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("1905", "date: ");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shares only when the config has a marketUrl. With no marketUrl, or when either request
     * fails, nothing is shown and no error reaches the caller.
     */
    private static void getConfigOfMarket(FragmentActivity fragmentActivity, String app_name, String timeStamp, int language) {
        String appId = BFYConfig.zalreTecAppid;
        String secretKey = BFYConfig.zalreTecSecretKey;
        String md5Number = "appId=" + appId + "&appSecret=" + secretKey + "&timeStamp=" + timeStamp;
        String sign = md5(md5Number); //md5签名

        Map<String, String> map = new LinkedHashMap<>();
        map.put("sign", sign);
        map.put("appId", appId);
        map.put("timeStamp", timeStamp);

        RxService.createApi(APIFunction.class).getConfig(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseEntity<ConfigInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<ConfigInfo> configInfoBaseEntity) {
                        if (configInfoBaseEntity.getData().getMarketUrl() != null) {
                            // The response arrives on an io thread, and starting an activity
                            // belongs on the main thread, so the intent is built and launched
                            // inside runOnUiThread.
                            fragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent share_intent = new Intent();
                                    share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                                    share_intent.setType("text/plain");//设置分享内容的类型
                                    // Language 0 chooses the Chinese sentence and any other value
                                    // the English one. The marketUrl is appended directly after
                                    // the text with no separator.
                                    if (language == 0) {
                                        share_intent.putExtra(Intent.EXTRA_TEXT, "我正在使用" + app_name + "，快来试试吧！" + configInfoBaseEntity.getData().getMarketUrl());//添加分享内容
                                    } else {
                                        share_intent.putExtra(Intent.EXTRA_TEXT, "I am using " + app_name + " and it is almost Perfect . Come and try it." + configInfoBaseEntity.getData().getMarketUrl());//添加分享内容
                                    }
                                    share_intent = Intent.createChooser(share_intent, "Share");
                                    fragmentActivity.startActivity(share_intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex digits. Each signed request in this class depends
     * on this exact format, so changing the case or the padding changes every sign.
     */
    private static String md5(String string) {
        // TextUtils.isEmpty is true for both null and "", so such input returns "" without
        // hashing. The callers here always pass a non-empty "key=" string.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so
            // non-ASCII goods names are hashed as their UTF-8 bytes.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Java bytes are signed, so masking with 0xff maps them to 0..255 before
                // conversion. For example, byte -1 becomes 255 and then "ff", and byte 10 becomes
                // "a", which the check below pads to "0a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fire-and-forget error report. The caller gets no result, and a failure at either step is
     * only logged or ignored.
     */
    public static void reportError(String level, String type, String desc) {
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseDate date) {
                        if (date.getCode() == 0) {
                            reportErrorInfo(date.getData() + "", level, type, desc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("1905", "date: ");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the parameters built by getErrorParams. The response is only logged and its code is
     * not inspected.
     */
    private static void reportErrorInfo(String timeStamp, String level, String type, String desc) {
        RxService.createApi(APIFunction.class).reportErrorInfo(getErrorParams(timeStamp, level, type, desc))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        Log.e("1903", "---------");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the error-report parameters. The signed text keeps the keys in alphabetical order:
     * appId, appSecret, desc, level, model, sysVersion, timeStamp, type. Adding a field means
     * inserting it in that order in the signed text as well as putting it in the map.
     */
    private static Map<String, String> getErrorParams(String timeStamp, String level, String type, String desc) {
        Map<String, String> map = new LinkedHashMap<>();
        String appId = BFYConfig.zalreTecAppid;
        String secretKey = BFYConfig.zalreTecSecretKey;
        String phoneModel = android.os.Build.MODEL;
        String version = Build.VERSION.RELEASE;
        // desc, level and type are concatenated raw, without URL encoding. A value containing '&'
        // or '=' therefore changes the signed text's apparent structure, while the map still holds
        // the value unchanged.
        String md5Number = "appId=" + appId + "&appSecret=" + secretKey + "&desc=" + desc + "&level=" + level + "&model=" + phoneModel + "&sysVersion=" + version + "&timeStamp=" + timeStamp + "&type=" + type;
        String sign = md5(md5Number); //md5签名
        map.put("sign", sign);
        map.put("appId", appId);
        map.put("timeStamp", timeStamp);
        map.put("sysVersion", version);
        map.put("type", type);
        map.put("level", level);
        map.put("model", phoneModel);
        map.put("desc", desc);
        return map;
    }

    //    上报，针对新版
    public static void reportWithResultCode(Context context, ResponseListener responseListener) {
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDate date) {
                        Log.e("1903", "date: " + date.getMsg());
                        if (date.getCode() == 0) {
                            reportDataInfo(context, date.getData() + "", responseListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void reportDataInfo(Context context, String timeStamp, ResponseListener responseListener) {
        RxService.createApi(APIFunction.class).reportDataInfo(getParams(context, timeStamp))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        Log.e("1903", "---------");
                        // BaseEntity's code is compared as the string "0", unlike ResponseDate's
                        // int code. A null code or any other value, such as "1", maps to result 1.
                        if ("0".equals(entity.getCode())) {
                            responseListener.onReportResultCode(0);
                        } else {
                            responseListener.onReportResultCode(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.onReportResultCode(1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the device report. The signed text's key order is appId, appSecret, appVersion,
     * deviceId, phoneModel, systemVersion, timeStamp, and the map holds the same values plus the
     * sign, without the secret.
     */
    private static Map<String, String> getParams(Context context, String timeStamp) {
        String deviceid;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            deviceid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            //得到deviceId
            deviceid = tm.getDeviceId();
        }
        Map<String, String> map = new LinkedHashMap<>();
        String appId = BFYConfig.zalreTecAppid;
        String secretKey = BFYConfig.zalreTecSecretKey;
        String version = Build.VERSION.RELEASE;
        String appVersion = BFYConfig.appVersion;
        String phoneModel = android.os.Build.MODEL;
        String md5Number = "appId=" + appId + "&appSecret=" + secretKey + "&appVersion=" + appVersion + "&deviceId=" + deviceid + "&phoneModel=" + phoneModel + "&systemVersion=" + version + "&timeStamp=" + timeStamp;
        String sign = md5(md5Number); //md5签名

        map.put("sign", sign);
        map.put("appId", appId);
        map.put("timeStamp", timeStamp);
        map.put("systemVersion", version);
        map.put("deviceId", deviceid);
        map.put("appVersion", appVersion);
        map.put("phoneModel", phoneModel);
        return map;
    }

    //    支付
    public static void chooseWithPayment(FragmentActivity context, boolean is_wxpay, boolean is_alipay, boolean is_googlepay, WebView wb, String goodsName, String goodsPrice, String amount, boolean production, GoogleResultListener googleResultListener, String type, String currencyType) {
        //        得到dialog的布局
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        // Shows a bottom sheet with up to three payment rows and routes a tap to the matching
        // flow. The wallet rows receive amount as their price argument, and the Google row passes
        // goodsPrice in launchPurchaseFlow's goodsCode position, where it becomes the purchased
        // SKU.
        View view_price = View.inflate(context, R.layout.layout_popwindow_bottom, null);
        dialog.setContentView(view_price);

        LinearLayout ll_dialog_alipay = view_price.findViewById(R.id.ll_dialog_alipay);
        LinearLayout ll_dialog_wxpay = view_price.findViewById(R.id.ll_dialog_wxpay);
        LinearLayout ll_dialog_googlepay = view_price.findViewById(R.id.ll_dialog_googlepay);

        ImageView iv_dialog_wxpay = view_price.findViewById(R.id.iv_dialog_wxpay);
        ImageView iv_dialog_alipay = view_price.findViewById(R.id.iv_dialog_alipay);
        ImageView iv_dialog_googlepay = view_price.findViewById(R.id.iv_dialog_googlepay);

        // Each flag both shows and enables its row; a false flag hides the row with GONE and
        // disables it, so it cannot be tapped.
        if (is_alipay) {
            ll_dialog_alipay.setVisibility(View.VISIBLE);
            iv_dialog_alipay.setImageResource(R.mipmap.icon_alipay_enable);
            ll_dialog_alipay.setEnabled(true);
        } else {
            ll_dialog_alipay.setVisibility(View.GONE);
            iv_dialog_alipay.setImageResource(R.mipmap.icon_alipay_disable);
            ll_dialog_alipay.setEnabled(false);
        }
        if (is_wxpay) {
            ll_dialog_wxpay.setVisibility(View.VISIBLE);
            iv_dialog_wxpay.setImageResource(R.mipmap.icon_wechat_enable);
            ll_dialog_wxpay.setEnabled(true);
        } else {
            ll_dialog_wxpay.setVisibility(View.GONE);
            iv_dialog_wxpay.setImageResource(R.mipmap.icon_wechat_disable);
            ll_dialog_wxpay.setEnabled(false);
        }
        if (is_googlepay) {
            ll_dialog_googlepay.setVisibility(View.VISIBLE);
            iv_dialog_googlepay.setImageResource(R.mipmap.icon_google_enable);
            ll_dialog_googlepay.setEnabled(true);
        } else {
            ll_dialog_googlepay.setVisibility(View.GONE);
            iv_dialog_googlepay.setImageResource(R.mipmap.icon_google_disable);
            ll_dialog_googlepay.setEnabled(false);
        }
        ll_dialog_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the sheet is dismissed, the paying flag is stored so that a later
                // getPayResultInHomePage call will poll for the result, and then the wallet flow
                // starts. The WeChat row follows the same order.
                dialog.dismiss();
                putPaying(context, true);
                payOfAlipay(context, wb, goodsName, amount, production);
            }
        });
        ll_dialog_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                putPaying(context, true);
                payOfWechat(context, wb, goodsName, amount, production);
            }
        });
        ll_dialog_googlepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The Google row sets no paying flag. The listener is told about the click before
                // the purchase flow starts, and the outcome arrives later through
                // onGooglePayResult.
                googleResultListener.onClickGooglePay();
                launchPurchaseFlow(context, googleResultListener, goodsName, goodsPrice, amount, production, type, currencyType);
            }
        });

        // The content is sized to the full screen width and a quarter of its height, for example
        // 600 px on a 2400 px tall display. This assumes the inflated view already has layout
        // params after setContentView.
        ViewGroup.LayoutParams layoutParams = view_price.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels / 4;
        view_price.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        // Bottom gravity plus the popwin animation style make the dialog slide in as a bottom
        // sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();
    }

    /**
     * 在首页写入
     */
    public static void getPayResultInHomePage(FragmentActivity context, String goodsPrice, boolean enforce, PayResultListener payResultListener) {
        // Stores the goods code that the wallet payment and result methods read. Calling this
        // once, typically from the home screen, is a precondition for those methods, which throw
        // when the code is still empty.
        BFYConfig.setGoodsCode(goodsPrice);
        // The result is queried only when an earlier wallet payment left the paying flag set and
        // enforce is false. With enforce true, only the goods code is updated and no request is
        // made.
        if (getPaying(context) && (!enforce)) {
            RxService.createApi(APIFunction.class).getServiceDate()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ResponseDate>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseDate date) {
                            Log.e("1903", "date: " + date.getMsg());
                            if (date.getCode() == 0) {
                                // The result request is signed with the freshly fetched timestamp
                                // and the goodsPrice argument, which is the same value just stored
                                // as the goods code.
                                RxService.createApi(APIFunction.class).getPayResult(getPayResultParams(context, date.getData() + "", goodsPrice))
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new Observer<ResponseDate>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(ResponseDate date) {
                                                Log.e("1903", "date: " + date.getMsg());
                                                if (date.getCode() == 0) {
                                                    // Only the exact message "payed" reaches the
                                                    // listener; any other message on code 0 is dropped
                                                    // silently.
                                                    if ("payed".equals(date.getMsg())) {
                                                        payResultListener.onPayResult(date.getMsg());
                                                    }
                                                    // The flag is cleared on every response, whatever
                                                    // its code, so each pending wallet payment is
                                                    // checked at most once. A network error leaves the
                                                    // flag set for the next call.
                                                    putPaying(context, false);
                                                } else {
                                                    putPaying(context, false);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Activity.getPreferences uses a file named after the activity's class. A flag written from
     * one activity is therefore invisible to getPaying called with a different activity class.
     * commit writes synchronously before returning.
     */
    private static void putPaying(FragmentActivity context, boolean isPaying) {
        //保存数据
        SharedPreferences mySharePreferences =
                context.getPreferences(Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePreferences.edit();
        //用putBoolean的方法保存数据
        editor.putBoolean("paying", isPaying);
        //提交当前数据
        editor.commit();
    }

    /**
     * Defaults to false when the flag was never written in this activity's preferences file.
     */
    private static boolean getPaying(FragmentActivity context) {
        //得到sharePreference
        SharedPreferences mySharePreferences =
                context.getPreferences(Activity.MODE_PRIVATE);
        //用getBoolean获取值
        return mySharePreferences.getBoolean("paying", false);
    }

    //    微信支付
    public static void payOfWechat(Activity context, WebView wb, String goodsName, String goodsPrice, boolean production) {
        // Throws when getPayResultInHomePage has not stored a goods code. This runs before any UI
        // or network work, so nothing is shown when the precondition fails.
        if ("".equals(BFYConfig.getGoodsCode())) {
            throw new NullPointerException("未在首页调用getPayResultInHomePage方法，goodsCode为空");
        }
        // Checks for the wallet app first, so the wait dialog and the network calls are skipped
        // when it is missing, and only a toast appears.
        if (isWeixinAvilible(context)) {
            // The new dialog replaces the shared static reference. It is later dismissed by the
            // 6-second timer, an error path or dialogCancel.
            mWaitDialog = DialogHelper.getWaitDialog(context, "loading...");
            if (mWaitDialog != null && !mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }

            Log.e("1906", "mUrl: ");
            RxService.createApi(APIFunction.class).getServiceDate()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ResponseDate>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseDate responseDate) {
                            Log.e("1903", "date: " + responseDate.getMsg());
                            // A zero code continues to the signed WeChat request. Any other code
                            // dismisses the dialog and shows the server's message on the UI
                            // thread.
                            if (responseDate.getCode() == 0) {
                                String timeStamp = responseDate.getData() + "";
                                startWechatPay(context, wb, goodsName, BFYConfig.getGoodsCode(), goodsPrice, production, timeStamp);

                            } else {
                                // This branch runs on an io thread, yet the dismiss is called
                                // directly, while the toast is posted with runOnUiThread.
                                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                                    mWaitDialog.dismiss();
                                }
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, responseDate.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                                mWaitDialog.dismiss();
                            }
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // The not-installed message comes from the string resource, so it follows the app's
            // locale, unlike the hardcoded texts elsewhere in this class.
            Toast.makeText(context, context.getString(R.string.wechat_not_install), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the last wallet countdown, if any, so its onFinish does not dismiss the wait dialog,
     * for example when the host handles the payment return itself.
     */
    public static void timerCancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Dismisses the shared wait dialog if it is showing. It is safe to call when no payment is in
     * progress because of the null check.
     */
    public static void dialogCancel() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }

    }

    private static void startWechatPay(Activity context, WebView wb, String goodsName, String goodsCode, String amount, boolean production, String timeStamp) {
        // Reset before each payment, so a second payment started later can again forward its first
        // redirect.
        num = 0;
        String appId = BFYConfig.zalreTecAppid;
        String secretKey = BFYConfig.zalreTecSecretKey;
        Map<String, String> map = new LinkedHashMap<>();
        String deviceid;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            deviceid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            //得到deviceId
            deviceid = tm.getDeviceId();
        }

        // Keys in alphabetical order: amount, appId, appSecret, deviceId, goodsCode, goodsName,
        // production, timeStamp. The boolean production is written as "true" or "false", the same
        // text put into the map below.
        String md5Number = "amount=" + amount + "&appId=" + appId + "&appSecret=" + secretKey + "&deviceId=" + deviceid + "&goodsCode=" + goodsCode + "&goodsName=" + goodsName + "&production=" + production + "&timeStamp=" + timeStamp;
        String sign = md5(md5Number);
        map.put("sign", sign);
        map.put("appId", appId);
        map.put("timeStamp", timeStamp);
        map.put("deviceId", deviceid);
        map.put("goodsCode", goodsCode);
        map.put("goodsName", goodsName);
        map.put("amount", amount);
        map.put("production", production + "");
        // The response's data field is used as the page URL passed to loadUrl below.
        RxService.createApi(APIFunction.class).getWechatPayUrl(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseWechat>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseWechat responseDate) {

                        String url = "https://pay.vendor-cn.example/?sign=" + sign + "&";
                        Log.e(TAG, "responseDate: " + responseDate.getData());

                        // WebView settings, clients and loadUrl must be called on the UI thread,
                        // while this callback runs on an io thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WebSettings webSettings = wb.getSettings();
                                webSettings.setJavaScriptEnabled(true);
                                webSettings.setDefaultTextEncodingName("UTF-8");
                                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                                wb.setWebChromeClient(new WebChromeClient());

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                                }
                                // This client is set on the caller's WebView and replaces any
                                // client it had before; payOfAlipay installs its own in the same
                                // way.
                                wb.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        super.onPageFinished(view, url);
                                    }

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        Log.e(TAG, " " + url);
                                        if (url.startsWith("weixin://wap/pay?")) {
                                            num++;
                                            if (num <= 1) {
                                                context.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Created inside runOnUiThread because
                                                        // CountDownTimer posts to the Looper of the thread
                                                        // that creates it. It ticks about once a second for
                                                        // 6000 ms and then dismisses the wait dialog, so the
                                                        // spinner clears even if the user never returns.
                                                        countDownTimer = new CountDownTimer(6000, 1000) {
                                                            @Override
                                                            public void onTick(long millisUntilFinished) {
                                                                Log.e("1910", "l: " + millisUntilFinished / 1000);
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                                                                    mWaitDialog.dismiss();
                                                                }
                                                            }
                                                        };
                                                        countDownTimer.start();
                                                        Intent intent = new Intent();
                                                        intent.setAction(Intent.ACTION_VIEW);
                                                        Uri uri = Uri.parse(url);
                                                        intent.setData(uri);
                                                        context.startActivity(intent);
                                                    }
                                                });
                                            }
                                        }
                                        return true;
                                    }

                                    @Override
                                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                        // Cancelling the handler aborts the load on any
                                        // certificate error instead of proceeding.
                                        handler.cancel();
                                    }
                                });
                                // The page is requested with a Referer header naming the payment
                                // host, supplied through loadUrl's extra headers map.
                                Map<String, String> extraHeaders = new HashMap<>();
                                extraHeaders.put("Referer", "https://pay.vendor-cn.example");
                                wb.loadUrl(responseDate.getData(), extraHeaders);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        if (mWaitDialog != null && mWaitDialog.isShowing()) {
                            mWaitDialog.dismiss();
                        }
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void payOfAlipay(Activity context, WebView wb, String goodsName, String goodsPrice, boolean production) {
        if ("".equals(BFYConfig.getGoodsCode())) {
            throw new NullPointerException("未在首页调用getPayResultInHomePage方法，goodsCode为空");
        }
        if (checkAliPayInstalled(context)) {
            mWaitDialog = DialogHelper.getWaitDialog(context, "loading...");
            if (mWaitDialog != null && !mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
            Log.e("1906", "mUrl: ");
            RxService.createApi(APIFunction.class).getServiceDate()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ResponseDate>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseDate responseDate) {
                            Log.e("1903", "date: " + responseDate.getMsg());
                            if (responseDate.getCode() == 0) {
                                String timeStamp = responseDate.getData() + "";
                                String appId = BFYConfig.zalreTecAppid;
                                String secretKey = BFYConfig.zalreTecSecretKey;
                                String deviceid;
                                // Reading the device id can throw without the phone-state
                                // permission on older API levels. The catch shows a toast and
                                // returns, leaving the wait dialog as it is.
                                try {
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                        deviceid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                    } else {
                                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
                                        //得到deviceId
                                        deviceid = tm.getDeviceId();
                                    }
                                } catch (Exception e2) {
                                    Toast.makeText(context, "No Permission", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // md5Str and params hold the same pairs in the same alphabetical
                                // order except appSecret. The sign covers the secret-bearing
                                // string, while the URL carries the rest in clear.
                                String md5Str = "amount=" + goodsPrice + "&appId=" + appId + "&appSecret=" + secretKey + "&deviceId=" + deviceid + "&goodsCode=" + BFYConfig.getGoodsCode() + "&goodsName=" + goodsName + "&production=" + production + "&timeStamp=" + timeStamp;
                                String params = "amount=" + goodsPrice + "&appId=" + appId + "&deviceId=" + deviceid + "&goodsCode=" + BFYConfig.getGoodsCode() + "&goodsName=" + goodsName + "&production=" + production + "&timeStamp=" + timeStamp;
                                String url = "https://api.vendor-cn.example/rest/pay/v1/alipay";
                                md5Str = md5(md5Str);
                                // The final URL is the endpoint, then "?sign=" plus the 32-digit
                                // hash, then "&" plus the unsigned parameter string.
                                String mUrl = url + "?sign=" + md5Str + "&" + params;
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // JavaScript, DOM storage and wide viewport are turned on
                                        // so the payment page can run its scripts and lay out
                                        // correctly. These settings stay on the caller's WebView
                                        // after the payment.
                                        WebSettings webSettings = wb.getSettings();
                                        webSettings.setUseWideViewPort(true);
                                        webSettings.setDomStorageEnabled(true);
                                        webSettings.setAllowFileAccess(true);
                                        webSettings.setJavaScriptEnabled(true);
                                        webSettings.setDefaultTextEncodingName("UTF-8");
                                        webSettings.setAppCacheEnabled(true);
                                        webSettings.setBlockNetworkImage(false);
                                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                                        wb.setWebChromeClient(new WebChromeClient());

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                                        }
                                        wb.setWebViewClient(new WebViewClient() {
                                            @Override
                                            public void onPageFinished(WebView view, String url) {
                                                super.onPageFinished(view, url);
                                            }

                                            @Override
                                            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                                if (url.startsWith("weixin://wap/pay?")) {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_VIEW);
                                                    Uri uri = Uri.parse(url);
                                                    intent.setData(uri);
                                                    context.startActivity(intent);
                                                } else if (url.contains("alipays:")) {
                                                    countDownTimer = new CountDownTimer(6000, 1000) {
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {
                                                            Log.e("1910", "l: " + millisUntilFinished / 1000);
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                                                                mWaitDialog.dismiss();
                                                            }
                                                        }
                                                    };
                                                    countDownTimer.start();

                                                    // NEW_TASK together with SINGLE_TOP are set on this
                                                    // launch, unlike the weixin branch above, which sets
                                                    // no flags.
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    context.startActivity(intent);
                                                } else {
                                                    Log.e("1907", "mUrl: ");
                                                    // Because the method returns true, the WebView does
                                                    // not load this URL by itself; the explicit loadUrl
                                                    // does, with a Referer header added.
                                                    Map<String, String> extraHeaders = new HashMap<>();
                                                    extraHeaders.put("Referer", "http://wxpay.wxutil.com");
                                                    view.loadUrl(url, extraHeaders);
                                                    Log.e(TAG, "mUrl: ");
                                                }
                                                Log.e("1909", "mUrl: ");
                                                return true;
                                            }

                                            @Override
                                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                                handler.cancel();
                                            }
                                        });
                                        wb.loadUrl(mUrl);

                                    }
                                });
                            } else {
                                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                                    mWaitDialog.dismiss();
                                }
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, responseDate.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                                mWaitDialog.dismiss();
                            }
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        } else {
            Toast.makeText(context, context.getString(R.string.alipay_not_install), Toast.LENGTH_SHORT).show();
        }
    }

    //    检查支付宝是否安装
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    //    检查微信是否安装
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the exact name com.tencent.mm. On Android 11 and later
        // the returned list only contains packages visible to this app, so the manifest's package
        // visibility settings affect the result.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //    获取支付结果
    public static void getPayResultOfAlipay(FragmentActivity context, PayResultListener payResultListener) {
        // Queries the server for the current goods code's payment status. It throws when no goods
        // code is set, and it shows a toast and dismisses the wait dialog when the timestamp step
        // fails.
        if ("".equals(BFYConfig.getGoodsCode())) {
            throw new NullPointerException("未在首页调用getPayResultInHomePage方法，goodsCode为空");
        }
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDate responseDate) {
                        Log.e("1903", "date: " + responseDate.getMsg());
                        if (responseDate.getCode() == 0) {
                            getResult(context, responseDate.getData() + "", BFYConfig.getGoodsCode(), payResultListener);
                        } else {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, responseDate.getMsg(), Toast.LENGTH_SHORT).show();
                                    dialogCancel();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                dialogCancel();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches and forwards the payment status. The paying flag is cleared only on a code-0
     * response whose message is "payed".
     */
    private static void getResult(FragmentActivity context, String timeStamp, String goodsCode, PayResultListener payResultListener) {
        RxService.createApi(APIFunction.class).getPayResult(getPayResultParams(context, timeStamp, goodsCode))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDate date) {
                        Log.e("1903", "date: " + date.getMsg());
                        if (date.getCode() == 0) {
                            // A null message skips the flag check; the null is still passed on to
                            // the listener below.
                            if (date.getMsg() != null) {
                                if ("payed".equals(date.getMsg())) {
                                    putPaying(context, false);
                                }
                            }
                            // On code 0, and on any other code, the listener receives
                            // date.getMsg() unchanged, so it must handle "payed", other messages
                            // and null itself.
                            payResultListener.onPayResult(date.getMsg());
                        } else {
                            payResultListener.onPayResult(date.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                dialogCancel();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Key order in the signed text: appId, appSecret, deviceId, goodsCode, timeStamp.
     * getPayResultInHomePage and getResult share this builder.
     */
    private static Map<String, String> getPayResultParams(Context context, String timeStamp, String goodsCode) {
        Map<String, String> map = new LinkedHashMap<>();
        String appId = BFYConfig.zalreTecAppid;
        String secretKey = BFYConfig.zalreTecSecretKey;
        String deviceid;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            deviceid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            //得到deviceId
            deviceid = tm.getDeviceId();
        }
        String md5Number = "appId=" + appId + "&appSecret=" + secretKey + "&deviceId=" + deviceid + "&goodsCode=" + goodsCode + "&timeStamp=" + timeStamp;
        String sign = md5(md5Number); //md5签名
        map.put("sign", sign);
        map.put("appId", appId);
        map.put("timeStamp", timeStamp);
        map.put("deviceId", deviceid);
        map.put("goodsCode", goodsCode);
        return map;
    }

    //    更新
    public static void showUpDateDialogNew(FragmentActivity context, int language, int version, int bg_update, int bg_update_color, int logo, int tv_tip_color, int tv_content_color, int btn_bg_color, int btn_text_color, int image_id) {
        // Fetches the config, compares the installed version with update_version, and shows one of
        // three update prompts on the UI thread. No dialog appears when update_version is missing,
        // when the version is current, or when either request fails.
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDate date) {
                        if (date.getCode() == 0) {
                            String appId = BFYConfig.zalreTecAppid;
                            String secretKey = BFYConfig.zalreTecSecretKey;
                            // date.getData() is concatenated directly here, while the map below
                            // uses + ""; both give the same text, so the signed and sent
                            // timestamps match.
                            String md5Number = "appId=" + appId + "&appSecret=" + secretKey + "&timeStamp=" + date.getData();
                            String sign = md5(md5Number); //md5签名

                            Map<String, String> map = new LinkedHashMap<>();
                            map.put("sign", sign);
                            map.put("appId", appId);
                            map.put("timeStamp", date.getData() + "");

                            RxService.createApi(APIFunction.class).getConfig(map)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Observer<BaseEntity<ConfigInfo>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(BaseEntity<ConfigInfo> configInfoBaseEntity) {
                                            if (configInfoBaseEntity.getData().getUpdate_version() != null) {
                                                // A missing new_more_app is treated as "", so the
                                                // review adjustment below simply does not apply.
                                                String result_type = configInfoBaseEntity.getData().getNew_more_app() == null ? "" : configInfoBaseEntity.getData().getNew_more_app().toLowerCase().trim();
                                                int updateVersion = Integer.parseInt(configInfoBaseEntity.getData().getUpdate_version());
                                                // In review mode the threshold drops by one. For
                                                // example, with update_version 12 and review,
                                                // version 10 sees the dialog and version 11 does
                                                // not; without review, version 11 also sees it.
                                                if (result_type.equals("review")) {
                                                    updateVersion = updateVersion - 1;
                                                }
                                                if (version < updateVersion) {
                                                    context.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // No force flag gives a closable prompt. "on" gives
                                                            // a prompt that cannot be dismissed, and "off" gives
                                                            // the same closable prompt as no flag. Any other
                                                            // value shows nothing even though an update is due.
                                                            if (configInfoBaseEntity.getData().getNew_forceUpdate() == null) {
                                                                AnyLayer.with(context)
                                                                        .contentView(R.layout.dialog_update_new)
                                                                        .backgroundBlurPercent(0.05f)
                                                                        .backgroundColorInt(ContextCompat.getColor(context, bg_update_color))
                                                                        .bindData(new LayerManager.IDataBinder() {
                                                                            @Override
                                                                            public void bind(AnyLayer layer) {
                                                                                RelativeLayout rl_update_dialog = layer.getView(R.id.rl_dialog_update);
                                                                                rl_update_dialog.setBackgroundResource(bg_update);
                                                                                ImageView image_close = layer.getView(R.id.iv_data_error_close);
                                                                                image_close.setImageResource(image_id);
                                                                                ImageView imageView = layer.getView(R.id.iv_dialog_data);
                                                                                imageView.setImageResource(logo);
                                                                                TextView tv_update_tip = layer.getView(R.id.tv_update_tip);
                                                                                TextView tv_update_content = layer.getView(R.id.tv_update_content);
                                                                                if (language == 0) {
                                                                                    tv_update_tip.setText("发现新版本");
                                                                                    tv_update_content.setText("当前版本较低，建议更新最新版");
                                                                                } else {
                                                                                    tv_update_tip.setText("New version");
                                                                                    tv_update_content.setText("The current version is lower");
                                                                                }
                                                                                // tv_tip_color, tv_content_color and btn_text_color
                                                                                // are color resource ids resolved through getColor,
                                                                                // not color values.
                                                                                tv_update_tip.setTextColor(context.getResources().getColor(tv_tip_color));
                                                                                tv_update_content.setTextColor(context.getResources().getColor(tv_content_color));
                                                                                Button btn_update = layer.getView(R.id.btn_update);
                                                                                if (language == 0) {
                                                                                    btn_update.setText("立即更新");
                                                                                } else {
                                                                                    btn_update.setText("Update");
                                                                                }
                                                                                btn_update.setBackgroundResource(btn_bg_color);
                                                                                btn_update.setTextColor(context.getResources().getColor(btn_text_color));
                                                                            }
                                                                        })
                                                                        .onClick(R.id.btn_update, (layer, view) -> {
                                                                            //在这个地方进行更新
                                                                            BFYMethod.scoreWithViewController(context);
                                                                            // The store is opened before the layer is dismissed;
                                                                            // scoreWithViewController picks the store intent by
                                                                            // device brand.
                                                                            layer.dismiss();
                                                                        })
                                                                        .onClick(R.id.iv_data_error_close,
                                                                                (layer, view) -> layer.dismiss())
                                                                        .show();
                                                            } else {
                                                                String type = configInfoBaseEntity.getData().getNew_forceUpdate().toLowerCase().trim();
                                                                if ("on".equals(type)) {
                                                                    // Forced mode turns off dismissal by outside touch
                                                                    // and by the back key, and the close icon is hidden,
                                                                    // so the update button is the only control.
                                                                    AnyLayer.with(context)
                                                                            .contentView(R.layout.dialog_update_new)
                                                                            .backgroundBlurPercent(0.05f)
                                                                            .backgroundColorInt(ContextCompat.getColor(context, bg_update_color))
                                                                            .cancelableOnTouchOutside(false)
                                                                            .cancelableOnClickKeyBack(false)
                                                                            .bindData(new LayerManager.IDataBinder() {
                                                                                @Override
                                                                                public void bind(AnyLayer layer) {
                                                                                    RelativeLayout rl_update_dialog = layer.getView(R.id.rl_dialog_update);
                                                                                    rl_update_dialog.setBackgroundResource(bg_update);
                                                                                    ImageView image_close = layer.getView(R.id.iv_data_error_close);
                                                                                    image_close.setVisibility(View.GONE);
                                                                                    ImageView imageView = layer.getView(R.id.iv_dialog_data);
                                                                                    imageView.setImageResource(logo);
                                                                                    TextView tv_update_tip = layer.getView(R.id.tv_update_tip);
                                                                                    TextView tv_update_content = layer.getView(R.id.tv_update_content);
                                                                                    if (language == 0) {
                                                                                        tv_update_tip.setText("发现新版本");
                                                                                        tv_update_content.setText("当前版本较低，建议更新最新版");
                                                                                    } else {
                                                                                        tv_update_tip.setText("New version");
                                                                                        tv_update_content.setText("The current version is lower");
                                                                                    }
                                                                                    tv_update_tip.setTextColor(context.getResources().getColor(tv_tip_color));
                                                                                    tv_update_content.setTextColor(context.getResources().getColor(tv_content_color));
                                                                                    Button btn_update = layer.getView(R.id.btn_update);
                                                                                    if (language == 0) {
                                                                                        btn_update.setText("立即更新");
                                                                                    } else {
                                                                                        btn_update.setText("Update");
                                                                                    }
                                                                                    btn_update.setBackgroundResource(btn_bg_color);
                                                                                    btn_update.setTextColor(context.getResources().getColor(btn_text_color));
                                                                                }
                                                                            })
                                                                            .onClick(R.id.btn_update, (layer, view) -> {
                                                                                // This update button does not dismiss the layer, so
                                                                                // the prompt is still there when the user returns
                                                                                // from the store.
                                                                                BFYMethod.scoreWithViewController(context);
                                                                            })
                                                                            .show();
                                                                } else if ("off".equals(type)) {
                                                                    // "off" binds the same views and handlers as the
                                                                    // no-flag case, including the close icon and
                                                                    // dismiss-on-update.
                                                                    AnyLayer.with(context)
                                                                            .contentView(R.layout.dialog_update_new)
                                                                            .backgroundBlurPercent(0.05f)
                                                                            .backgroundColorInt(ContextCompat.getColor(context, bg_update_color))
                                                                            .bindData(new LayerManager.IDataBinder() {
                                                                                @Override
                                                                                public void bind(AnyLayer layer) {
                                                                                    RelativeLayout rl_update_dialog = layer.getView(R.id.rl_dialog_update);
                                                                                    rl_update_dialog.setBackgroundResource(bg_update);
                                                                                    ImageView image_close = layer.getView(R.id.iv_data_error_close);
                                                                                    image_close.setImageResource(image_id);
                                                                                    ImageView imageView = layer.getView(R.id.iv_dialog_data);
                                                                                    imageView.setImageResource(logo);
                                                                                    TextView tv_update_tip = layer.getView(R.id.tv_update_tip);
                                                                                    TextView tv_update_content = layer.getView(R.id.tv_update_content);
                                                                                    if (language == 0) {
                                                                                        tv_update_tip.setText("发现新版本");
                                                                                        tv_update_content.setText("当前版本较低，建议更新最新版");
                                                                                    } else {
                                                                                        tv_update_tip.setText("New version");
                                                                                        tv_update_content.setText("The current version is lower");
                                                                                    }
                                                                                    tv_update_tip.setTextColor(context.getResources().getColor(tv_tip_color));
                                                                                    tv_update_content.setTextColor(context.getResources().getColor(tv_content_color));
                                                                                    Button btn_update = layer.getView(R.id.btn_update);
                                                                                    if (language == 0) {
                                                                                        btn_update.setText("立即更新");
                                                                                    } else {
                                                                                        btn_update.setText("Update");
                                                                                    }
                                                                                    btn_update.setBackgroundResource(btn_bg_color);
                                                                                    btn_update.setTextColor(context.getResources().getColor(btn_text_color));
                                                                                }
                                                                            })
                                                                            .onClick(R.id.btn_update, (layer, view) -> {
                                                                                //在这个地方进行更新
                                                                                BFYMethod.scoreWithViewController(context);
                                                                                layer.dismiss();
                                                                            })
                                                                            .onClick(R.id.iv_data_error_close,
                                                                                    (layer, view) -> layer.dismiss())
                                                                            .show();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("1905", "date: ");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same decision flow as showUpDateDialogNew, including the review-mode threshold, but it uses
     * the layout with a separate cancel button and a different English tip text.
     */
    public static void showUpDateDialog(FragmentActivity context, int language, int version, int bg_update, int bg_update_color, int logo, int tv_tip_color, int btn_bg_color, int btn_text_color, int cancel_bg_color, int cancel_tv_color) {
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDate date) {
                        if (date.getCode() == 0) {
                            String appId = BFYConfig.zalreTecAppid;
                            String secretKey = BFYConfig.zalreTecSecretKey;
                            String md5Number = "appId=" + appId + "&appSecret=" + secretKey + "&timeStamp=" + date.getData();
                            String sign = md5(md5Number); //md5签名

                            Map<String, String> map = new LinkedHashMap<>();
                            map.put("sign", sign);
                            map.put("appId", appId);
                            map.put("timeStamp", date.getData() + "");

                            RxService.createApi(APIFunction.class).getConfig(map)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Observer<BaseEntity<ConfigInfo>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(BaseEntity<ConfigInfo> configInfoBaseEntity) {
                                            if (configInfoBaseEntity.getData().getUpdate_version() != null) {
                                                String result_type = configInfoBaseEntity.getData().getNew_more_app() == null ? "" : configInfoBaseEntity.getData().getNew_more_app().toLowerCase().trim();
                                                int updateVersion = Integer.parseInt(configInfoBaseEntity.getData().getUpdate_version());
                                                if (result_type.equals("review")) {
                                                    updateVersion = updateVersion - 1;
                                                }
                                                if (version < updateVersion) {
                                                    context.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (configInfoBaseEntity.getData().getNew_forceUpdate() == null) {
                                                                // The cancel button is registered both with
                                                                // onClickToDismiss and with its own click handler
                                                                // below; both lead to dismissal.
                                                                AnyLayer.with(context)
                                                                        .contentView(R.layout.dialog_update_force)
                                                                        .backgroundBlurPercent(0.05f)
                                                                        .backgroundColorInt(ContextCompat.getColor(context, bg_update_color))
                                                                        .onClickToDismiss(R.id.btn_update_cancel)
                                                                        .bindData(new LayerManager.IDataBinder() {
                                                                            @Override
                                                                            public void bind(AnyLayer layer) {
                                                                                RelativeLayout rl_update_dialog = layer.getView(R.id.rl_dialog_update);
                                                                                rl_update_dialog.setBackgroundResource(bg_update);
                                                                                ImageView imageView = layer.getView(R.id.iv_dialog_data);
                                                                                imageView.setImageResource(logo);
                                                                                TextView tv_update_tip = layer.getView(R.id.tv_update_tip);
                                                                                if (language == 0) {
                                                                                    tv_update_tip.setText("发现新版本");
                                                                                } else {
                                                                                    tv_update_tip.setText("Discover new version");
                                                                                }
                                                                                tv_update_tip.setTextColor(context.getResources().getColor(tv_tip_color));
                                                                                Button btn_update = layer.getView(R.id.btn_update);
                                                                                if (language == 0) {
                                                                                    btn_update.setText("立即更新");
                                                                                } else {
                                                                                    btn_update.setText("Update");
                                                                                }
                                                                                btn_update.setBackgroundResource(btn_bg_color);
                                                                                btn_update.setTextColor(context.getResources().getColor(btn_text_color));
                                                                                Button btn_update_cancel = layer.getView(R.id.btn_update_cancel);
                                                                                if (language == 0) {
                                                                                    btn_update_cancel.setText("暂不更新");
                                                                                } else {
                                                                                    btn_update_cancel.setText("Cancel");
                                                                                }
                                                                                btn_update_cancel.setBackgroundResource(cancel_bg_color);
                                                                                btn_update_cancel.setTextColor(context.getResources().getColor(cancel_tv_color));
                                                                            }
                                                                        })
                                                                        .onClick(R.id.btn_update, (layer, view) -> {
                                                                            //在这个地方进行更新
                                                                            BFYMethod.scoreWithViewController(context);
                                                                            layer.dismiss();
                                                                        })
                                                                        .onClick(R.id.btn_update_cancel,
                                                                                (layer, view) -> layer.dismiss())
                                                                        .show();
                                                            } else {
                                                                String type = configInfoBaseEntity.getData().getNew_forceUpdate().toLowerCase().trim();
                                                                if ("on".equals(type)) {
                                                                    // Forced mode disables outside-touch and back-key
                                                                    // dismissal, and bind hides the cancel button, so
                                                                    // the update button is the only way forward.
                                                                    AnyLayer.with(context)
                                                                            .contentView(R.layout.dialog_update_force)
                                                                            .backgroundBlurPercent(0.05f)
                                                                            .backgroundColorInt(ContextCompat.getColor(context, bg_update_color))
                                                                            .cancelableOnTouchOutside(false)
                                                                            .cancelableOnClickKeyBack(false)
                                                                            .onClickToDismiss(R.id.btn_update_cancel)
                                                                            .bindData(new LayerManager.IDataBinder() {
                                                                                @Override
                                                                                public void bind(AnyLayer layer) {
                                                                                    RelativeLayout rl_update_dialog = layer.getView(R.id.rl_dialog_update);
                                                                                    rl_update_dialog.setBackgroundResource(bg_update);
                                                                                    ImageView imageView = layer.getView(R.id.iv_dialog_data);
                                                                                    imageView.setImageResource(logo);
                                                                                    TextView tv_update_tip = layer.getView(R.id.tv_update_tip);
                                                                                    if (language == 0) {
                                                                                        tv_update_tip.setText("发现新版本");
                                                                                    } else {
                                                                                        tv_update_tip.setText("Discover new version");
                                                                                    }
                                                                                    tv_update_tip.setTextColor(context.getResources().getColor(tv_tip_color));
                                                                                    Button btn_update = layer.getView(R.id.btn_update);
                                                                                    if (language == 0) {
                                                                                        btn_update.setText("立即更新");
                                                                                    } else {
                                                                                        btn_update.setText("Update");
                                                                                    }
                                                                                    btn_update.setBackgroundResource(btn_bg_color);
                                                                                    btn_update.setTextColor(context.getResources().getColor(btn_text_color));
                                                                                    Button btn_update_cancel = layer.getView(R.id.btn_update_cancel);
                                                                                    if (language == 0) {
                                                                                        btn_update_cancel.setText("暂不更新");
                                                                                    } else {
                                                                                        btn_update_cancel.setText("Cancel");
                                                                                    }
                                                                                    // The cancel text is still set before the button is
                                                                                    // hidden with GONE.
                                                                                    btn_update_cancel.setVisibility(View.GONE);
                                                                                }
                                                                            })
                                                                            .onClick(R.id.btn_update, (layer, view) -> {
                                                                                //在这个地方进行更新
                                                                                BFYMethod.scoreWithViewController(context);
                                                                            })
                                                                            .show();
                                                                } else if ("off".equals(type)) {
                                                                    // "off" mirrors the no-flag prompt: a styled cancel
                                                                    // button that dismisses, and an update button that
                                                                    // opens the store and then dismisses.
                                                                    AnyLayer.with(context)
                                                                            .contentView(R.layout.dialog_update_force)
                                                                            .backgroundBlurPercent(0.05f)
                                                                            .backgroundColorInt(ContextCompat.getColor(context, bg_update_color))
                                                                            .onClickToDismiss(R.id.btn_update_cancel)
                                                                            .bindData(new LayerManager.IDataBinder() {
                                                                                @Override
                                                                                public void bind(AnyLayer layer) {
                                                                                    RelativeLayout rl_update_dialog = layer.getView(R.id.rl_dialog_update);
                                                                                    rl_update_dialog.setBackgroundResource(bg_update);
                                                                                    ImageView imageView = layer.getView(R.id.iv_dialog_data);
                                                                                    imageView.setImageResource(logo);
                                                                                    TextView tv_update_tip = layer.getView(R.id.tv_update_tip);
                                                                                    if (language == 0) {
                                                                                        tv_update_tip.setText("发现新版本");
                                                                                    } else {
                                                                                        tv_update_tip.setText("Discover new version");
                                                                                    }
                                                                                    tv_update_tip.setTextColor(context.getResources().getColor(tv_tip_color));
                                                                                    Button btn_update = layer.getView(R.id.btn_update);
                                                                                    if (language == 0) {
                                                                                        btn_update.setText("立即更新");
                                                                                    } else {
                                                                                        btn_update.setText("Update");
                                                                                    }
                                                                                    btn_update.setBackgroundResource(btn_bg_color);
                                                                                    btn_update.setTextColor(context.getResources().getColor(btn_text_color));
                                                                                    Button btn_update_cancel = layer.getView(R.id.btn_update_cancel);
                                                                                    if (language == 0) {
                                                                                        btn_update_cancel.setText("暂不更新");
                                                                                    } else {
                                                                                        btn_update_cancel.setText("Cancel");
                                                                                    }
                                                                                    btn_update_cancel.setBackgroundResource(cancel_bg_color);
                                                                                    btn_update_cancel.setTextColor(context.getResources().getColor(cancel_tv_color));
                                                                                }
                                                                            })
                                                                            .onClick(R.id.btn_update, (layer, view) -> {
                                                                                //在这个地方进行更新
                                                                                BFYMethod.scoreWithViewController(context);
                                                                                layer.dismiss();
                                                                            })
                                                                            .onClick(R.id.btn_update_cancel,
                                                                                    (layer, view) -> layer.dismiss())
                                                                            .show();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("1905", "date: ");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shared log tag for the payment and billing messages below.
     */
    static String TAG = "1908";

    // SKUs for our products: the premium upgrade (non-consumable) and gas (consumable)
    static final String SKU_PREMIUM = "premium";

    // SKU for our subscription (infinite gas)
    static final String SKU_INFINITE_GAS_MONTHLY = "infinite_gas_monthly";

    /**
     * Yearly counterpart of the monthly subscription SKU. initIabHelper checks monthly first when
     * deciding which subscription is auto-renewing.
     */
    static final String SKU_INFINITE_GAS_YEARLY = "infinite_gas_yearly";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // How many units (1/4 tank is our unit) fill in the tank.
    static final int TANK_MAX = 4;

    // Current amount of gas map
    static int mTank;

    // Is  premium user?
    static boolean mIsPremium = false;

    // Does the user have an active subscription to the infinite gas plan?
    static boolean mSubscribedToInfiniteGas = false;

    // Whether the current subscription is auto renewing
    static boolean mAutoRenewEnabled = false;

    // The current sku (which is either monthly or yearly infinite
    // gas) which will be auto renewed.
    static String mInfiniteGasSku = "";


    /**
     * Set to false only when IabHelper setup fails; launchPurchaseFlow reads it to refuse with a
     * toast. Nothing here sets it back to true, so a later successful setup still keeps it false.
     */
    static boolean mCanPay = true;

    String mFirstChoiceSku = "";
    String mSecondChoiceSku = "";
    String mSelectedSubscriptionPeriod = "";


    /**
     * The single billing helper for the process. initIabHelper replaces it on each call, and
     * callbacks check for null before using it.
     */
    private static IabHelper mHelper;

    /**
     * Creates the billing helper, starts setup asynchronously and, once setup succeeds, reads the
     * inventory to fill the premium and subscription flags. Any owned purchase of goodsCode is
     * consumed so that the same product can be bought again.
     */
    public static IabHelper initIabHelper(FragmentActivity context, String base64EncodedPublicKey,String goodsCode) {
        Log.e(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.e(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.e(TAG, "Setup finished.");

                // A failed setup leaves mCanPay false, so a later launchPurchaseFlow shows a toast
                // instead of calling the helper.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    mCanPay = false;
                    return;
                }
                if (mHelper == null) return;
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.e(TAG, "Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            // Have we been disposed of in the meantime? If so, quit.
                            Log.e(TAG, "Query inventory finished.");
                            if (mHelper == null) return;

                            // Is it a failure?
                            if (result.isFailure()) {
                                return;
                            }
                            Log.e(TAG, "Query inventory was successful.");

                            // Do we have the premium upgrade?
                            Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
                            // verifyDeveloperPayload accepts every purchase, so owning the premium
                            // SKU is enough to set mIsPremium.
                            mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
                            Log.e(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

                            // First find out which subscription is auto renewing
                            Purchase infiniteGasMonthly = inventory.getPurchase(SKU_INFINITE_GAS_MONTHLY);
                            Purchase infiniteGasYearly = inventory.getPurchase(SKU_INFINITE_GAS_YEARLY);
                            // When both subscriptions auto-renew, monthly wins. When neither
                            // auto-renews, the SKU is cleared even though the user may still be
                            // subscribed, which is computed separately below.
                            if (infiniteGasMonthly != null && infiniteGasMonthly.isAutoRenewing()) {
                                mInfiniteGasSku = SKU_INFINITE_GAS_MONTHLY;
                                mAutoRenewEnabled = true;
                            } else if (infiniteGasYearly != null && infiniteGasYearly.isAutoRenewing()) {
                                mInfiniteGasSku = SKU_INFINITE_GAS_YEARLY;
                                mAutoRenewEnabled = true;
                            } else {
                                mInfiniteGasSku = "";
                                mAutoRenewEnabled = false;
                            }

                            // The user is subscribed if either subscription exists, even if neither is auto
                            // renewing
                            mSubscribedToInfiniteGas = (infiniteGasMonthly != null && verifyDeveloperPayload(infiniteGasMonthly))
                                    || (infiniteGasYearly != null && verifyDeveloperPayload(infiniteGasYearly));
                            Log.e(TAG, "User " + (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE")
                                    + " infinite gas subscription.");
                            // A subscription fills the tank to TANK_MAX, which is 4; without one,
                            // mTank keeps its current value.
                            if (mSubscribedToInfiniteGas) mTank = TANK_MAX;
                            // Check for gas delivery -- if we own gas, we should fill up the map immediately
                            Purchase gasPurchase = inventory.getPurchase(goodsCode);
                            // An owned goodsCode purchase is consumed at startup so that it stops
                            // appearing as owned; on success the tank grows by one, capped at
                            // four.
                            if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
                                Log.e(TAG, "We have gas. Consuming it.");
                                try {
                                    mHelper.consumeAsync(inventory.getPurchase(goodsCode), new IabHelper.OnConsumeFinishedListener() {
                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                            Log.e(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                                            if (mHelper == null) return;

                                            // We know this is the "gas" sku because it's the only one we consume,
                                            // so we don't check which sku was consumed.
                                            if (result.isSuccess()) {
                                                Log.e(TAG, "Consumption successful. Provisioning.");
                                                // Adds one unit and caps at TANK_MAX: 3 becomes 4,
                                                // and 4 stays 4.
                                                mTank = mTank == TANK_MAX ? TANK_MAX : mTank + 1;
                                            }
                                            Log.e(TAG, "End consumption flow.");
                                        }
                                    });
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                }
                                // Returns after starting the consume, so the final "enabling main
                                // UI" log is written only when no goodsCode purchase was found.
                                return;
                            }
                            Log.e(TAG, "Initial inventory query finished; enabling main UI.");
                        }
                    });
                } catch (IabHelper.IabAsyncInProgressException e) {
                }
            }
        });
        // Returns at once, before setup finishes, so the caller cannot rely on mCanPay or the
        // inventory flags being set yet.
        return mHelper;
    }
    /**
     * The host activity must forward onActivityResult here, or purchase results never reach the
     * listener passed to launchPurchaseFlow. handleActivityResult returns true when the result
     * belongs to the helper's request.
     */
    public static void onPurchaseActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    public static void launchPurchaseFlow(FragmentActivity context ,GoogleResultListener googleResultListener,String goodsName,String goodsCode,String amount,boolean production,String type,String currencyType) {
        try {
            // Blocks the purchase when setup has failed. mHelper must still be set, so
            // initIabHelper must have been called first.
            if (!mCanPay) {
                Toast.makeText(context, "This device does not support Google pay service", Toast.LENGTH_SHORT).show();
                return;
            }
            mHelper.launchPurchaseFlow(context, goodsCode, RC_REQUEST,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            Log.e(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
                            Log.e(TAG, "Purchase successful.");

                            // For a successful purchase the product is consumed right away so it
                            // can be bought again. The listener and the server report are both
                            // driven from the consume callback, not from the purchase result.
                            if (purchase != null && result.isSuccess() && verifyDeveloperPayload(purchase)) {
                                try {
                                    mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                            Log.e(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                                            if (mHelper == null) return;

                                            // We know this is the "gas" sku because it's the only one we consume,
                                            // so we don't check which sku was consumed.
                                            if (result.isSuccess()) {
                                                Log.e(TAG, "Consumption successful. Provisioning.");
                                                mTank = mTank == TANK_MAX ? TANK_MAX : mTank + 1;
                                                googleResultListener.onGooglePayResult(true);
                                                reportGooglePayResult(context, goodsName, goodsCode, amount, production, type, currencyType, "1");
                                            } else {
                                                googleResultListener.onGooglePayResult(false);
                                            }
                                            Log.e(TAG, "End consumption flow.");
                                        }
                                    });
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    return;
                                }
                            }
                            if (mHelper == null) return;

                            // A failed or cancelled purchase shows the cancel toast; the listener
                            // is not called in this case.
                            if (result.isFailure()) {
                                Toast.makeText(context, "Cancel The Purchase!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!verifyDeveloperPayload(purchase)) {
                                return;
                            }
                            Log.e(TAG, "Purchase successful.");
                            if (purchase.getSku().equals(goodsCode)) {
                                Log.e(TAG, "Purchase is gas. Starting gas consumption.");
                                try {
                                    mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                            Log.e(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                                            if (mHelper == null) return;

                                            // We know this is the "gas" sku because it's the only one we consume,
                                            // so we don't check which sku was consumed.
                                            if (result.isSuccess()) {
                                                Log.e(TAG, "Consumption successful. Provisioning.");
                                                mTank = mTank == TANK_MAX ? TANK_MAX : mTank + 1;
                                                googleResultListener.onGooglePayResult(true);
                                                reportGooglePayResult(context, goodsName, goodsCode, amount, production, type, currencyType, "1");
                                            } else {
                                                googleResultListener.onGooglePayResult(false);
                                            }
                                            Log.e(TAG, "End consumption flow.");
                                        }
                                    });
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    return;
                                }
                            } else if (purchase.getSku().equals(SKU_PREMIUM)) {
                                // bought the premium upgrade!
                                Log.e(TAG, "Purchase is premium upgrade. Congratulating user.");
                                // A premium purchase only sets the static flag; nothing is
                                // consumed or reported.
                                mIsPremium = true;
                            } else if (purchase.getSku().equals(SKU_INFINITE_GAS_MONTHLY)
                                    || purchase.getSku().equals(SKU_INFINITE_GAS_YEARLY)) {
                                // bought the infinite gas subscription
                                Log.e(TAG, "Infinite gas subscription purchased.");
                                // A subscription purchase marks the user subscribed, records
                                // whether it auto-renews and which SKU was bought, and fills the
                                // tank to TANK_MAX.
                                mSubscribedToInfiniteGas = true;
                                mAutoRenewEnabled = purchase.isAutoRenewing();
                                mInfiniteGasSku = purchase.getSku();
                                mTank = TANK_MAX;
                            }
                        }
                    }, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            // Thrown when another helper operation is still running. Only a log line follows and
            // the listener is not told.
            Log.e("1801", "error");
        }

    }

    /**
     * Accepts every purchase; the developer payload is read but not checked.
     */
    static boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }
    public static void reportGooglePayResult(Context context, String goodsName,String goodsCode,String amount,boolean production,String type,String currencyType,String todo) {
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDate date) {
                        Log.e("1903", "date: " + date.getMsg());
                        if (date.getCode() == 0) {
                            reportGooglePay(context, date.getData() + "", goodsName, goodsCode, amount, production, type, currencyType, todo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the signed report built by getGoogleParams; the response is only logged.
     */
    private static void reportGooglePay(Context context, String timeStamp, String goodsName,String goodsCode,String amount,boolean production,String type,String currencyType,String todo) {
        RxService.createApi(APIFunction.class).reportGooglePayResult(getGoogleParams(context, timeStamp, goodsName, goodsCode, amount, production, type, currencyType, todo))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        Log.e("1903", "---------");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static Map<String, String> getGoogleParams(Context context, String timeStamp, String goodsName,String goodsCode,String amount,boolean production,String type,String currencyType,String todo) {
        String deviceid;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            deviceid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            //得到deviceId
            deviceid = tm.getDeviceId();
        }
        Map<String, String> map = new LinkedHashMap<>();
        String appId = BFYConfig.zalreTecAppid;
        String secretKey = BFYConfig.zalreTecSecretKey;
        String md5Number = "amount=" + amount + "&appId=" + appId + "&appSecret=" + secretKey + "&currencyType=" + currencyType
                + "&deviceId=" + deviceid + "&goodsCode=" + goodsCode + "&goodsName=" + goodsName
                + "&production=" + production + "&timeStamp=" + timeStamp + "&todo=" + todo + "&type=" + type;

        String sign = md5(md5Number);
        map.put("sign", sign);
        map.put("appId", appId);
        map.put("timeStamp", timeStamp);
        map.put("deviceId", deviceid);
        map.put("goodsCode", goodsCode);
        map.put("goodsName", goodsName);
        map.put("amount", amount);
        map.put("production", production + "");
        map.put("type", type);
        map.put("todo", todo);
        map.put("currencyType", currencyType);
        return map;
    }
    /**
     * Connects to HMS and asks it to check for an app update. Both results are only logged, so
     * nothing here waits for the connection before payOfHuawei.
     */
    public static void initHuawei(FragmentActivity context){
//        HMS 连接，异步接口
        HMSAgent.connect(context, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.e(TAG,"HMS connect end:" + rst);
            }
        });
//        检查新版本
        HMSAgent.checkUpdate(context, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
                Log.e(TAG,"check app update end:" + rst);
            }
        });
    }
    /**
     * Builds and signs a Huawei pay request, starts payment and then resolves it. A verified
     * result notifies the listener, an unverified or pending one falls back to getOrderDetail, and
     * anything else is treated as a cancel. The listener also receives add and remove calls for a
     * cache of pending request ids.
     */
    public static void payOfHuawei(final FragmentActivity context,String pay_priv_key,String pay_pub_key,String merchantId,String applicationID,String productName,String productDesc,float amount,HuaweiResultListener huaweiResultListener,String type,String currencyType,boolean production){
        // createPayReq signs with the private key here; the public key is used only to check the
        // result's signature.
        final PayReq payReq = createPayReq(pay_priv_key,merchantId,applicationID,productName,productDesc,amount);
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int rst, PayResultInfo payInfo) {
                if (rst == 0 && payInfo != null) {
                    reportGooglePayResult(context, productName, productDesc, amount+"", production, type, currencyType, "0");
                    if (PaySignUtil.checkSign(payInfo, pay_pub_key)) {
                        huaweiResultListener.onPayResultListener();
                        reportGooglePayResult(context, productName, productDesc, amount+"", production, type, currencyType, "1");
                    } else {
                        // The request id is removed from the cache right after this query starts,
                        // while getOrderDetail may still be retrying.
                        getOrderDetail(context,payReq.getRequestId(), pay_priv_key, pay_pub_key, merchantId,huaweiResultListener,type,currencyType,productName,productDesc,amount,production);
                    }
                    huaweiResultListener.onRemoveCacheRequestId(payReq.requestId);
                } else if (rst == -1005 || rst == 30002 || rst == 30005) {
                    // These three result codes are not treated as final: the order is queried and
                    // the request id stays in the cache.
                    getOrderDetail(context,payReq.getRequestId(), pay_priv_key, pay_pub_key, merchantId,huaweiResultListener,type,currencyType,productName,productDesc,amount,production);
                } else {
                    // Any other code shows the cancel toast and drops the request id from the
                    // cache.
                    showLog(context,"取消购买");
                    huaweiResultListener.onRemoveCacheRequestId(payReq.requestId);
                }
            }
        });
        // Adds the request id after pay() has been issued, so the cache holds it until one of the
        // remove calls above.
        huaweiResultListener.onAddRequestIdTocache(payReq.requestId);
    }

    /**
     * 客户端向服务器确认支付是否完成
     * @param requestId 创建订单对象里面的请求Id
     * @param pubKey 支付公钥
     * @param mHuaweiResultListener 回调
     */
    public static void getOrderDetail(FragmentActivity context,String requestId, String priKey, final String pubKey,String merchantId, HuaweiResultListener mHuaweiResultListener,String type,String currencyType,String productName,String productDesc,float amount,boolean production) {
        // Builds an order query for requestId, signs it with the private key and checks the
        // returned order's signature with the public key. Some result codes lead to another query
        // after 10 seconds.
        OrderRequest orderRequest = new OrderRequest();

        orderRequest.setRequestId(requestId);
        // The query's time field is the current epoch time in milliseconds, written as text.
        orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
        orderRequest.setKeyType("1");
        //填写您的华为商户号
        orderRequest.setMerchantId(merchantId);

        // getStringForSign and rsaSign both come from PaySignUtil, so the signed text matches the
        // fields set above.
        String str2sign = PaySignUtil.getStringForSign(orderRequest);
        String sign = PaySignUtil.rsaSign(str2sign, priKey);
        orderRequest.sign = sign;
        HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {
            @Override
            public void onResult(int rst, OrderResult result) {
                // A result is handled only when it is non-null and its return code equals rst.
                // Anything else is retried after 10 seconds.
                if (result != null && result.getReturnCode() == rst) {
                    if (rst == 0) {
                        if (PaySignUtil.checkSign(result, pubKey)) {
                            mHuaweiResultListener.onPayResultListener();
                            reportGooglePayResult(context, productName, productDesc, amount + "", production, type, currencyType, "1");
                        } else {
                            showLog(context,"支付失败");
                        }
                        mHuaweiResultListener.onRemoveCacheRequestId(result.getRequestId());
                    } else if (rst == 30012 || rst==30013 || rst==30002) {
                        // Each retry is a fresh call with the same arguments, so the query is
                        // signed again with a new time. Polling continues until code 0 or an
                        // unlisted code arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getOrderDetail(context,requestId, priKey, pubKey, merchantId,mHuaweiResultListener,type,currencyType,productName,productDesc,amount,production);
                            }
                        }, 10000);
                    } else if (rst == 30005) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getOrderDetail(context,requestId, priKey, pubKey, merchantId,mHuaweiResultListener,type,currencyType,productName,productDesc,amount,production);
                            }
                        }, 10000);
                    } else {
                        showLog(context,"支付失败");
                        mHuaweiResultListener.onRemoveCacheRequestId(result.getRequestId());
                    }
                } else {
                    // new Handler() binds to the Looper of the thread that delivered this result,
                    // so the retry runs on that same thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrderDetail(context,requestId, priKey, pubKey, merchantId,mHuaweiResultListener,type,currencyType,productName,productDesc,amount,production);
                        }
                    }, 10000);
                }
            }
        });
    }
    private static void showLog(FragmentActivity context,String messge) {
        Toast.makeText(context,messge,Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills a Huawei PayReq with a unique request id, the amount with two decimals and fixed
     * merchant, currency and country fields, then signs it with the private key.
     */
    private static PayReq createPayReq(String privateKey,String merchantId,String applicationID,String productName,String productDesc,float amount) {
        PayReq payReq = new PayReq();
        // 订单请求Id：时间戳加五位随机数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        // The request id is the time formatted as yyyyMMddhhmmssSSS, which is 17 digits with a
        // 12-hour clock, followed by five random digits.
        SecureRandom secureRandom = new SecureRandom();
        // The remainder keeps the sign of nextInt, so it is folded to non-negative below. For
        // example, -1234567 gives -34567 and then 34567; %05d pads 42 to "00042".
        int nextInt = secureRandom.nextInt() % 100000;
        nextInt = nextInt < 0 ? -nextInt : nextInt;
        // The amount is formatted with two decimals in the same way, for example 9.5f becomes
        // "9.50".
        String requestId = String.format("%s%05d", sdf.format(new Date()), nextInt);
        //商品总价格，保留两位小数
        String amountStr = String.format("%.2f", amount);
        //商品名称
        payReq.productName = productName;
        //商品描述
        payReq.productDesc = productDesc;
        //申请的AppId
        payReq.applicationID = applicationID;
        //请求Id
        payReq.requestId = requestId;
        //AmountStr
        payReq.amount = amountStr;
        //填写您的华为商户号对应的商户Id
        payReq.merchantId = merchantId;
        //业务类型
        payReq.serviceCatalog = "X6";
        //商户名称
        payReq.merchantName = "Example Merchant Ltd";
        //SDK渠道
        payReq.sdkChannel = 1;
        //货币类型
        payReq.currency = "CNY";
        //国家代码
        payReq.country = "CN";
        //回调接口版本
        payReq.urlVer = "2";
        //商户预留信息
        payReq.extReserved = "Here to fill in the Merchant reservation information";
        // The sign is computed after every field is set, so changing any field after this point
        // would leave the sign out of step with the request.
        String str2sign = PaySignUtil.getStringForSign(payReq);
        //订单请求参数签名
        String sign = PaySignUtil.rsaSign(str2sign, privateKey);
        payReq.sign = sign;
        return payReq;
    }
}
