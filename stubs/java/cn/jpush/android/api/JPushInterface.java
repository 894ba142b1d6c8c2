// Stand-in for the JPush push service (cn.jpush.android.api), which is not rebuilt: it registers
// nothing and no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public final class JPushInterface {
    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "push stand-in: no push service here");
        }
    }
}
