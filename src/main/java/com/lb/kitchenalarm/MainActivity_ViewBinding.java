/*
 * Wires the main screen's views into fields of a MainActivity, and sends taps on eight views to
 * its one onClick handler. The constructor looks up each view by id under a source view, stores
 * typed references in the activity's fields, and keeps its own reference to every clickable view.
 * unbind undoes all of it: it clears the activity's fields and removes each listener it installed.
 * It must be called at most once.
 */
package com.lb.kitchenalarm;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the activity's fields; nulling it marks this binding as already
   * cleared.
   */
  private MainActivity target;

  /**
   * Kept only so that unbind can remove their listeners; three of these views (settings, ksjs,
   * close) have no field in the activity.
   */
  private View ivPreView;
  private View ivAlarmSmallView;
  private View ivNextView;
  private View ivStartView;
  private View tvStartView;
  private View ivTosettingView;
  private View tvKsjsView;
  private View ivCloseSView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set before
   * this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has the wrong type; the
    // quoted text names the field or method in that error.
    target.vp_main = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'iv_pre' and method 'onClick'");
    target.iv_pre = Utils.castView(view, R.id.iv_pre, "field 'iv_pre'", ImageView.class);
    ivPreView = view;
    // The debouncing listener filters repeated taps, so a quick double tap does not reach onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click goes to the same onClick, which must tell the views apart by v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_alarm_small, "field 'iv_alarm_small' and method 'onClick'");
    target.iv_alarm_small = Utils.castView(view, R.id.iv_alarm_small, "field 'iv_alarm_small'", ImageView.class);
    ivAlarmSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'iv_next' and method 'onClick'");
    target.iv_next = Utils.castView(view, R.id.iv_next, "field 'iv_next'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'iv_start' and method 'onClick'");
    target.iv_start = Utils.castView(view, R.id.iv_start, "field 'iv_start'", ImageView.class);
    ivStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rly_tips_tiao = Utils.findRequiredViewAsType(source, R.id.rly_tips_tiao, "field 'rly_tips_tiao'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tv_start' and method 'onClick'");
    target.tv_start = Utils.castView(view, R.id.tv_start, "field 'tv_start'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    // This binding is for clicks only: the view is found and listened to, but no activity field
    // receives it.
    view = Utils.findRequiredView(source, R.id.iv_tosetting, "method 'onClick'");
    ivTosettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ksjs, "method 'onClick'");
    tvKsjsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_s, "method 'onClick'");
    ivCloseSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here, before touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so a later unbind call hits the check above.
    this.target = null;

    // Dropping these references lets the views be collected once the activity lets go of its
    // layout.
    target.vp_main = null;
    target.iv_pre = null;
    target.iv_alarm_small = null;
    target.iv_next = null;
    target.wv = null;
    target.iv_start = null;
    target.rly_tips_tiao = null;
    target.tv_start = null;
    target.iv_red = null;

    // The listeners capture the activity, so removing them keeps any view that outlives this
    // binding from holding the activity.
    ivPreView.setOnClickListener(null);
    ivPreView = null;
    ivAlarmSmallView.setOnClickListener(null);
    ivAlarmSmallView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    ivStartView.setOnClickListener(null);
    ivStartView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    ivTosettingView.setOnClickListener(null);
    ivTosettingView = null;
    tvKsjsView.setOnClickListener(null);
    tvKsjsView = null;
    ivCloseSView.setOnClickListener(null);
    ivCloseSView = null;
  }
}
