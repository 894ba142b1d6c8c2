// Stand-in for the AgentWeb library (com.just.agentweb.download): a page's download, fetched on a
// thread of its own into the app's download folder, reporting progress and result to the listener.
package com.just.agentweb.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.just.agentweb.PermissionInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DefaultDownloadImpl implements android.webkit.DownloadListener {
    private final Activity activity;
    private final DownloadListener listener;
    private final PermissionInterceptor interceptor;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DefaultDownloadImpl(Activity activity, DownloadListener listener, PermissionInterceptor interceptor) {
        this.activity = activity;
        this.listener = listener;
        this.interceptor = interceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, DownloadListener listener,
                                             PermissionInterceptor interceptor) {
        return new DefaultDownloadImpl(activity, listener, interceptor);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Extra extra = new Extra();
        if (listener.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)) {
            return;
        }
        if (interceptor != null && interceptor.intercept(url, new String[0], "download")) {
            return;
        }
        File file = new File(activity.getExternalFilesDir(null), URLUtil.guessFileName(url, contentDisposition, mimetype));
        new Thread(() -> download(url, file, extra)).start();
    }

    private void download(String url, File file, Extra extra) {
        long start = System.currentTimeMillis();
        Throwable error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(extra.connectTimeOut);
            for (Map.Entry<String, String> header : extra.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long loaded = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    long used = System.currentTimeMillis() - start;
                    if (used > extra.downloadTimeOut) {
                        throw new java.io.IOException("download timed out");
                    }
                    listener.onProgress(url, loaded, length, used);
                }
            }
        } catch (Exception e) {
            error = e;
        }
        Throwable result = error;
        main.post(() -> {
            Uri path = result == null ? Uri.fromFile(file) : null;
            if (!listener.onResult(result, path, url, extra) && path != null && extra.autoOpen) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, path).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
