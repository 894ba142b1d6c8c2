package com.lb.kitchenalarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalretec.server.VendorServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lb.kitchenalarm.util.AppConstant;
import com.zalretec.lib.http.RxService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Helpers for the tests: the vendor server stand-in, waiting on the main looper, and views. */
public final class TestSupport {
    private static final Map<String, VendorServer> SERVERS = new HashMap<>();

    private TestSupport() {
    }

    /**
     * Points the SDK at a vendor server stand-in started with this config (app id and secret, plus
     * the given field=value pairs), started once per config.
     */
    public static synchronized VendorServer serve(String... fields) {
        // Statics outlive a test here, not a process: utilcode keeps the first test's application
        // and preferences, and the launch may have switched the ads off.
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear(true);
        AppConstant.isAdShow = true;
        String key = String.join("&", fields);
        VendorServer server = SERVERS.get(key);
        if (server == null) {
            Properties config = new Properties();
            config.setProperty("appId", "YOUR_APP_ID");
            config.setProperty("appSecret", "YOUR_APP_SECRET");
            for (String field : fields) {
                int eq = field.indexOf('=');
                config.setProperty(field.substring(0, eq), field.substring(eq + 1));
            }
            try {
                server = VendorServer.start(0, config);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            SERVERS.put(key, server);
        }
        System.setProperty(RxService.SERVER_SETTING, "http://127.0.0.1:" + server.port() + "/");
        // The SDK signs with the device id, which Robolectric leaves unset.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        return server;
    }

    /** Starts an activity through create, start, resume and its first layout. */
    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The class of the activity that this one started last, or null; each start is taken once. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 0, condition);
    }

    /** The same, moving the looper's clock on by step milliseconds each turn. */
    public static void waitFor(String what, long step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible text views under the activity's window, layers included. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The topmost visible view with this id in the activity's window, layers included; or null. */
    public static <V extends View> V view(Activity activity, int id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    /**
     * Clicks the topmost visible view with this id, with the main looper run before and after, as
     * ButterKnife's listeners take one click per looper turn.
     */
    public static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = view(activity, id);
        if (view == null) {
            throw new AssertionError("no visible view " + activity.getResources().getResourceEntryName(id)
                    + " in " + texts(activity));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return (V) found;
                }
            }
        }
        return view.getId() == id ? (V) view : null;
    }
}
