// Stand-in for the AgentWeb library (com.just.agentweb): settings applied to the page's WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
