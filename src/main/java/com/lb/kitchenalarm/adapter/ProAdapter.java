/*
 * Supplies a ViewPager with one page per drawable id; each page is an inflated layout with the
 * image set on its ImageView. The page view itself serves as the key object. instantiateItem adds
 * the view and returns it, isViewFromObject compares by identity, and destroyItem removes the view
 * again.
 */
package com.lb.kitchenalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lb.kitchenalarm.R;

public class ProAdapter extends PagerAdapter {
    private int[] imageIds = new int[]{};
    private Context mContext;
    private LayoutInflater inflater = null;

    public ProAdapter(int[] imageIds,Context context) {
        this.imageIds = imageIds;
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with a null parent drops the layout parameters on the layout's root when the
        // page is added to the container.
        View view = inflater.inflate(R.layout.layout_pro_vp, null);
        ImageView imageView = view.findViewById(R.id.iv_pro_item);
        imageView.setImageResource(imageIds[position]);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
