// Stand-in for the AgentWeb library (com.just.agentweb): its chrome client is the platform's.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
