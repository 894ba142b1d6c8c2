package com.lb.kitchenalarm;

import static com.lb.kitchenalarm.TestSupport.click;
import static com.lb.kitchenalarm.TestSupport.serve;
import static com.lb.kitchenalarm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zalretec.server.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchAcceptsConsentAndPermissionsThenReachesHome() {
        VendorServer server = serve("new_more_app=on", "update_version=38");
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        waitFor("consent dialog", () -> TestSupport.texts(welcome).stream().anyMatch(t -> t.contains("《用户协议》")));
        click(welcome, R.id.tvKnow);
        waitFor("permission explanation", () -> TestSupport.texts(welcome).stream().anyMatch(t -> t.startsWith("存储权限")));
        click(welcome, R.id.tvKnow);
        String[] requested = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, requested[0]);
        welcome.onRequestPermissionsResult(1, requested, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("usage report", () -> server.reports().stream().anyMatch(r -> r.startsWith("data ")));
        // "on" fetches the splash ad; the stand-in has none, so home opens after the wait.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        waitFor("home screen", () -> {
            Intent next = shadowOf(welcome).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        assertTrue(welcome.isFinishing());
    }
}
