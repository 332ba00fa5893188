/** Stand-in for AgentWeb (com.just.library): only what this app calls. */
package com.just.library;

public interface IUrlLoader {

    /** Loads the url or data; a null or empty one is skipped. */
    void loadUrl(String url);

    void loadData(String data, String mimeType, String encoding);
}
