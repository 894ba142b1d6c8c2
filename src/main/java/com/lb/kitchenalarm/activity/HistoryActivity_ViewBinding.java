package com.lb.kitchenalarm.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.kitchenalarm.R;

/**
 * Wires HistoryActivity's layout views into its fields and routes clicks on the clear and back
 * views to its onClick method, and unbind undoes all of it. The single-argument constructor binds
 * against the window's decor view, so the activity's content view must already be set. The two
 * listener views are kept so unbind can detach them.
 */
public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View tvQkView;

  private View ivHistoryBackView;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    target.rly_no_history = Utils.findRequiredViewAsType(source, R.id.rly_no_history, "field 'rly_no_history'", RelativeLayout.class);
    // Every lookup is required, so a missing id or a view of the wrong type fails here during
    // binding rather than later.
    view = Utils.findRequiredView(source, R.id.tv_qk, "field 'tv_qk' and method 'onClick'");
    target.tv_qk = Utils.castView(view, R.id.tv_qk, "field 'tv_qk'", TextView.class);
    tvQkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both views share the activity's onClick, which tells them apart by view id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history_back, "method 'onClick'");
    ivHistoryBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_history = null;
    target.rly_no_history = null;
    target.tv_qk = null;

    // Detaching the listeners releases the views' references back to the activity.
    tvQkView.setOnClickListener(null);
    tvQkView = null;
    ivHistoryBackView.setOnClickListener(null);
    ivHistoryBackView = null;
  }
}
