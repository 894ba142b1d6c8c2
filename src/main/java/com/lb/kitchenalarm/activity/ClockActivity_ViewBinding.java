/*
 * Connects ClockActivity to its layout. The constructor looks up each bound view by id, stores it
 * in the activity's fields, and routes clicks on the end button to ClockActivity.onClick through a
 * debouncing listener. unbind clears those fields and the listener; it may run only once.
 */
package com.lb.kitchenalarm.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.view.BETextView;

public class ClockActivity_ViewBinding implements Unbinder {
  private ClockActivity target;

  private View clockEnddingView;

  public ClockActivity_ViewBinding(ClockActivity target) {
    // Without an explicit source view, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ClockActivity_ViewBinding(final ClockActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its view is missing or has another type, and the message names the
    // field.
    target.iv_clock_pic = Utils.findRequiredViewAsType(source, R.id.iv_clock_pic, "field 'iv_clock_pic'", ImageView.class);
    target.bet_decount = Utils.findRequiredViewAsType(source, R.id.bet_decount, "field 'bet_decount'", BETextView.class);
    target.surfaceview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'surfaceview'", SurfaceView.class);
    target.rly_ksjs = Utils.findRequiredViewAsType(source, R.id.rly_ksjs, "field 'rly_ksjs'", RelativeLayout.class);
    target.iv_colock_pointer = Utils.findRequiredViewAsType(source, R.id.iv_colock_pointer, "field 'iv_colock_pointer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_clock_endding, "method 'onClick'");
    clockEnddingView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens one stop confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClockActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_clock_pic = null;
    target.bet_decount = null;
    target.surfaceview = null;
    target.rly_ksjs = null;
    target.iv_colock_pointer = null;

    clockEnddingView.setOnClickListener(null);
    clockEnddingView = null;
  }
}
