// Stand-in for the AgentWeb library (com.just.agentweb): its view client is the platform's.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
