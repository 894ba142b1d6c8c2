package com.lb.kitchenalarm.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.kitchenalarm.R;

/**
 * Looks up the seek bar, both switches and the volume label in the given view and stores them in
 * NoticeSettingActivity's fields. It also routes clicks on the back icon to onClcik, and unbind
 * clears all of it. Every lookup is required, so a missing id or a wrong view type fails during
 * construction rather than on later use.
 */
public class NoticeSettingActivity_ViewBinding implements Unbinder {
  private NoticeSettingActivity target;

  private View ivSettingBackView;

  @UiThread
  public NoticeSettingActivity_ViewBinding(NoticeSettingActivity target) {
    // Binds against the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeSettingActivity_ViewBinding(final NoticeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.sb_voice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sb_voice'", SeekBar.class);
    target.switch_sgd = Utils.findRequiredViewAsType(source, R.id.switch_sgd, "field 'switch_sgd'", Switch.class);
    target.switch_tz = Utils.findRequiredViewAsType(source, R.id.switch_tz, "field 'switch_tz'", Switch.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting_back, "method 'onClcik'");
    ivSettingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The back icon's click goes to onClcik, the only click method bound here.
        target.onClcik(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSettingActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sb_voice = null;
    target.switch_sgd = null;
    target.switch_tz = null;
    target.tv_progress = null;

    // Removing the listener drops the view's reference to the activity.
    ivSettingBackView.setOnClickListener(null);
    ivSettingBackView = null;
  }
}
