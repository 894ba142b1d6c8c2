// Stand-in for the AgentWeb library (com.just.agentweb.download): the options of one download.
// Those that the stand-in's downloader uses are the timeouts and the headers.
package com.just.agentweb.download;

import java.util.LinkedHashMap;
import java.util.Map;

public class Extra {
    int connectTimeOut = 10000;
    long downloadTimeOut = Long.MAX_VALUE;
    boolean autoOpen;
    final Map<String, String> headers = new LinkedHashMap<>();

    /**
     * Ignored here, so an interrupted download starts over, unlike AgentWeb, which resumes it.
     */
    public Extra setBreakPointDownload(boolean breakPointDownload) {
        return this;
    }

    public Extra setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    public Extra setBlockMaxTime(int blockMaxTime) {
        return this;
    }

    public Extra setDownloadTimeOut(long downloadTimeOut) {
        this.downloadTimeOut = downloadTimeOut;
        return this;
    }

    public Extra setParallelDownload(boolean parallelDownload) {
        return this;
    }

    public Extra setEnableIndicator(boolean enableIndicator) {
        return this;
    }

    public Extra addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Extra setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }

    public Extra setForceDownload(boolean forceDownload) {
        return this;
    }
}
