// Stand-in for the AnyLayer library (per.goweii.anylayer): the fade and slide animators.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimHelper {
    private AnimHelper() {
    }

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f);
    }

    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", distance(target, false), 0f);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", 0f, distance(target, false));
    }

    public static Animator createRightInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationX", distance(target, true), 0f);
    }

    public static Animator createRightOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationX", 0f, distance(target, true));
    }

    /** The view's own size, or the screen's while it is not measured yet. */
    private static float distance(View target, boolean horizontal) {
        int size = horizontal ? target.getWidth() : target.getHeight();
        if (size > 0) {
            return size;
        }
        android.util.DisplayMetrics metrics = target.getResources().getDisplayMetrics();
        return horizontal ? metrics.widthPixels : metrics.heightPixels;
    }
}
