/*
 * Converts density-independent pixels to whole device pixels using the context's display metrics,
 * rounded to nearest.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.TypedValue;

class Density {
    public static int dp2px(Context context, float dp){
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
        return Math.round(px);
    }
}
