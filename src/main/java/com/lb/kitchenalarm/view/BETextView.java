/*
 * A text view that takes App.typeface whenever it is built, from code or from a layout.
 */
package com.lb.kitchenalarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lb.kitchenalarm.application.App;

/**
 * A TextView in the app's digit font, App.typeface.
 */
public class BETextView extends TextView {
    public BETextView(Context context) {
        this(context, null);
    }

    public BETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so it replaces any typeface the attributes set.
        setTypeface(App.typeface);
    }
}
