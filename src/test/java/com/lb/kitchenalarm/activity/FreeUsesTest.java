/*
 * Tests the free-use limit on S2CNextActivity and the Pro offer that follows it, with a
 * VendorServer priced at 9.9 against an original 30. With freeTimes 1 the next step opens
 * ClockActivity. With 2 or 3 it shows a times-end dialog, whose yes button opens the offer. From
 * there the tests follow either the payment chooser or the paid-status query, and both end unpaid
 * with pro left false.
 */
package com.lb.kitchenalarm.activity;

import static com.lb.kitchenalarm.TestSupport.click;
import static com.lb.kitchenalarm.TestSupport.serve;
import static com.lb.kitchenalarm.TestSupport.start;
import static com.lb.kitchenalarm.TestSupport.started;
import static com.lb.kitchenalarm.TestSupport.view;
import static com.lb.kitchenalarm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lb.kitchenalarm.MainActivity;
import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreeUsesTest {

    @Before
    public void setUp() {
        // These fields become the offer's texts, "Limited offer ¥9.9" and "¥30".
        serve("money=9.9", "original_price=30");
        PreferenceUtil.put("lang", 1);
        // The home screen hands the goods code to the SDK, as the app does at start.
        start(MainActivity.class);
    }

    @Test
    public void twoFreeUsesPassThenTheProOfferLeadsToThePaymentChooser() {
        PreferenceUtil.put("freeTimes", 1);
        S2CNextActivity tips = start(S2CNextActivity.class);
        click(tips, R.id.tv_s2c_next);
        assertEquals(ClockActivity.class.getName(), started(tips));

        PreferenceUtil.put("freeTimes", 2);
        S2CNextActivity spent = start(S2CNextActivity.class);
        // The prices arrive from the server asynchronously; waiting for originalPrice keeps the
        // offer from opening before they are set.
        waitFor("the prices", () -> "30".equals(ReflectionHelpers.getField(spent, "originalPrice")));
        click(spent, R.id.tv_s2c_next);
        assertEquals(null, started(spent));
        click(spent, R.id.times_end_yes);
        assertEquals("Limited offer ¥9.9", ((TextView) view(spent, R.id.tv_pro_price)).getText().toString());
        assertEquals("¥30", ((TextView) view(spent, R.id.tv_original_price)).getText().toString());
        ViewPager carousel = view(spent, R.id.vp_getpro);
        LinearLayout dots = view(spent, R.id.ll_alpha);
        // Every 3000 ms the carousel advances one page, 0 to 1 to 2 and back to 0, and the current
        // page's dot is at full alpha.
        for (int page : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals("the offer turns by itself, from the last back to the first", page, carousel.getCurrentItem());
            assertEquals(1f, dots.getChildAt(page).getAlpha(), 0f);
        }

        click(spent, R.id.ll_getpro_get);
        String[] asked = shadowOf(spent).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // This screen handles request code 2. Granting in the application shadow as well makes
        // later permission checks pass.
        spent.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("the payment chooser", () -> ShadowDialog.getLatestDialog() != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // WeChat Pay and Alipay are offered; Google Pay is hidden.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_dialog_wxpay).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_dialog_alipay).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.ll_dialog_googlepay).getVisibility());
        // toPay marks that the user left to pay; the next resume clears it and asks the server
        // about the payment.
        assertTrue(PreferenceUtil.getBoolean("toPay", false));

        // Back from paying: two queries, both unpaid.
        spent.onResume();
        assertFalse(PreferenceUtil.getBoolean("toPay", true));
        // Moves 100 ms per turn so the repeated status queries can run before the failure toast.
        waitFor("the failure", 100, () -> spent.getString(R.string.failed_purchase).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreferenceUtil.getBoolean("pro", false));
    }

    @Test
    public void askingWhetherPaidAnswersUnpaid() {
        // The permission is granted beforehand, so the offer asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceUtil.put("freeTimes", 3);
        S2CNextActivity spent = start(S2CNextActivity.class);
        click(spent, R.id.tv_s2c_next);
        click(spent, R.id.times_end_yes);
        // This button queries the payment status; the unpaid answer gives a toast and leaves the
        // offer open.
        click(spent, R.id.iv_pop_proback);
        waitFor("the answer", () -> spent.getString(R.string.toast_unpayed_pro).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull("the offer stays", view(spent, R.id.ll_getpro_get));
        assertFalse(PreferenceUtil.getBoolean("pro", false));
    }
}
