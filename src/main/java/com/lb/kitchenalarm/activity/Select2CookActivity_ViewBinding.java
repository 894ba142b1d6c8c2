/*
 * Wires the views of Select2CookActivity's layout into its fields and sends two click targets to
 * its onClick, then undoes all of it in unbind. The constructor must run after the activity's
 * content view is set, because each lookup needs its view to exist under the root. unbind may run
 * only once, and the activity's bound fields are null afterwards.
 */
package com.lb.kitchenalarm.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.view.BETextView;

public class Select2CookActivity_ViewBinding implements Unbinder {
  private Select2CookActivity target;

  private View ivSelectBackView;

  private View tvSelectNextView;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's whole window can
   * be found.
   */
  public Select2CookActivity_ViewBinding(Select2CookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Select2CookActivity_ViewBinding(final Select2CookActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change fails here at bind time instead of later when the field is used.
    target.vp_select = Utils.findRequiredViewAsType(source, R.id.vp_select, "field 'vp_select'", ViewPager.class);
    target.rly_bottom = Utils.findRequiredViewAsType(source, R.id.rly_bottom, "field 'rly_bottom'", RelativeLayout.class);
    target.rg_select_size = Utils.findRequiredViewAsType(source, R.id.rg_select_size, "field 'rg_select_size'", RadioGroup.class);
    target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", BETextView.class);
    target.tv_name_detail = Utils.findRequiredViewAsType(source, R.id.tv_name_detail, "field 'tv_name_detail'", TextView.class);
    target.tv_select_name = Utils.findRequiredViewAsType(source, R.id.tv_select_name, "field 'tv_select_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_back, "method 'onClick'");
    // Kept so unbind() can detach the listener.
    ivSelectBackView = view;
    // DebouncingOnClickListener ignores repeat clicks that land before the main thread runs its
    // reset, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_next, "method 'onClick'");
    tvSelectNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    Select2CookActivity target = this.target;
    // A second call throws. Clearing target first marks the binding as spent before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_select = null;
    target.rly_bottom = null;
    target.rg_select_size = null;
    target.tv_select_time = null;
    target.tv_name_detail = null;
    target.tv_select_name = null;

    ivSelectBackView.setOnClickListener(null);
    ivSelectBackView = null;
    tvSelectNextView.setOnClickListener(null);
    tvSelectNextView = null;
  }
}
