/*
 * Binds WelcomeActivity's three annotated view fields to views found by id, searching the window's
 * decor view by default, and unbind clears them again.
 */
package com.lb.kitchenalarm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // Without an explicit root view, the lookups search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        // A required lookup fails if the id is absent from the layout or the view has the wrong
        // type.
        target.iv_zp_welcome = Utils.findRequiredViewAsType(source, R.id.iv_zp_welcome, "field 'iv_zp_welcome'", ImageView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
        target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_zp_welcome = null;
        target.container = null;
        target.skipView = null;
    }
}
