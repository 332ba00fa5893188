/** Stand-in for AgentWeb (com.just.library): only what this app calls. */
package com.just.library;

/**
 * A built AgentWeb before its first page.
 */
public class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /** Applies the default web settings. */
    public PreAgentWeb ready() {
        agentWeb.ready();
        return this;
    }

    /** Loads the url (nothing for a null or empty one). */
    public AgentWeb go(String url) {
        agentWeb.ready();
        agentWeb.getLoader().loadUrl(url);
        return agentWeb;
    }
}
