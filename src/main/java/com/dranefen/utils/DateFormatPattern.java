/*
 * Reads date-format and country settings from the device locale, for callers that need to match
 * the user's regional formats.
 */
package com.dranefen.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormatPattern {


    public static String getDateFormatPattern(){
        // The pattern follows the default locale's short date form.
        return ((SimpleDateFormat)SimpleDateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
    }

    /**
     * The country code comes from the given context's resource configuration, not from the JVM
     * default locale.
     */
    public static String getUserCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

}
