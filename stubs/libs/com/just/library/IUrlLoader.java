/** Stand-in for AgentWeb (com.just.library): only what this app calls. */
package com.just.library;

/**
 * Loads pages into an AgentWeb's web view.
 */
public interface IUrlLoader {

    /** Loads the url; a null or empty one is skipped. */
    void loadUrl(String url);

    /** Loads the data as a page; null data is skipped. */
    void loadData(String data, String mimeType, String encoding);
}
