package com.zalretec.lib;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A small modal loading dialog: a spinner and a line of text, closed only by the code.
 */
public class WaitDialog extends Dialog {
    public WaitDialog(Context context, String text) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_wait);
        ((TextView) findViewById(R.id.tv_wait)).setText(text);
        setCancelable(false);
    }
}
