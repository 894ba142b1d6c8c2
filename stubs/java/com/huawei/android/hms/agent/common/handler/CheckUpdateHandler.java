// Stand-in for Huawei's HMS agent: told how the update check ended.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
