/** Stand-in for Banner (com.youth.banner): only what this app calls. */
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The leaving page fades and shrinks in place while the next one slides over it. */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float p = position > 0 ? Math.min(position, 1f) : 0f;
        page.setAlpha(1 - p);
        page.setTranslationX(-page.getWidth() * p);
        page.setScaleX(1 - p / 4);
        page.setScaleY(1 - p / 4);
    }
}
