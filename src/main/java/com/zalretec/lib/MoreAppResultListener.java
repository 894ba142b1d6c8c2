/*
 * A callback that reports whether the more-apps entry should show.
 */
package com.zalretec.lib;

public interface MoreAppResultListener {
    void onMoreAppResult(boolean show);
}
