/*
 * Connects S2CNextActivity's annotated fields and onClick method to views by id. Each lookup
 * throws when the id is missing or the view has the wrong type, and both buttons get debounced
 * listeners that forward to target.onClick. unbind reverses all of this and may run only once.
 */
package com.lb.kitchenalarm.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.kitchenalarm.R;

public class S2CNextActivity_ViewBinding implements Unbinder {
  private S2CNextActivity target;

  private View viewS2cBack;

  private View viewS2cNext;

  public S2CNextActivity_ViewBinding(S2CNextActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public S2CNextActivity_ViewBinding(final S2CNextActivity target, View source) {
    this.target = target;

    View view;
    target.tv_s2c_tips = Utils.findRequiredViewAsType(source, R.id.tv_s2c_tips, "field 'tv_s2c_tips'", TextView.class);
    target.iv_s2c_pic = Utils.findRequiredViewAsType(source, R.id.iv_s2c_pic, "field 'iv_s2c_pic'", ImageView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wb, "field 'wv'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_s2c_back, "method 'onClick'");
    viewS2cBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_s2c_next, "method 'onClick'");
    viewS2cNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    S2CNextActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_s2c_tips = null;
    target.iv_s2c_pic = null;
    target.wv = null;

    viewS2cBack.setOnClickListener(null);
    viewS2cBack = null;
    viewS2cNext.setOnClickListener(null);
    viewS2cNext = null;
  }
}
