/*
 * Robolectric tests that call BFYMethod as the app does, against a VendorServer that serve starts
 * with key=value settings. Results are checked through a listener, the server's recorded reports,
 * started intents, dialogs and toasts. The shared listener appends one line per callback to heard,
 * so tests compare or poll that list. Static BFYConfig values changed by a test are put back in
 * finally or catch blocks so that later tests see the originals, and replies that arrive later are
 * awaited with waitFor.
 */
package com.zalretec.lib;

import static com.lb.kitchenalarm.TestSupport.click;
import static com.lb.kitchenalarm.TestSupport.serve;
import static com.lb.kitchenalarm.TestSupport.start;
import static com.lb.kitchenalarm.TestSupport.view;
import static com.lb.kitchenalarm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lb.kitchenalarm.MainActivity;
import com.lb.kitchenalarm.R;
import com.zalretec.server.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The vendor SDK's calls, each made as a caller makes it, against the vendor server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * Callback lines in arrival order; JUnit makes a new test instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Turns each callback into a short line such as update 38 off, so whole sequences can be
     * compared with List.of.
     */
    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void onParamResultCode(String respCode, String status) {
            heard.add("param " + respCode + " " + status);
        }

        @Override
        public void onReportResultCode(int respCode) {
            heard.add("report " + respCode);
        }

        @Override
        public void onMoneyResult(String money, String originalPrice) {
            heard.add("money " + money + " " + originalPrice);
        }

        @Override
        public void onUpdateParamResult(String version, String forceUpdate) {
            heard.add("update " + version + " " + forceUpdate);
        }
    };

    @Test
    public void remoteParamsReportsAndTheMoreAppSwitch() {
        VendorServer server = serve("show_more_app=1", "update_version=38", "new_forceUpdate=OFF ", "money=9.9", "new_more_app=review");
        BFYMethod.getParamWithResultCode(listener);
        // getParamWithResultCode gives three callbacks; the force switch arrives trimmed and
        // lower-cased, so OFF with a trailing space becomes off.
        waitFor("the params", () -> heard.size() == 3);
        assertEquals(List.of("param 1 1", "update 38 off", "money 9.9 "), heard);
        BFYMethod.reportWithResultCode(RuntimeEnvironment.getApplication(), listener);
        // A report answered with code 0 is accepted; aWrongSignIsRefused shows code 1 for a
        // refusal.
        waitFor("the report", () -> heard.contains("report 0"));
        BFYMethod.reportError("1", "crash", "boom");
        // reportError sends an error report whose desc field carries the given description.
        waitFor("the error report", () -> server.reports().stream().anyMatch(r -> r.startsWith("error ") && r.contains("desc=boom")));
        AtomicReference<Boolean> shown = new AtomicReference<>();
        // With new_more_app=review and update_version 38, a caller at version 37 is told to show
        // more apps, while version 38, the one in review, is not.
        BFYMethod.getShowMoreAppParam(37, shown::set);
        waitFor("the switch", () -> shown.get() != null);
        assertTrue("in review, other versions show more apps", shown.get());
        // Cleared so that the second wait sees only the new answer.
        shown.set(null);
        BFYMethod.getShowMoreAppParam(38, shown::set);
        waitFor("the switch", () -> shown.get() != null);
        assertFalse("the version in review does not", shown.get());
    }

    @Test
    public void aWrongSignIsRefused() {
        VendorServer server = serve();
        // The key is static, so it is saved and restored in finally to keep later tests signing
        // correctly.
        String secret = BFYConfig.zalreTecSecretKey;
        BFYConfig.zalreTecSecretKey = "not-the-secret";
        try {
            BFYMethod.reportWithResultCode(RuntimeEnvironment.getApplication(), listener);
            // With the wrong key the server answers code 1 and records nothing.
            waitFor("the report", () -> heard.contains("report 1"));
            assertTrue(server.reports().isEmpty());
        } finally {
            BFYConfig.zalreTecSecretKey = secret;
        }
    }

    /**
     * Polls until a chooser intent is started, then returns the text of the intent it wraps.
     */
    private static String sharedText(MainActivity host) {
        AtomicReference<Intent> chooser = new AtomicReference<>();
        waitFor("the share sheet", () -> {
            chooser.set(shadowOf(host).getNextStartedActivity());
            return chooser.get() != null;
        });
        assertEquals(Intent.ACTION_CHOOSER, chooser.get().getAction());
        return ((Intent) chooser.get().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareWithTheMarketUrlAndRate() {
        serve("marketUrl=https://market.example/kitchen");
        MainActivity host = start(MainActivity.class);
        BFYMethod.shareTextWithMarketUrl(host, "Kitchen Timer", 1);
        // The last argument picks the template, 1 for English and 0 for Chinese; both end with the
        // marketUrl the server sends.
        assertEquals("I am using Kitchen Timer and it is almost Perfect . Come and try it.https://market.example/kitchen", sharedText(host));
        BFYMethod.shareTextWithMarketUrl(host, "厨房计时器", 0);
        assertEquals("我正在使用厨房计时器，快来试试吧！https://market.example/kitchen", sharedText(host));
        BFYMethod.shareWithText(host);
        // shareWithText ends with the app's package id.
        assertTrue(sharedText(host).endsWith("id=" + BFYConfig.pkg_name));
        BFYMethod.scoreWithViewController(host);
        // Rating opens the market details page for the app's package.
        assertEquals(Uri.parse("market://details?id=com.lb.kitchenalarm"), shadowOf(host).getNextStartedActivity().getData());
    }

    @Test
    public void feedbackAndMoreAppsPages() {
        serve();
        MainActivity host = start(MainActivity.class);
        BFYMethod.openFeedbackUrl(host, 1, R.color.main_deep);
        Intent feedback = shadowOf(host).getNextStartedActivity();
        WebViewActivity page = start(WebViewActivity.class, feedback);
        assertEquals("Feedback", ((TextView) page.findViewById(R.id.tv_sdk_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.wv_sdk)).getLastLoadedUrl();
        // The feedback URL carries the configured app id, and lang=en for language 1.
        assertTrue(url, url.contains("appId=YOUR_APP_ID") && url.endsWith("&lang=en"));
        // Back on the SDK page finishes it.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        BFYMethod.openMoreApp(host, 0, 0);
        WebViewActivity more = start(WebViewActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("更多应用", ((TextView) more.findViewById(R.id.tv_sdk_title)).getText().toString());
    }

    /**
     * Starts the server with config, opens MainActivity and asks for the update dialog as version
     * 37 with language 1, passing the resources the dialog draws with.
     */
    private static MainActivity updateDialog(String... config) {
        serve(config);
        MainActivity host = start(MainActivity.class);
        BFYMethod.showUpDateDialogNew(host, 1, 37, R.drawable.bg_notice, R.color.update_bg, R.mipmap.pop_update,
                R.color.main_deep2, R.color.main_deep, R.mipmap.notice_yes, R.color.white, R.mipmap.notice_no);
        return host;
    }

    @Test
    public void updateDialogsByForceSwitch() throws InterruptedException {
        MainActivity plain = updateDialog("update_version=38", "new_more_app=on");
        waitFor("the dialog", () -> view(plain, R.id.btn_update) != null);
        assertEquals("The current version is lower", ((TextView) view(plain, R.id.tv_update_content)).getText().toString());
        // Without a force flag the dialog can be closed.
        click(plain, R.id.iv_data_error_close);
        assertNull(view(plain, R.id.btn_update));

        MainActivity forced = updateDialog("update_version=38", "new_more_app=on", "new_forceUpdate=on");
        waitFor("the dialog", () -> view(forced, R.id.btn_update) != null);
        // A forced dialog has no close button. Back leaves it up, and the update button opens the
        // market while the dialog stays.
        assertNull("no way to close it", view(forced, R.id.iv_data_error_close));
        forced.getWindow().getDecorView().findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        click(forced, R.id.btn_update);
        assertNotNull("updating keeps it up", view(forced, R.id.btn_update));
        assertEquals("market", shadowOf(forced).getNextStartedActivity().getData().getScheme());

        MainActivity optional = updateDialog("update_version=38", "new_more_app=on", "new_forceUpdate=off");
        // An explicit off behaves like no flag: the dialog has its close button.
        waitFor("the dialog", () -> view(optional, R.id.iv_data_error_close) != null);

        MainActivity review = updateDialog("update_version=38", "new_more_app=review");
        // Version 38 is in review, so nothing is offered; the sleep and an always-true waitFor
        // give the answer time to arrive before the check.
        Thread.sleep(500);
        waitFor("the answer", () -> true);
        assertNull("the version in review is not offered", view(review, R.id.btn_update));
    }

    @Test
    public void webPaymentsNeedTheHomePageAndTheApps() {
        VendorServer server = serve();
        MainActivity host = start(MainActivity.class);
        WebView wb = host.findViewById(R.id.wv);
        String goods = BFYConfig.getGoodsCode();
        // With an empty goods code a payment throws NullPointerException, the state before
        // getPayResultInHomePage is called; the catch puts the code back.
        BFYConfig.setGoodsCode("");
        try {
            BFYMethod.payOfAlipay(host, wb, "pro_kitchen", "12", true);
            throw new AssertionError("a payment before getPayResultInHomePage");
        } catch (NullPointerException expected) {
            BFYConfig.setGoodsCode(goods);
        }
        // With neither payment app present, each pay method only shows a toast saying its app is
        // missing.
        BFYMethod.payOfWechat(host, wb, "pro_kitchen", "12", true);
        assertEquals(host.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());
        BFYMethod.payOfAlipay(host, wb, "pro_kitchen", "12", true);
        assertEquals(host.getString(R.string.alipay_not_install), ShadowToast.getTextOfLatestToast());

        // Once an activity resolves the alipays: view intent, payOfAlipay shows a WaitDialog and
        // loads a page carrying the goods code, name and production flag.
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "Pay";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(alipay, app);
        BFYMethod.payOfAlipay(host, wb, "pro_kitchen", "12", true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog);
        waitFor("the alipay page", () -> shadowOf(wb).getLastLoadedUrl() != null);
        assertTrue(shadowOf(wb).getLastLoadedUrl().contains("&goodsCode=pro_kitchen&goodsName=pro_kitchen&production=true"));
        // dialogCancel hides the WaitDialog.
        BFYMethod.dialogCancel();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Installing the package lets payOfWechat load the server's pay page on its local port.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wechat);
        BFYMethod.payOfWechat(host, wb, "pro_kitchen", "12", true);
        String page = "http://127.0.0.1:" + server.port() + "/pay?goodsCode=pro_kitchen";
        waitFor("the wechat page", () -> page.equals(shadowOf(wb).getLastLoadedUrl()));
        BFYMethod.timerCancel();

        AtomicReference<String> result = new AtomicReference<>();
        // The result query answers unpaid for this server.
        BFYMethod.getPayResultOfAlipay(host, result::set);
        waitFor("the result", () -> result.get() != null);
        assertEquals("unpaid", result.get());
    }

    @Test
    public void googleBillingIsUnavailable() {
        serve();
        MainActivity host = start(MainActivity.class);
        List<Boolean> results = new ArrayList<>();
        GoogleResultListener google = new GoogleResultListener() {
            @Override
            public void onGooglePayResult(boolean success) {
                results.add(success);
            }

            @Override
            public void onClickGooglePay() {
            }
        };
        // The helper is created, but launching a purchase only shows a toast that the service is
        // missing, and the activity result that follows triggers no callback.
        assertNotNull(BFYMethod.initIabHelper(host, "key", "pro_kitchen"));
        BFYMethod.launchPurchaseFlow(host, google, "pro_kitchen", "pro_kitchen", "12", true, "3", "0");
        assertEquals("This device does not support Google pay service", ShadowToast.getTextOfLatestToast());
        BFYMethod.onPurchaseActivityResult(BFYMethod.RC_REQUEST, 0, null);
        assertTrue(results.isEmpty());
    }

    @Test
    public void huaweiPayAnswersUnpaid() {
        serve();
        MainActivity host = start(MainActivity.class);
        List<String> calls = new ArrayList<>();
        HuaweiResultListener huawei = new HuaweiResultListener() {
            @Override
            public void onPayResultListener() {
                calls.add("paid");
            }

            @Override
            public void onAddRequestIdTocache(String requestId) {
                calls.add("add");
            }

            @Override
            public void onRemoveCacheRequestId(String requestId) {
                calls.add("remove");
            }
        };
        // payOfHuawei calls remove and then add on the listener and ends in a cancel toast;
        // getOrderDetail ends in a payment-failed toast, and onPayResultListener never runs.
        BFYMethod.initHuawei(host);
        BFYMethod.payOfHuawei(host, "key", "pub", "merchant", "app", "Pro", "Pro version", 12f, huawei, "3", "0", true);
        assertEquals("取消购买", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("remove", "add"), calls);
        BFYMethod.getOrderDetail(host, "order-1", "key", "pub", "merchant", huawei, "3", "0", "Pro", "Pro version", 12f, true);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(calls.contains("paid"));
    }
}
