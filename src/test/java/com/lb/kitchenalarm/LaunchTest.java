/*
 * Tests the welcome screen's routes to the home screen against local VendorServer configs chosen
 * through TestSupport.serve. The routes are a first launch through consent, permissions and the
 * splash wait, refusing consent, a review config, a server answering a non-zero code, and a pro
 * user. launchAfterConsent stores the current version name under tipVersion before building the
 * screen; the first launch, with it unset, shows the consent dialog. wentHome consumes the next
 * started intent, so each start can be seen only once.
 */
package com.lb.kitchenalarm;

import static com.lb.kitchenalarm.TestSupport.click;
import static com.lb.kitchenalarm.TestSupport.serve;
import static com.lb.kitchenalarm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lb.kitchenalarm.util.AppConstant;
import com.lb.kitchenalarm.util.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;
import com.zalretec.lib.http.RxService;

import com.zalretec.server.VendorServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchAcceptsConsentAndPermissionsThenReachesHome() {
        // Fields become the server config; the joined fields also key a cached server, so other
        // tests with the same fields reuse it.
        VendorServer server = serve("new_more_app=on", "update_version=38");
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        waitFor("consent dialog", () -> TestSupport.texts(welcome).stream().anyMatch(t -> t.contains("《用户协议》")));
        click(welcome, R.id.tvKnow);
        waitFor("permission explanation", () -> TestSupport.texts(welcome).stream().anyMatch(t -> t.startsWith("存储权限")));
        click(welcome, R.id.tvKnow);
        String[] requested = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        // Three results are sent below, one for each of the three permissions this request is
        // expected to hold, READ_PHONE_STATE first.
        assertEquals(Manifest.permission.READ_PHONE_STATE, requested[0]);
        // From here frames wait for the test to move the clock, so the splash's rotation cannot
        // carry it on between the ad fetch and the wait measured from it.
        ShadowChoreographer.setPaused(true);
        welcome.onRequestPermissionsResult(1, requested, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The server records each request; this waits for one whose record starts with "data ".
        waitFor("usage report", () -> server.reports().stream().anyMatch(r -> r.startsWith("data ")));
        // "on" fetches the splash ad; the stand-in has none, so home opens after the wait.
        waitFor("the ad fetch", 20, () -> ReflectionHelpers.<Long>getField(welcome, "fetchSplashADTime") > 0);
        // Four seconds after the fetch the screen must still be up, and two more seconds pass the
        // five-second wait. This brackets the delay between 4 s and 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse("the splash waits five seconds when no ad comes", wentHome(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("home screen", () -> wentHome(welcome));
        // The welcome screen finishes itself once it has started home.
        assertTrue(welcome.isFinishing());
    }

    private static WelcomeActivity launchAfterConsent() {
        // Storing the running version as tipVersion marks consent as given for this version, so
        // setup skips the dialog.
        SPUtils.getInstance().put("tipVersion", AppUtils.getAppVersionName());
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private static boolean wentHome(WelcomeActivity welcome) {
        return MainActivity.class.getName().equals(TestSupport.started(welcome));
    }

    @Test
    public void refusingConsentAsksAgainThenQuitsOrShowsItOnceMore() {
        // The default config with no extra fields; also resets preferences, so tipVersion starts
        // unset.
        serve();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first refusal keeps the dialog open and relabels the refuse button to quit, as the
        // next assertion checks.
        click(welcome, R.id.tvRefuse);
        assertEquals("退出软件", ((TextView) TestSupport.view(welcome, R.id.tvRefuse)).getText().toString());
        // Agreeing from there brings the consent text back; the two refusals after it reach the
        // quit step and finish the activity.
        click(welcome, R.id.tvKnow);
        assertTrue(TestSupport.texts(welcome).stream().anyMatch(t -> t.contains("《用户协议》")));
        click(welcome, R.id.tvRefuse);
        click(welcome, R.id.tvRefuse);
        assertTrue(welcome.isFinishing());
        // Refusing never stores tipVersion, so the next launch asks again.
        assertEquals("", SPUtils.getInstance().getString("tipVersion", ""));
    }

    @Test
    public void reviewWithCurrentVersionSkipsTheAdAndGoesHome() {
        // With the review value and version 37 the splash skips the ad; isAdShow, reset to true by
        // serve, ends false.
        serve("new_more_app=review", "update_version=37");
        WelcomeActivity welcome = launchAfterConsent();
        waitFor("home screen", () -> wentHome(welcome));
        assertFalse(AppConstant.isAdShow);
    }

    @Test
    public void nonZeroTimeAnswerGoesHome() throws IOException {
        // Port 0 takes any free loopback port; the real one is read back below.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", e -> {
            // Every path gets the same JSON with code 1.
            byte[] body = "{\"code\":1,\"msg\":\"maintenance\"}".getBytes();
            e.sendResponseHeaders(200, body.length);
            e.getResponseBody().write(body);
            e.close();
        });
        down.start();
        try {
            serve();
            // Set after serve, which points the property at its own server; the reverse order
            // would undo this override.
            System.setProperty(RxService.SERVER_SETTING, "http://127.0.0.1:" + down.getAddress().getPort() + "/");
            WelcomeActivity welcome = launchAfterConsent();
            waitFor("home screen", () -> wentHome(welcome));
        } finally {
            // Stops at once, even when the wait failed, so the port and thread do not outlive the
            // test.
            down.stop(0);
        }
    }

    @Test
    public void proUserGoesHomeAfterTheRotationWithoutTheAd() {
        serve("new_more_app=on", "update_version=38");
        // Set after serve, as serve clears the shared preferences.
        PreferenceUtil.put("pro", true);
        WelcomeActivity welcome = launchAfterConsent();
        // Without "pro" the ad stand-in would keep the splash up for five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(wentHome(welcome));
    }
}
