// Stand-in for the AgentWeb library (com.just.agentweb): how links to other apps are opened.
package com.just.agentweb;

public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays {
        ASK
    }
}
