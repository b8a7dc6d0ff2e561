/*
 * Converts dp to px by the screen density, adding 0.5 before truncating so the result rounds. For
 * example, 10dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
 */
package com.baseapplibrary.utils.screen;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
