package com.dranefen.utils;

import android.content.Context;

import java.text.SimpleDateFormat;

public class DateFormatPattern {


    public static String getDateFormatPattern(){
        // Style 3 is DateFormat.SHORT, so the pattern follows the default locale's short date
        // form.
        return ((SimpleDateFormat)SimpleDateFormat.getDateInstance(3)).toPattern();
    }

    public static String getUserCountry(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();

        return country;
    }

}
