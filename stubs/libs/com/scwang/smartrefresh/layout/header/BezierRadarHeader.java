/** Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): only what this app calls. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** A plain 80dp band in the primary colour. */
public class BezierRadarHeader extends View implements RefreshHeader {

    public BezierRadarHeader(Context context) {
        super(context);
    }

    public void setPrimaryColorsId(int... colorIds) {
        // Only the first colour, as a flat fill; the library draws an animated wave.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorIds[0]));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                (int) (80 * getResources().getDisplayMetrics().density));
    }
}
