/*
 * Builds ready-to-start view animations: a pendulum-like swing, an endless or a one-time pulse
 * between full and half size, a single rotation that holds its end angle and reports to a
 * listener, and an endless spin. Each call creates new animation objects.
 */
package com.lb.kitchenalarm.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class AnimUtil {

    /**
     * 返回产生摇摆效果的动画
     *
     * @param counts 摆动的次数
     */
    public static Animation shakeAnimation(int counts) {
        // The pivot is the horizontal centre and the bottom edge (pivotY 1.0), so the view swings
        // from its base. CycleInterpolator maps progress t to sin(2π·counts·t), which also goes
        // negative, so the angle runs 0, +15, 0, −15 degrees in each cycle. With counts 10 over
        // 20000 ms, one full swing takes 2000 ms.
        Animation rotateAnimation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setInterpolator(new CycleInterpolator(counts));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(20000);
        return rotateAnimation;
    }

    /**
     * Pulses forever about the view's centre: with REVERSE mode one 1000 ms pass shrinks the view
     * to half size and the next grows it back, so a full pulse takes 2000 ms.
     */
    public static Animation scalePictureFormCode(Context context){
        // false: the scale keeps its own decelerate interpolator.
        AnimationSet animationSet=new AnimationSet(false);
        //1:X由原始大小变为原来的0.5；2:Y由原始大小变为原来的0.5；3:由相对于自身的50%；4:由相对于自身高度50%
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        /** 设置该组动画的保持时间 */
        scaleAnimation.setDuration(1000);
        /** 设置重复次数 */
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        /**
         * restart 时，从头开始播放动画 reverse 时，从尾开始播放动画
         */
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        // The decelerate interpolator is loaded from platform resources through the context, so
        // each pass starts fast and eases into its end size.
        scaleAnimation.setInterpolator(context, android.R.anim.decelerate_interpolator);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    /**
     * Repeat count 1 with REVERSE plays one shrink and one grow of 300 ms each, so the view pulses
     * once in 600 ms and ends at full size.
     */
    public static Animation scaleOnce(Context context){
        AnimationSet animationSet=new AnimationSet(false);
        //1:X由原始大小变为原来的0.5；2:Y由原始大小变为原来的0.5；3:由相对于自身的50%；4:由相对于自身高度50%
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        /** 设置该组动画的保持时间 */
        scaleAnimation.setDuration(300);
        /** 设置重复次数 */
        scaleAnimation.setRepeatCount(1);
        /**
         * restart 时，从头开始播放动画 reverse 时，从尾开始播放动画
         */
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(context, android.R.anim.decelerate_interpolator);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    /**旋转动画*/
    public static Animation rotate(Context context, Animation.AnimationListener animationListener, float angle, int duration){
        // The false flag lets the rotation keep its own linear interpolator. The listener and the
        // fill-after go on the set, so callbacks fire for the whole set and the view keeps its end.
        AnimationSet animationSet = new AnimationSet(false);
        // Turns from 0 to angle degrees about the centre; a negative angle turns
        // counter-clockwise.
        RotateAnimation rotateAnimation = new RotateAnimation(0, angle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        /** 设置该组动画的速率，设置为匀速 */
        rotateAnimation.setInterpolator(new LinearInterpolator());
        /** 设置该组动画的保持时间 */
        rotateAnimation.setDuration(duration);
        /** 设置重复次数 */
        rotateAnimation.setRepeatCount(0);
        /** 设置是否默认停留在最后一帧 */
        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setAnimationListener(animationListener);
        return animationSet;
    }



    /**
     * Spins endlessly about the centre at an even speed; with angle 360 each turn meets the next
     * without a jump.
     */
    public static Animation rotate2(float angle,int duration) {
        //旋转
        RotateAnimation rotateAnimation = new RotateAnimation(0f, angle, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setInterpolator(new LinearInterpolator());//设置为匀速
        return rotateAnimation;
    }
}
