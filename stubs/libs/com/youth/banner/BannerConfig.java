/** Stand-in for Banner (com.youth.banner): only what this app calls. */
package com.youth.banner;

public final class BannerConfig {

    public static final int NUM_INDICATOR = 2;
    public static final int CENTER = 6;

    private BannerConfig() {
    }
}
