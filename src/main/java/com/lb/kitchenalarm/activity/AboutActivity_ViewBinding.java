/*
 * Binds AboutActivity's views and clicks by hand, following ButterKnife's binding pattern. The
 * constructor looks up four required views into the activity's fields. It also attaches a
 * DebouncingOnClickListener to six clickable views, and each one forwards to onClcik, which
 * switches on the clicked view's id. Every clickable view is also kept in a field, so unbind can
 * detach its listener and drop the references. unbind works once; a second call throws because
 * target is already null.
 */
package com.lb.kitchenalarm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.kitchenalarm.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * These fields are kept only so unbind can clear each view's click listener.
   */
  private View aboutBackView;

  private View tvAboutUpdateView;

  private View tvAboutShareView;

  private View tvAboutScoreView;

  private View tvTermsOfUseView;

  private View tvPrivacyView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing or has another type; the quoted text names the field
    // in that error.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    target.iv_about_icon = Utils.findRequiredViewAsType(source, R.id.iv_about_icon, "field 'iv_about_icon'", ImageView.class);
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.about_back, "method 'onClcik'");
    aboutBackView = view;
    // The debouncing listener suppresses a rapid repeated click before it reaches onClcik.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClcik(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_update, "method 'onClcik'");
    tvAboutUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClcik(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_share, "method 'onClcik'");
    tvAboutShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClcik(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_score, "method 'onClcik'");
    tvAboutScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClcik(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_of_use, "method 'onClcik'");
    tvTermsOfUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClcik(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClcik'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClcik(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A null target means unbind already ran, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and clearing the listeners lets the views and the activity be released
    // after unbinding.
    target.tv_version = null;
    target.tv_app_name = null;
    target.iv_about_icon = null;
    target.iv_red = null;

    aboutBackView.setOnClickListener(null);
    aboutBackView = null;
    tvAboutUpdateView.setOnClickListener(null);
    tvAboutUpdateView = null;
    tvAboutShareView.setOnClickListener(null);
    tvAboutShareView = null;
    tvAboutScoreView.setOnClickListener(null);
    tvAboutScoreView = null;
    tvTermsOfUseView.setOnClickListener(null);
    tvTermsOfUseView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
  }
}
