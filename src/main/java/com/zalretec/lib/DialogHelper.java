/*
 * Builds the SDK's wait dialog with the given text; the caller shows it.
 */
package com.zalretec.lib;

import android.app.Activity;

public class DialogHelper {
    public static WaitDialog getWaitDialog(Activity activity, String text) {
        return new WaitDialog(activity, text);
    }
}
