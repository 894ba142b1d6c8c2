/*
 * Builds overlays with the AnyLayer library. Each helper inflates a layout and places it either
 * centred on the screen or aligned to a target view. It dims the backdrop with semi-transparent
 * black, wires click ids to a listener, and sets fade, right or bottom enter and exit animations.
 * Every helper except showDecount calls show() before returning, so callers get a visible layer
 * they can keep and dismiss later. popDiy also fills a ViewPager with picture pages, and the
 * caption and indicator dots follow the selected page.
 */
package com.lb.kitchenalarm.util;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lb.kitchenalarm.R;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.Alignment;
import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class AnyLayerUtil {

    /**
     * Shows a modal, centred layer for any layout id. Neither the back key nor an outside touch
     * closes it, so the listener attached to firstClickId and clickId is the way out. The backdrop
     * 0x99000000 is black at alpha 0x99, which is 153 of 255, about 60 %.
     */
    public static AnyLayer getPop(Context context, int id, LayerManager.OnLayerClickListener listener, int firstClickId, int ...clickId){
        View v = LayoutInflater.from(context).inflate(id, null);
        AnyLayer anyLayer = AnyLayer.with(context).cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false)
                .contentView(v).alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                .backgroundColorInt(0x99000000).onClick(listener, firstClickId, clickId).contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                });
        anyLayer.show();
        return anyLayer;
    }

    /**
     * Shows the popwindow_topro layout centred over a lighter backdrop: alpha 0x66 is 102 of 255,
     * about 40 %. The close icon dismisses the layer itself, while outside touches are ignored.
     */
    public static AnyLayer getProShow(Context context){
        View v = LayoutInflater.from(context).inflate(R.layout.popwindow_topro, null);
        AnyLayer anyLayer = AnyLayer.with(context).cancelableOnTouchOutside(false).contentView(v)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                .backgroundColorInt(0x66000000).onClick(R.id.iv_pro_close, (layer, view) -> {
                    layer.dismiss();
                }).contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                });
        anyLayer.show();
        return anyLayer;
    }

    public static AnyLayer toSetting(Context context, View needView, LayerManager.OnLayerClickListener listener, int id, int ...clickId){
        View v = LayoutInflater.from(context).inflate(R.layout.popwindow_setting, null);
        LinearLayout lly = v.findViewById(R.id.lly_setting);
        // needView must already be measured. Its measured height becomes the panel's height, and
        // its measured width, less the pixel value CommonUtil.dpToPx returns for 60, becomes the
        // panel's width.
        int width = needView.getMeasuredWidth() ;
        int height = needView.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = lly.getLayoutParams();
        layoutParams.width = width - CommonUtil.dpToPx(context.getResources(), 60);
        layoutParams.height = height;
        lly.setLayoutParams(layoutParams);
        // The layer is anchored to needView with horizontal, ALIGN_RIGHT placement and uses the
        // library's right-side animations. An outside touch dismisses it.
        AnyLayer anyLayer = AnyLayer.target(needView).cancelableOnTouchOutside(true).contentView(v)
                .alignment(Alignment.Direction.HORIZONTAL, Alignment.Horizontal.ALIGN_RIGHT, Alignment.Vertical.CENTER, false)
                .backgroundColorInt(0x66000000).onClick(listener, id, clickId)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createRightInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createRightOutAnim(target);
                    }
                });
        anyLayer.show();
        return anyLayer;
    }



    /**
     * The language panel is anchored to needView, centred horizontally with ALIGN_BOTTOM vertical
     * placement, and uses the library's bottom animations. An outside touch dismisses it.
     */
    public static AnyLayer toSetLang(Context context,View needView, LayerManager.OnLayerClickListener listener, int id, int ...clickId){
        View v = LayoutInflater.from(context).inflate(R.layout.popwindow_setlang, null);
        AnyLayer anyLayer = AnyLayer.target(needView).cancelableOnTouchOutside(true).contentView(v)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.ALIGN_BOTTOM, false)
                .backgroundColorInt(0x66000000).onClick(listener, id, clickId)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                });
        anyLayer.show();
        return anyLayer;
    }

    /**
     * Same placement and animations as toSetLang, but for any layoutId.
     */
    public static AnyLayer toBottom(Context context,View needView, int layoutId, LayerManager.OnLayerClickListener listener, int id, int ...clickId){
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        AnyLayer anyLayer = AnyLayer.target(needView).cancelableOnTouchOutside(true).contentView(v)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.ALIGN_BOTTOM, false)
                .backgroundColorInt(0x66000000).onClick(listener, id, clickId)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                });
        anyLayer.show();
        return anyLayer;
    }

    /**
     * Builds the layer but does not show it, over a backdrop blurred at radius 16 and dimmed about
     * 60 %. The back key and outside touches are both ignored and no click ids are wired, so the
     * caller must call show() and dismiss it in code.
     */
    public static AnyLayer showDecount(Context context){
        View view=LayoutInflater.from(context).inflate(R.layout.popwindow_decount,null);
        AnyLayer anyLayer=AnyLayer.with(context).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).contentView(view)
                .alignment(Alignment.Direction.HORIZONTAL, Alignment.Horizontal.ALIGN_RIGHT, Alignment.Vertical.CENTER, false)
                .backgroundBlurRadius(16).backgroundColorInt(0x99000000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                });
        return anyLayer;
    }

    /**
     * Picture pages for popDiy. cookString holds their captions at the same indices, so both
     * arrays must keep the same length and order.
     */
    public static int[] cookIds={R.mipmap.cook_1,R.mipmap.cook_2,R.mipmap.cook_3,R.mipmap.cook_4,R.mipmap.cook_5};
    static int[] cookString={R.string.diy_cook_1,R.string.diy_cook_2,R.string.diy_cook_3,R.string.diy_cook_4,R.string.diy_cook_5};

    /**
     * position is the page opened first and must be a valid index into both arrays, 0 to 4.
     */
    public static AnyLayer popDiy(int position,Context context,LayerManager.OnLayerClickListener listener){

        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_diycook, null);
        ViewPager vp = view.findViewById(R.id.vp_diy);
        LinearLayout ll_alpha = view.findViewById(R.id.ll_deep_alpha);
        TextView tv_diy_f = view.findViewById(R.id.tv_diy_f);
        List<ImageView> imgs =new ArrayList<>();
        // One ImageView per picture is built up front, so the adapter only attaches and detaches
        // these same views.
        for (int i=0;i<cookIds.length;i++){
            ImageView img =new ImageView(context);
            img.setImageResource(cookIds[i]);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgs.add(img);
        }
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                // getCount equals imgs.size(), so a valid position is below it and the modulo
                // leaves it unchanged: page 3 maps to imgs[3].
                ImageView img =imgs.get(position % imgs.size());
                vp.addView(img,vp.getWidth(),vp.getHeight());
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imgs.get(position % imgs.size()));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, so the pager matches views to pages
                // by identity.
                return view==object;
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each child of the indicator row is taken as the dot for the page with the same
                // index. The selected dot is fully opaque and the rest drop to 0.2 alpha, so
                // selecting page 2 lights the third child.
                for (int i=0;i<ll_alpha.getChildCount();i++){
                    if (position==i)ll_alpha.getChildAt(i).setAlpha(1);
                    else ll_alpha.getChildAt(i).setAlpha(0.2f);
                }
                // The caption is read from cookString at the same index, which keeps it in step
                // with the picture.
                tv_diy_f.setText(context.getResources().getString(cookString[position]));
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens the pager at the requested picture before the layer is shown.
        vp.setCurrentItem(position);
        // Centred over a blurred, about 40 % dimmed backdrop; an outside touch cancels it. Taps on
        // iv_diy_close and tv_diy_yes both go to listener.
        AnyLayer anyLayer = AnyLayer.with(context).cancelableOnTouchOutside(true).contentView(view)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                .gravity(Gravity.CENTER).backgroundBlurRadius(16).backgroundColorInt(0x66000000)
                .onClick(listener, R.id.iv_diy_close, R.id.tv_diy_yes)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                });
        anyLayer.show();
        return anyLayer;
    }
}
