package com.baseapplibrary.utils;

import android.util.Log;

/**
 * Stand-in for the page analytics SDK (an outside service that is not rebuilt): it only logs
 * the page starts and ends that the app reports.
 */
public class PageStatistics {
    public static void onPageStart(String pageName) {
        Log.d("PageStatistics", "start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d("PageStatistics", "end " + pageName);
    }
}
