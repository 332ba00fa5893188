/** Stand-in for AgentWeb (com.just.library): only what this app calls. */
package com.just.library;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings of an AgentWeb's web view.
 */
public class AgentWebSettings {

    private final WebView webView;

    AgentWebSettings(WebView webView) {
        this.webView = webView;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    void applyDefaults() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
    }
}
