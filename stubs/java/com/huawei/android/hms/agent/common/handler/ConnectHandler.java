// Stand-in for Huawei's HMS agent: told how the connect ended.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
