// Stand-in for the AgentWeb library (com.just.agentweb): asked before a page uses a permission;
// true stops the use.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
