// Stand-in for the AgentWeb library (com.just.agentweb.download): told when a page's download
// starts (true there cancels it), how far it got, and how it ended.
package com.just.agentweb.download;

import android.net.Uri;

public class DownloadListener {
    public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype,
                           long contentLength, Extra extra) {
        return false;
    }

    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
