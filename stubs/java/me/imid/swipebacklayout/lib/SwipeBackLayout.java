// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib), which no registry here
// serves: a swipe that starts at the left edge and crosses a third of the screen closes the
// activity, unless the gesture is turned off.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;

public class SwipeBackLayout {
    private final Activity activity;
    private boolean enabled = true;
    private float startX = -1;

    public SwipeBackLayout(Activity activity) {
        this.activity = activity;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Follows the activity's touches; true when a swipe closed it. */
    public boolean onTouch(MotionEvent event) {
        float edge = 20 * activity.getResources().getDisplayMetrics().density;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = enabled && event.getX() <= edge ? event.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                boolean swiped = startX >= 0 && event.getX() - startX > width / 3f;
                startX = -1;
                if (swiped) {
                    activity.finish();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startX = -1;
                break;
        }
        return false;
    }
}
