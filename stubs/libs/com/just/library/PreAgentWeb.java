/** Stand-in for AgentWeb (com.just.library): only what this app calls. */
package com.just.library;

import android.webkit.WebSettings;

/** A built AgentWeb before its first page. */
public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /** Applies the default web settings. */
    public PreAgentWeb ready() {
        WebSettings settings = agentWeb.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return this;
    }

    public AgentWeb go(String url) {
        agentWeb.getLoader().loadUrl(url);
        return agentWeb;
    }
}
