// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib.app): an androidx
// FragmentActivity that closes on a swipe from the left edge.
package me.imid.swipebacklayout.lib.app;

import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return getSwipeBackLayout().onTouch(ev) || super.dispatchTouchEvent(ev);
    }
}
