/** Stand-in for Banner (com.youth.banner): only what this app calls. */
package com.youth.banner;

public final class BannerConfig {

    /** Banner style: a "current/total" number indicator. */
    public static final int NUM_INDICATOR = 2;

    /** Indicator gravity: centred at the bottom. */
    public static final int CENTER = 6;

    private BannerConfig() {
    }
}
